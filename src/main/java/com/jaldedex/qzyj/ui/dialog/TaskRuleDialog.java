/*
 * Shows a one-button dialog with a caller-supplied title and body. The strings are kept by the
 * constructor and copied into the views in init only after onCreate inflates the layout, and the
 * single button just closes the dialog.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldedex.qzyj.R;

public class TaskRuleDialog extends BaseDialog {
    private Context context;
    private TextView title;
    private TextView txt;
    private Button sure;

    private String name;
    private String content;

    public TaskRuleDialog(Context context,String name,String content) {
        super(context);
        this.context = context;
        this.name = name;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or all three lookups return null and init
        // fails on the first setText.
        setContentView(R.layout.dialog_task_rule);
        title = findViewById(R.id.title);
        txt = findViewById(R.id.txt);
        sure = findViewById(R.id.sure);
        init();
    }

    private void init(){
        title.setText(name);
        txt.setText(content);
        // Pressing the button only dismisses, with no callback, so callers cannot tell this close
        // from any other.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
