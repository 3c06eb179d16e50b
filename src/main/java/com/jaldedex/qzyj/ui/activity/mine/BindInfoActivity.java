/*
 * Shows the account-binding screen: it supplies the activity_bind_info layout and sets the screen
 * title in initVar, while the other BaseActivity hooks it overrides are left empty.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseActivity;

public class BindInfoActivity extends BaseActivity {

    @Override
    public void initVar() {
        setTitle("账号绑定");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_bind_info;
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
