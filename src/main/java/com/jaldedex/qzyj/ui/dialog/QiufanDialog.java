/*
 * Asks the user for a title as free text. Sure passes the trimmed text to TipListener.sure when it
 * is non-empty and shows a toast otherwise, leaving the dialog open. Close dismisses the dialog
 * and calls TipListener.close.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.utils.ToastUtil;

public class QiufanDialog extends BaseDialog {
    private TextView title;
    private EditText content;
    private Button sure, close;
    private Context context;
    /**
     * Must be set before either button is pressed, since both handlers call it without a null
     * check.
     */
    private TipListener tipListener;

    public QiufanDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiufan);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);

        init();
    }

    private void init() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                tipListener.close();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty: "  " shows the toast, while
                // " abc " is sent as "abc".
                if (content.getText().toString().trim().length() > 0) {
                    // Sure does not dismiss the dialog itself.
                    tipListener.sure(content.getText().toString().trim());
                } else {
                    ToastUtil.showMessage("请输入番名");
                }
            }
        });
    }

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public interface TipListener {
        void close();

        void sure(String num);
    }
}
