/*
 * Lets the user pick a date that starts 18 years before today, and hands the chosen year, 1-based
 * month and day to a listener. onCreate builds the views, sets the starting date and then wires
 * the buttons; each button notifies the listener if one was given and then dismisses. The setters
 * call create() so the picker and title views exist even when they are used before show().
 */
package com.jaldedex.qzyj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jaldedex.qzyj.R;

import java.util.Calendar;

/**
 * 生日选择对话框
 */
public class BirthdayPickerDialog extends Dialog {
    private DatePicker datePicker;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleTextView;
    private OnBirthdaySelectedListener listener;
    
    public BirthdayPickerDialog(Context context, OnBirthdaySelectedListener listener) {
        super(context);
        this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_birthday_picker);
        
        initViews();
        
        // 设置默认日期为18年前
        Calendar calendar = Calendar.getInstance();
        // Calendar.add keeps the day valid, so starting from February 29 the result lands on
        // February 28 of the earlier year.
        calendar.add(Calendar.YEAR, -18);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // No change listener is attached; the date is read from the picker only when confirm is
        // tapped.
        datePicker.init(year, month, day, null);
        
        setButtonListeners();
    }
    
    private void initViews() {
        datePicker = findViewById(R.id.datePicker);
        titleTextView = findViewById(R.id.titleTextView);
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancelButton);
        
        // 隐藏年月日标签（如果设备支持）
        if (datePicker.getChildCount() > 0) {
            View headerView = datePicker.getChildAt(0);
            if (headerView instanceof android.widget.TextView) {
                headerView.setVisibility(View.GONE);
            }
        }
    }
    
    private void setButtonListeners() {
        confirmButton.setOnClickListener(v -> {
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            
            // 月份需要加1（Calendar月份从0开始）
            if (listener != null) {
                listener.onBirthdaySelected(year, month + 1, day);
            }
            
            dismiss();
        });
        
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
    }
    
    /**
     * create() runs onCreate only if it has not run yet, so the title view is found before the
     * text is set; a later show() does not run onCreate again and so keeps this title.
     */
    public void setTitle(String title) {
        create();
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
    
    /**
     * The bound is in milliseconds since the epoch, as DatePicker expects; create() makes sure the
     * picker exists and has already been given its starting date.
     */
    public void setMinDate(long minDate) {
        create();
        datePicker.setMinDate(minDate);
    }
    
    public void setMaxDate(long maxDate) {
        create();
        datePicker.setMaxDate(maxDate);
    }
    
    public interface OnBirthdaySelectedListener {
        void onBirthdaySelected(int year, int month, int day);
        void onCancel();
    }
}
