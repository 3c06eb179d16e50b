/*
 * Runs a search screen with two scroll areas. Tapping the search button hides showSearch and shows
 * mainSearch, and the delete icon hides the hot_ll section. initAttr builds six RecyclerViews,
 * fills them with lists of plain Objects and wires the click handlers, so initView must run first.
 * A results-row click that reports level 3 opens an episode picker dialog. initAction handles the
 * keyboard's search key: it hides the keyboard and shows a toast when the trimmed keyword is
 * shorter than two characters.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Log;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.adapter.home.HomeRecommendAdapter;
import com.jaldedex.qzyj.ui.adapter.home.SearchAdapter;
import com.jaldedex.qzyj.ui.adapter.home.SearchLabelAdapter;
import com.jaldedex.qzyj.ui.adapter.home.SearchRankAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.dialog.SelectEpisodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_et;
    private TextView search;
    private NestedScrollView showSearch, mainSearch;
    /**
     * hotRecyclerView and recommendRecyclerView are two-column label grids, rankRecyclerView1 and
     * rankRecyclerView2 are vertical rank lists, recyclerView holds the results list, and
     * aboutRecyclerView is a two-column grid.
     */
    private RecyclerView hotRecyclerView, recommendRecyclerView, rankRecyclerView1, rankRecyclerView2, recyclerView, aboutRecyclerView;
    private SearchLabelAdapter hotAdapter, recommendAdapter;
    private HomeRecommendAdapter homeHotRecommendAdapter;
    private SearchRankAdapter searchRankAdapter1, searchRankAdapter2;
    private SearchAdapter searchAdapter;
    /**
     * This field and gridLayoutManager are reassigned for each list, because a LayoutManager can
     * be attached to only one RecyclerView. Each field ends up holding only the last manager
     * assigned to it.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout hot_ll;
    private ImageView delete;

    @Override
    public int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        search_et = findViewById(R.id.search_et);
        search = findViewById(R.id.search);
        showSearch = findViewById(R.id.showSearch);
        mainSearch = findViewById(R.id.mainSearch);
        hotRecyclerView = findViewById(R.id.hotRecyclerView);
        recommendRecyclerView = findViewById(R.id.recommendRecyclerView);
        rankRecyclerView1 = findViewById(R.id.rankRecyclerView1);
        rankRecyclerView2 = findViewById(R.id.rankRecyclerView2);
        recyclerView = findViewById(R.id.recyclerView);
        aboutRecyclerView = findViewById(R.id.aboutRecyclerView);
        hot_ll = findViewById(R.id.hot_ll);
        delete = findViewById(R.id.delete);
    }

    @Override
    public void initAttr() {
        hotAdapter = new SearchLabelAdapter(this);
        // Two columns with the six items filled in below give three rows.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        hotRecyclerView.setLayoutManager(gridLayoutManager);
        hotRecyclerView.setAdapter(hotAdapter);

        recommendAdapter = new SearchLabelAdapter(this);
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recommendRecyclerView.setLayoutManager(gridLayoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);

        searchRankAdapter1 = new SearchRankAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rankRecyclerView1.setLayoutManager(linearLayoutManager);
        rankRecyclerView1.setAdapter(searchRankAdapter1);

        searchRankAdapter2 = new SearchRankAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rankRecyclerView2.setLayoutManager(linearLayoutManager);
        rankRecyclerView2.setAdapter(searchRankAdapter2);

        searchAdapter = new SearchAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(searchAdapter);

        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        homeHotRecommendAdapter = new HomeRecommendAdapter(this);
        aboutRecyclerView.setLayoutManager(gridLayoutManager);
        aboutRecyclerView.setAdapter(homeHotRecommendAdapter);

        // The search IME action makes the keyboard show a search key, whose press reaches the
        // editor action listener set in initAction. The plain text input type keeps the field
        // single-line, so that key is offered instead of a newline.
        search_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_et.setInputType(EditorInfo.TYPE_CLASS_TEXT);

        // The results list gets two entries.
        List<Object> list = new ArrayList<>();
        list.add(new Object());
        list.add(new Object());
        searchAdapter.setList(list);
        searchAdapter.notifyDataSetChanged();

        // This one six-item list is handed to five adapters: both label grids, both rank lists and
        // the grid under aboutRecyclerView.
        List<Object> hot = new ArrayList<>();
        hot.add(new Object());
        hot.add(new Object());
        hot.add(new Object());
        hot.add(new Object());
        hot.add(new Object());
        hot.add(new Object());
        hotAdapter.setList(hot);
        hotAdapter.notifyDataSetChanged();

        recommendAdapter.setList(hot);
        recommendAdapter.notifyDataSetChanged();

        searchRankAdapter1.setList(hot);
        searchRankAdapter1.notifyDataSetChanged();

        searchRankAdapter2.setList(hot);
        searchRankAdapter2.notifyDataSetChanged();

        homeHotRecommendAdapter.setList(hot);
        homeHotRecommendAdapter.notifyDataSetChanged();

        // Both views send their taps to this activity's onClick, which tells them apart by view
        // id.
        search.setOnClickListener(this);
        delete.setOnClickListener(this);

        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            // level is reported by the adapter; only the value 3 opens the SelectEpisodeDialog,
            // and other values are only logged.
            @Override
            public void onItemLevelClick(View v, int position, int level) {
                Log.e("level", level + "");
                if (level == 3) {
                    SelectEpisodeDialog selectEpisodeDialog = new SelectEpisodeDialog(SearchActivity.this, "A计划");
                    // The dialog's callback logs the position of the episode picked in it.
                    selectEpisodeDialog.setOnItemClickListener(new SelectEpisodeDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            Log.e("onItemClick", position + "");
                        }
                    });
                    selectEpisodeDialog.show();
                }
            }
        });
    }

    @Override
    public void initAction() {
        // This listener is attached in initAction, so it only works once the view lookups in
        // initView have run.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden using the window token of the field that sent the
                    // action, before the keyword is checked.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    String keyword = search_et.getText().toString().trim();
                    // The text is trimmed first, so input "  a " becomes "a", whose length of 1
                    // triggers the toast. Two or more characters after trimming, for example "ab",
                    // pass without a message.
                    if (keyword.equals("") || keyword.length() <= 1) {
                        Toast.makeText(SearchActivity.this, "请输入至少两个关键字", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the search action, so the system does not apply its
                    // own handling for it.
                    return true;
                }
                // Any other editor action returns false and is left to the default handling.
                return false;
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search) {
            // showSearch and mainSearch are swapped: after a tap on the search button, mainSearch
            // shows and showSearch is gone.
            showSearch.setVisibility(View.GONE);
            mainSearch.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.delete) {
            // Only hot_ll is hidden; nothing in this class makes it visible again.
            hot_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DialogDismiss runs after the framework's onResume each time the screen comes back to the
        // foreground.
        DialogDismiss();
    }
}
