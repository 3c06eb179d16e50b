/*
 * Runs a keyword search against a search site that the server supplies. loadData sets up the two
 * lists and asks the presenter for the search site. searchURL stores that site and only then asks
 * for hot words, which hotSearch puts into a four-column grid. search() fills the site's URL
 * template with the encoded keyword and fetches the page with type 0. getHtml passes that page to
 * the presenter's searchList, and htmlData shows the parsed results and closes the loading dialog.
 * fail also closes the dialog and shows the error message, so every request opened by search()
 * ends with the dialog dismissed.
 */
package com.jaldedex.qzyj.ui.activity.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HotSearchBean;
import com.jaldedex.qzyj.bean.HtmlDataBean;
import com.jaldedex.qzyj.bean.SearchURLBean;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.adapter.home.HomeSelectAdapter;
import com.jaldedex.qzyj.ui.adapter.home.HomeTitleAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.BaseFragment;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索：热门搜索词，输入或点选关键词后在搜索站点里搜索
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The keyword box. Both the search button and the hot words read the keyword from here.
     */
    private EditText search_et;
    private TextView search;
    private RecyclerView hotRecyclerView, recyclerView;
    private HomeTitleAdapter hotAdapter;
    private HomeSelectAdapter homeSelectAdapter;
    /**
     * Stays null until the searchURL callback. While it is null, search() hides the keyboard and
     * checks the length but sends no request.
     */
    private SearchURLBean searchURLBean;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void initView(View rootView) {
        search_et = findViewById(R.id.search_et);
        search = findViewById(R.id.search);
        hotRecyclerView = findViewById(R.id.hotRecyclerView);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData() {
        hotAdapter = new HomeTitleAdapter(mContext);
        hotAdapter.setPage(-1);
        // The hot words are laid out four per row.
        hotRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        hotRecyclerView.setAdapter(hotAdapter);

        homeSelectAdapter = new HomeSelectAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(homeSelectAdapter);

        // The keyboard's action key reports IME_ACTION_SEARCH, which the editor listener turns
        // into a search. A plain single-line text type is needed for the keyboard to show that
        // action key.
        search_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_et.setInputType(InputType.TYPE_CLASS_TEXT);

        presenter.searchURL();
    }

    @Override
    public void initListener() {
        search.setOnClickListener(this);

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        hotAdapter.setOnItemClickListener(new HomeTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The hot list holds the strings from HotSearchBean.getData(). The word is written
                // into the box first because search() reads only from the box.
                search_et.setText((String) hotAdapter.list.get(position));
                search();
            }
        });

        homeSelectAdapter.setOnItemClickListener(new HomeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HtmlDataBean.HtmlDataListBean bean) {
                Map<String, String> map = new HashMap<>();
                map.put("detail_link", bean.getDetail_link());
                map.put("sourceTitle", bean.getName());
                // searchURLBean is set here because results only arrive after search() sent a
                // request, and search() sends one only when the bean is non-null.
                map.put("id", searchURLBean.getData().getId());
                map.put("sourceIndex", "0");
                goActivity(VideoPlayDetailsActivity.class, map);
            }

            @Override
            public void onGoUrl(HtmlDataBean.HtmlDataListBean bean) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener.
        if (v.getId() == R.id.search) {
            search();
        }
    }

    /**
     * Hides the keyboard, trims the input and rejects it if it is too short. It then replaces
     * every #{title} in the site template with the URI-encoded keyword, because String.replace
     * changes all occurrences. Finally it requests the page and shows the loading dialog. For
     * example, "  ab " trims to "ab", which has length 2 and is sent, while "a" or "" only shows a
     * toast.
     */
    private void search() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
        String input = search_et.getText().toString().trim();
        // A length of 1 or less rejects both an empty box and a single character.
        if (input.length() <= 1) {
            ToastUtil.showMessage("请输入至少两个关键字");
            return;
        }
        if (searchURLBean != null) {
            String searchUrl = searchURLBean.getData().getSearchUrl().replace("#{title}", Uri.encode(input));
            // Type 0 marks this fetch as a search so that getHtml knows to parse it. The dialog
            // opened next is closed in htmlData or in fail.
            presenter.getHtml(searchUrl, 0);
            ((BaseActivity) mContext).DialogShow();
        }
    }

    @Override
    public void hotSearch(HotSearchBean hotSearchBean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotAdapter.setList(hotSearchBean.getData());
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void searchURL(SearchURLBean searchURLBean) {
        this.searchURLBean = searchURLBean;
        //搜索站点到了再给出可点的热门搜索词
        presenter.hotSearch();
    }

    @Override
    public void getHtml(String html, int type) {
        // Responses of any other type are ignored here.
        if (type == 0) {
            // The compressed page goes to searchList, and its parsed result comes back through
            // htmlData.
            presenter.searchList(StringUtils.compressHtml(html));
        }
    }

    @Override
    public void htmlData(HtmlDataBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) mContext).DialogDismiss();
                // The toast is shown in addition to updating the list below, not instead of it.
                if (bean.getData().getResults() == null || bean.getData().getResults().size() == 0) {
                    ToastUtil.showMessage("没有找到内容，换个关键词试试吧！");
                }
                homeSelectAdapter.setList(bean.getData().getResults());
                homeSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void fail(int code, String msg) {
        // super.fail runs first, and then the loading dialog from search() is closed on the UI
        // thread so that a failed request does not leave it open.
        super.fail(code, msg);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) mContext).DialogDismiss();
                ToastUtil.showMessage(msg);
            }
        });
    }
}
