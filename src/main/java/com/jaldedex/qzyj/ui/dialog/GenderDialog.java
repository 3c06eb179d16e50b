/*
 * Offers two choices plus a cancel control and a close control, each a TextView, and reports the
 * choice through a TipListener. The texts given to the constructor replace the layout's labels
 * only when they are non-null and non-empty. name1, name2 and cancel dismiss first and then call
 * the matching listener method; close only dismisses.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldedex.qzyj.R;

public class GenderDialog extends Dialog {
    private Context context;
    private String mName1, mName2;
    private TextView name1, name2, cancel, close;
    private TipListener tipListener;

    public GenderDialog(Context context, String name1, String name2) {
        // Uses the UpdataDialog style instead of the default dialog theme.
        super(context, R.style.UpdataDialog);
        this.context = context;
        this.mName1 = name1;
        this.mName2 = name2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender);
        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        cancel = findViewById(R.id.cancel);
        close = findViewById(R.id.close);

        init();
    }

    private void init() {
        // A null or "" name keeps the text defined in the layout; for example, passing null for
        // name2 leaves its label unchanged.
        if (mName1 != null && !mName1.equals("")) {
            name1.setText(mName1);
        }
        if (mName2 != null && !mName2.equals("")) {
            name2.setText(mName2);
        }
        // These three callbacks have no null check, so setTipListener must be called before name1,
        // name2 or cancel can be tapped.
        name1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.name1();
            }
        });
        name2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.name2();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                tipListener.cancel();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTipListener(TipListener listener) {
        this.tipListener = listener;
    }


    public interface TipListener {
        void name1();

        void name2();

        void cancel();
    }
}
