/*
 * Lets the user search for a show across a list of source sites and open a result. Startup asks
 * the presenter for the site list. `sourceSiteList` stores it, fills the site picker and, if the
 * box already holds text, fetches that site's search page. The page arrives in `getHtml`, which
 * asks the presenter to parse it. `htmlData` fills the results list, and tapping a result opens
 * `VideoPlayDetailsActivity`. A separate path shows a request dialog and a reward ad, and reports
 * to the presenter once the ad has been watched.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.content.Context;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HtmlDataBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.SourceListBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.adapter.home.HomeSelectAdapter;
import com.jaldedex.qzyj.ui.adapter.home.HomeSelectLabelAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.dialog.QiufanDialog;
import com.jaldedex.qzyj.ui.dialog.VideoTipDialog2;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoSelectActivity extends BaseActivity implements View.OnClickListener {

    private HomeSelectAdapter homeSelectAdapter;
    private HomeSelectLabelAdapter homeSelectLabelAdapter;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * Both values come from the launching intent and are passed through `StringUtils.cleanEmpty`;
     * `name` pre-fills the search box, so a launch that carries a name searches straight away once
     * the site list arrives.
     */
    private String homeId = "", name = "";
    /**
     * Index into `sourceListBean.getData()` of the selected site; it starts at 0 and changes only
     * when a site is picked in the label list.
     */
    private int page = 0;

    private LinearLayout search_ll;
    private EditText search_et;
    private TextView search;
    private TextView qiufan;
    private RecyclerView recyclerView;
    private RecyclerView labelRecyclerView;
    private TextView source;
    private TextView changeSource;
    private RelativeLayout adsView;
    private RelativeLayout adsView2;
    /**
     * Stays null until the presenter's `sourceSiteList` callback runs; the keyboard and button
     * searches check for null and do nothing before then.
     */
    private SourceListBean sourceListBean;

    @Override
    public int setLayout() {
        return R.layout.activity_video_select;
    }

    @Override
    public void initVar() {
        homeId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        homeId = StringUtils.cleanEmpty(homeId);
        name = StringUtils.cleanEmpty(name);
    }

    @Override
    public void initView() {
        search_ll = findViewById(R.id.search_ll);
        search_et = findViewById(R.id.search_et);
        search = findViewById(R.id.search);
        qiufan = findViewById(R.id.qiufan);
        labelRecyclerView = findViewById(R.id.labelRecyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        source = findViewById(R.id.source);
        changeSource = findViewById(R.id.changeSource);
        adsView = findViewById(R.id.adsView);
        adsView2 = findViewById(R.id.adsView2);
    }

    @Override
    public void initAttr() {

        // Relies on the views found in `initView` and on `name` from `initVar`.
        search_et.setText(name);
        search_ll.setOnClickListener(this);
        search.setOnClickListener(this);
        qiufan.setOnClickListener(this);
        changeSource.setOnClickListener(this);

        homeSelectLabelAdapter = new HomeSelectLabelAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        labelRecyclerView.setLayoutManager(linearLayoutManager);
        labelRecyclerView.setAdapter(homeSelectLabelAdapter);

        homeSelectAdapter = new HomeSelectAdapter(this);
        // The field is reassigned here, so each list gets its own layout manager and the field
        // keeps only the results list's one.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(homeSelectAdapter);

        // Shows a search key on the soft keyboard, whose press is handled by the editor listener
        // in `initAction`.
        search_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_et.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void initAction() {

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String input = search_et.getText().toString().trim();
                    // The trimmed text must be at least two characters: "a" shows the toast, while
                    // "ab" starts a search.
                    if (!input.equals("") && input.length() > 1) {
                        if (sourceListBean != null) {
                            String searchUrl = sourceListBean.getData().get(page).getSearchUrl();
                            // The site URL holds a `#{title}` placeholder that is replaced by the
                            // encoded query; for example, "one piece" becomes "one%20piece".
                            searchUrl = searchUrl.replace("#{title}", Uri.encode(search_et.getText().toString()));
                            // Request code 0 is the only code `getHtml` acts on, so the fetched
                            // page goes on to parsing.
                            presenter.getHtml(searchUrl,0);
                            DialogShow();
                        }
                    } else {
                        ToastUtil.showMessage("请输入至少两个关键字");
                    }
                    // Returning true consumes the search action; other actions return false so the
                    // default handling still runs.
                    return true;
                }
                return false;
            }
        });

        homeSelectLabelAdapter.setOnItemClickListener(new HomeSelectLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a site records its index, hides the picker and relabels the current
                // site even when there is no query.
                page = position;
                labelRecyclerView.setVisibility(View.GONE);
                source.setText(sourceListBean.getData().get(position).getTitle()+"动漫");
                // With an empty box, only the site changes and no request is sent.
                if (StringUtils.isEmpty(search_et.getText().toString().trim())){
                    return;
                }
                DialogShow();
                String searchUrl = sourceListBean.getData().get(position).getSearchUrl();
                searchUrl = searchUrl.replace("#{title}", Uri.encode(search_et.getText().toString()));
                presenter.getHtml(searchUrl,0);
            }
        });

        homeSelectAdapter.setOnItemClickListener(new HomeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HtmlDataBean.HtmlDataListBean bean) {
                goDetails(bean);
            }

            @Override
            public void onGoUrl(HtmlDataBean.HtmlDataListBean bean) {

            }
        });

        // The banner ad is loaded on a new thread, and any exception it throws is printed rather
        // than passed on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    showBannerAds(adsView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Starts the whole chain: the reply arrives in `sourceSiteList`, which may also run the
        // first search.
        presenter.sourceSiteList(homeId, search_et.getText().toString().trim());

    }

    @Override
    public void onClick(View view) {
        // Does the same as the keyboard search action: hide the keyboard, check the length, then
        // fetch from the selected site.
        if (view.getId() == R.id.search) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
            String input = search_et.getText().toString().trim();
            if (!input.equals("") && input.length() > 1) {
                if (sourceListBean != null){
                    String searchUrl = sourceListBean.getData().get(page).getSearchUrl();
                    searchUrl = searchUrl.replace("#{title}", Uri.encode(search_et.getText().toString()));
                    presenter.getHtml(searchUrl,0);
                    DialogShow();
                }
            } else {
                ToastUtil.showMessage("请输入至少两个关键字");
            }
        } else if (view.getId() == R.id.qiufan) {
            QiufanDialog dialog = new QiufanDialog(this);
            dialog.setTipListener(new QiufanDialog.TipListener() {
                @Override
                public void sure(String adId) {
                    dialog.dismiss();
                    // Confirming the dialog plays a reward ad for the ad id it supplies; success
                    // comes back through `lookAdsSuccess`.
                    showRewardAds(adId);
                }

                @Override
                public void close() {

                }
            });
            dialog.show();
        } else if (view.getId() == R.id.changeSource) {
            // Toggles the site picker; picking a site hides it again.
            if (labelRecyclerView.getVisibility() == View.GONE) {
                labelRecyclerView.setVisibility(View.VISIBLE);
            } else {
                labelRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void getHtml(String html, int requestCode) {
        if (requestCode == 0){
            // Passes the compressed page, the trimmed query and the selected site's id to the
            // presenter, whose parsed result arrives in `htmlData`.
            presenter.searchList(StringUtils.compressHtml(html),search_et.getText().toString().trim(),sourceListBean.getData().get(page).getId());
        }
    }

    @Override
    public void htmlData(HtmlDataBean bean) {
        // The presenter callbacks touch views, so they post their work to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // The loading dialog is dismissed first, so it closes even when there are no
                // results; the old results stay in place in that case.
                if (bean.getData().getResults() == null || bean.getData().getResults().size() == 0){
                    ToastUtil.showMessage("该站点没有找到内容，换一个站点看看吧！");
                    return;
                }
                homeSelectAdapter.setList(bean.getData().getResults());
                homeSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void sourceSiteList(SourceListBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sourceListBean = bean;
                // The label shows the first site's title plus a fixed suffix, matching the default
                // `page` of 0.
                source.setText(sourceListBean.getData().get(0).getTitle()+"动漫");
                homeSelectLabelAdapter.setList(bean.getData());
                homeSelectLabelAdapter.notifyDataSetChanged();
                // Unlike the manual searches, this automatic search does not open the loading
                // dialog.
                if (StringUtils.isEmpty(search_et.getText().toString().trim())){
                    return;
                }
                // Uses `page`, which is still 0 unless a site was picked before this reply
                // arrived.
                String searchUrl = bean.getData().get(page).getSearchUrl();
                searchUrl = searchUrl.replace("#{title}", Uri.encode(search_et.getText().toString()));
                presenter.getHtml(searchUrl,0);
            }
        });

    }

    private void goDetails(HtmlDataBean.HtmlDataListBean bean) {
        // When the static flag is set, navigation waits until the tip dialog is closed; otherwise
        // it happens at once with the same extras.
        if (MainActivity.isVideoTip){
            VideoTipDialog2 dialog = new VideoTipDialog2(this);
            dialog.setTipListener(new VideoTipDialog2.TipListener() {
                @Override
                public void close() {
                    Map<String, String> map = new HashMap<>();
                    map.put("detail_link", bean.getDetail_link());
                    map.put("sourceTitle", bean.getName());
                    // The source id is read using the current `page`, so it is the site selected
                    // now, which may differ from the site that produced the result.
                    map.put("id", sourceListBean.getData().get(page).getId());
                    // Always opens the details screen at source index "0".
                    map.put("sourceIndex", "0");
                    goActivity(VideoPlayDetailsActivity.class, map);
                }
            });
            dialog.show();
        }else {
            Map<String, String> map = new HashMap<>();
            map.put("detail_link", bean.getDetail_link());
            map.put("sourceTitle", bean.getName());
            map.put("id", sourceListBean.getData().get(page).getId());
            map.put("sourceIndex", "0");
            goActivity(VideoPlayDetailsActivity.class, map);
        }
    }

    @Override
    public void lookAdsSuccess(String adId) {
        super.lookAdsSuccess(adId);
        // After the base handling, the watched ad's id is sent with the request; the reply arrives
        // in `requestFan`.
        presenter.requestFan(adId);
    }

    @Override
    public void requestFan(ResultBean bean) {
        super.requestFan(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage("求番成功，我们尽快为您找到此资源");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the box is empty no search was started, so on returning to the screen any loading
        // dialog still showing is dismissed.
        if (StringUtils.isEmpty(search_et.getText().toString().trim())){
            DialogDismiss();
        }
    }
}
