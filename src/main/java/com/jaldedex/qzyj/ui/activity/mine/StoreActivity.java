/*
 * Runs the membership exchange screen, which shows the cached user's avatar, nickname, VIP expiry
 * and gold above a three-column grid of products. initAction wires the listeners and then requests
 * the price list. The list callback picks the first product as the default, fills the adapter and
 * requests fresh user info. That user-info callback redraws the header through setUserInfo. The
 * purchase button asks for confirmation in a TipDialog before sending the selected id, id_2, to
 * the presenter.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.StoreListBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.ui.adapter.mine.StoreAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.ImageUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

public class StoreActivity extends BaseActivity {
    //头像
    private ImageView headImg;
    //昵称
    private TextView name;
    //会员
    private TextView vip;
    //列表
    private RecyclerView recyclerView;
    //金币
    private TextView gold;
    //按钮
    private TextView button;
    private StoreAdapter storeAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Id of the selected product. It is set to the first product when the list loads and replaced
     * by grid taps. It stays null until one of those happens, and is sent to purchaseMembership as
     * it is.
     */
    private String id_2;
    private RelativeLayout adsView;

    @Override
    public int setLayout() {
        return R.layout.activity_store;
    }

    @Override
    public void initView() {
        headImg = findViewById(R.id.headImg);
        name = findViewById(R.id.name);
        vip = findViewById(R.id.vip);
        recyclerView = findViewById(R.id.recyclerView);
        gold = findViewById(R.id.gold);
        button = findViewById(R.id.button);
        adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initAttr() {
        title.setText("会员兑换");
        // Shows whatever user info is already cached before any fresh data arrives.
        setUserInfo();
        storeAdapter = new StoreAdapter(this);
        // Three columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(this,3,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(storeAdapter);
        showBannerAds(adsView);
    }

    @Override
    public void initAction() {
        storeAdapter.setOnItemClickListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String id) {
                // The adapter passes the tapped item's id, which becomes the product to buy.
                id_2 = id;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //购买会员
                TipDialog tipDialog = new TipDialog(StoreActivity.this,"提示","将要兑换该商品，是否继续？");
                tipDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void sure() {
                        // The purchase is sent only after the user confirms.
                        presenter.purchaseMembership(id_2);
                    }

                    @Override
                    public void close() {

                    }
                });
                tipDialog.show();
            }
        });
        // Requested after the listeners are set, so the list callback finds the adapter ready.
        presenter.memberPriceData();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void memberPriceData(StoreListBean bean) {
        super.memberPriceData(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // User info is refreshed only after the price list has arrived.
                presenter.findUserInfo();
                // A null or empty list keeps the current id_2 instead of picking a default.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    id_2 = bean.getData().get(0).getId();
                }
                storeAdapter.setList(bean.getData());
                storeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        super.findUserInfo(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setUserInfo();
            }
        });
    }

    @Override
    public void purchaseMembership(ResultBean bean) {
        super.purchaseMembership(bean);
        presenter.findUserInfo();
        if(MyApp.userInfoBean != null){
            // Writes the currently cached gold value; the findUserInfo callback later redraws the
            // whole header with setUserInfo.
            gold.setText(MyApp.userInfoBean.getData().getGoldCoin());
        }
        ToastUtil.showMessage("兑换成功");
    }

    //设置个人信息
    private void setUserInfo(){
        // With no cached user, every header view keeps its layout default.
        if(MyApp.userInfoBean != null){
            // An empty avatar URL falls back to the launcher icon.
            if(StringUtils.isEmpty(MyApp.userInfoBean.getData().getAvatarUrl())){
                headImg.setImageResource(R.mipmap.ic_launcher);
            } else {
                ImageUtils.setImageHeader(this,MyApp.userInfoBean.getData().getAvatarUrl(),headImg);
            }
            name.setText(MyApp.userInfoBean.getData().getNickname());
            // VIP users see their expiry time; everyone else sees 无会员.
            if(MyApp.userInfoBean.getData().isVip()){
                vip.setText("会员："+MyApp.userInfoBean.getData().getVipTime()+"到期");
            }else {
                vip.setText("无会员");
            }
            gold.setText(MyApp.userInfoBean.getData().getGoldCoin());
        }
    }
}
