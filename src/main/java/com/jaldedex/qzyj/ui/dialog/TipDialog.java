/*
 * Shows a two-button confirm dialog whose title and message come from the constructor. Optional
 * labels override the buttons' default text. Either button first dismisses the dialog and then
 * reports which one was pressed through an optional TipListener. The strings are stored as fields
 * and applied in init, which runs from onCreate once the views exist.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldedex.qzyj.R;

public class TipDialog extends BaseDialog {

    private Context context;
    private TextView title;
    private TextView content;
    private Button sure,close;
    private TipListener tipListener;

    private String mTitle;
    private String mContent;
    private String mSure;
    private String mClose;

    /**
     * Leaves mSure and mClose null, so both buttons keep the text defined in the layout.
     */
    public TipDialog(Context context,String title,String content) {
        super(context);
        this.context = context;
        this.mTitle = title;
        this.mContent = content;
    }

    public TipDialog(Context context,String title,String content,String sure,String close) {
        super(context);
        this.context = context;
        this.mTitle = title;
        this.mContent = content;
        this.mSure = sure;
        this.mClose = close;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);
        init();
    }

    private void init(){
        title.setText(mTitle);
        content.setText(mContent);
        // A null label means "keep the layout's text", which is how the three-argument constructor
        // gets default buttons.
        if(mSure!=null){
            sure.setText(mSure);
        }
        if(mClose!=null){
            close.setText(mClose);
        }
        // Dismiss runs before the callback, so the listener sees the dialog already closing. With
        // no listener set, the button only dismisses.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(tipListener!=null){
                    tipListener.close();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(tipListener!=null){
                    tipListener.sure();
                }
            }
        });
    }

    /**
     * Writes to the view as well as the field. Because this.content is only bound in onCreate,
     * this must be called after the dialog has been created, or the view is still null.
     */
    public void setContent(String content){
        this.mContent = content;
        this.content.setText(mContent);
    }

    /**
     * May be set before or after show, since the click handlers read the field at click time.
     */
    public void setTipListener(TipListener tipListener){
        this.tipListener = tipListener;
    }

    /**
     * close and sure are each called once per matching button press, after dismiss.
     */
    public interface TipListener{
        void close();
        void sure();
    }
}
