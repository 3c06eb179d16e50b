/*
 * Shows a static screen from the activity_chenghao layout: it looks up the inherited title view in
 * initView, fills in its text in initAttr, and calls DialogDismiss on every resume.
 */
package com.jaldedex.qzyj.ui.activity.mine;


import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseActivity;

public class ChenghaoActivity extends BaseActivity{


    @Override
    public int setLayout() {
        return R.layout.activity_chenghao;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initAttr() {
        title.setText("称号获取");
    }

    @Override
    public void initAction() {

    }

    @Override
    public void reloadData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }


}
