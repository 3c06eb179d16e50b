/*
 * Shows the feedback screen by returning the activity_feedback layout and setting the title in
 * initVar; the other BaseActivity hooks it overrides are left empty.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @Override
    public void initVar() {
        setTitle("意见反馈");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initAction() {

    }

    @Override
    public void initAttr() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initView() {
    }
}
