/*
 * Shows a frequently-asked-questions list under a banner ad. initAttr builds a vertical list and
 * requests the questions with category "1" when the app name contains "囧次元", otherwise "0". The
 * presenter's callback then fills the adapter on the UI thread.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ProblemListBean;
import com.jaldedex.qzyj.ui.adapter.mine.ProblemAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;

public class ProblemActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private ProblemAdapter problemAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout adsView;

    @Override
    public int setLayout() {
        return R.layout.activity_problem;
    }
    @Override
    public void initVar() {
        setTitle("常见问题");
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initAttr() {
        problemAdapter = new ProblemAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(problemAdapter);
        // The category is picked from the app's own name resource.
        if(getResources().getString(R.string.app_name).contains("囧次元")){
            presenter.frequentlyAskedQuestions("1");
        }else{
            presenter.frequentlyAskedQuestions("0");
        }
    }

    @Override
    public void initAction() {
        showBannerAds(adsView);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void frequentlyAskedQuestions(ProblemListBean problemListBean) {
        super.frequentlyAskedQuestions(problemListBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is dismissed before the list is filled, and the adapter's
                // data is replaced wholesale with the response.
                DialogDismiss();
                problemAdapter.setList(problemListBean.getData());
                problemAdapter.notifyDataSetChanged();
            }
        });
    }
}
