/*
 * Collects a line of text and one of seven preset colours and hands both to a TipListener.
 * onCreate inflates the layout and finds the input, the buttons and the colour swatches, then init
 * hides the keyboard and wires every click handler. Each swatch tap marks that swatch as selected,
 * stores its hex colour in the color field and saves it with SpUtils. Sure then passes the
 * EditText itself together with that colour.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

public class EditViewDialog extends BaseDialog {
    private Context context;
    private EditText content;
    private Button sure, close;
    private TipListener tipListener;
    /**
     * Starts with the same value as the first swatch, so tapping sure without touching a swatch
     * reports "#ffffff".
     */
    private String color = "#ffffff";

    public EditViewDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The swatches are in a fixed order: setButton's index 0 to 6 maps to color1 to color7.
     */
    private ImageView color1, color2, color3, color4, color5, color6, color7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        content = findViewById(R.id.content);
        sure = findViewById(R.id.sure);
        close = findViewById(R.id.close);

        color1 = findViewById(R.id.color1);
        color2 = findViewById(R.id.color2);
        color3 = findViewById(R.id.color3);
        color4 = findViewById(R.id.color4);
        color5 = findViewById(R.id.color5);
        color6 = findViewById(R.id.color6);
        color7 = findViewById(R.id.color7);


        init();
    }


    private void init() {

        // hideSoftInputFromWindow with flags 0 asks the input method to close for the window that
        // holds the text field.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0); //强制隐藏键盘

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (tipListener != null) {
                    tipListener.close();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text check runs only when a listener is set. With a listener, blank text
                // shows a toast and returns so the dialog stays open; otherwise the listener gets
                // the field and the colour and the dialog closes. With no listener the dialog
                // simply closes.
                if (tipListener != null) {
                    if (content.getText().toString().trim().length() > 0) {
                        // Passing the EditText rather than its string lets the listener read or
                        // clear the field itself; the listener sees the untrimmed text.
                        tipListener.sure(content, color);
                    } else {
                        ToastUtil.showMessage("弹幕内容不能为空");
                        return;
                    }
                }
                dismiss();
            }
        });

        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(0);
                color = "#ffffff";
                // The colour is saved under "DANMUCOLOR" on every tap, so the last tap is what is
                // stored, even if the dialog is then closed without sending.
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });

        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(1);
                color = "#ff6600";
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });

        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(2);
                color = "#fdcede";
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });

        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(3);
                color = "#ffff00";
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });

        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(4);
                color = "#ff0000";
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });

        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(5);
                color = "#0088bb";
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });

        color7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButton(6);
                color = "#55aa55";
                SpUtils.putString(context, "DANMUCOLOR", color);
            }
        });
    }

    /**
     * Clears all seven images with resource id 0, then sets the selection drawable on the one that
     * matches index, so at most one swatch is marked; an index outside 0 to 6 leaves all of them
     * cleared.
     */
    private void setButton(int index) {
        color1.setImageResource(0);
        color2.setImageResource(0);
        color3.setImageResource(0);
        color4.setImageResource(0);
        color5.setImageResource(0);
        color6.setImageResource(0);
        color7.setImageResource(0);

        if (index == 0) {
            color1.setImageResource(R.drawable.ic_danmu_select);
        } else if (index == 1) {
            color2.setImageResource(R.drawable.ic_danmu_select);
        } else if (index == 2) {
            color3.setImageResource(R.drawable.ic_danmu_select);
        } else if (index == 3) {
            color4.setImageResource(R.drawable.ic_danmu_select);
        } else if (index == 4) {
            color5.setImageResource(R.drawable.ic_danmu_select);
        } else if (index == 5) {
            color6.setImageResource(R.drawable.ic_danmu_select);
        } else if (index == 6) {
            color7.setImageResource(R.drawable.ic_danmu_select);
        }
    }

    public void setTipListener(TipListener listener) {
        this.tipListener = listener;
    }


    public interface TipListener {
        void close();

        void sure(EditText content, String color);
    }
}
