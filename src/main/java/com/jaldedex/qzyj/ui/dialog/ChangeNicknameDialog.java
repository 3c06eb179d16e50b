/*
 * Asks the user for a nickname in a text field and passes the trimmed text to a TipListener when
 * sure is tapped. Close dismisses and then notifies; sure leaves the dialog open, so the listener
 * decides when to dismiss.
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

public class ChangeNicknameDialog extends BaseDialog {
    private Context context;
    private TextView title;
    private EditText content;
    private Button sure, close;
    private TipListener tipListener;

    public ChangeNicknameDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_nickname);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);

        init();
    }

    /**
     * Both handlers call the listener without a null check, so setTipListener has to be called
     * before the user can tap either button.
     */
    private void init() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.close();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only spaces trims to length 0 and gets a toast instead of a callback;
                // an input of "  Tom " is passed on as "Tom".
                if (content.getText().toString().trim().length() > 0) {
                    tipListener.sure(content.getText().toString().trim());
                } else {
                    ToastUtil.showMessage("请输入番名");
                }
            }
        });
    }

    public void setTipListener(TipListener listener) {
        this.tipListener = listener;
    }

    public interface TipListener {
        void close();

        void sure(String content);
    }
}
