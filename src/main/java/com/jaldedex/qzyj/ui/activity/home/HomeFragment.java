/*
 * Builds the home screen's tab bar. It requests the home page list for one fixed category, then
 * creates one HomeLabelFragment per returned entry, shows them in a ViewPager2 and titles the tabs
 * from the same entries. The selected page index is kept in page, which both the search button and
 * the page callback rely on. Each child receives its title and id only when its page is selected.
 * Each child can also turn paging off through its scroll listener, so horizontal gestures inside
 * it are not taken as page swipes.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HomePageListBean;
import com.jaldedex.qzyj.ui.activity.mine.CollectActivity;
import com.jaldedex.qzyj.ui.adapter.ViewPagerAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView filter;
    private LinearLayout search;
    private LinearLayout history;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Child pages in tab order; index i matches entry i of homePageListBean's data list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomePageListBean homePageListBean;
    /**
     * Position of the currently selected tab, updated by the page callback; it is 0 before any
     * selection has been reported.
     */
    private int page;

    @Override
    protected View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container,false);
    }

    @Override
    public void initView(View view) {
        tabLayout = findViewById(R.id.tabLayout);
        search = findViewById(R.id.search);
        filter = findViewById(R.id.filter);
        history = findViewById(R.id.history);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void loadData() {
        presenter.videoHomePage("动漫");
    }

    @Override
    public void initListener() {
        search.setOnClickListener(this);
        filter.setOnClickListener(this);
        history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search){
            // The list stays null until videoHomePage has run, so a tap on search before data
            // arrives does nothing.
            if (homePageListBean != null){
                Map<String, String> map = new HashMap<>();
                map.put("id",homePageListBean.getData().get(page).getId());
                goActivity(VideoSelectActivity.class, map);
            }
        }else if (v.getId() == R.id.filter){
            goActivity(RankingActivity.class);
        }else if (v.getId() == R.id.history){
            Map<String, String> map = new HashMap<>();
            map.put("type","1");
            goActivity(CollectActivity.class,map);
        }
    }

    @Override
    public void videoHomePage(HomePageListBean bean) {
        // The work is posted to the UI thread because it creates fragments and changes views; bean
        // is captured by the Runnable, so the callback itself may be invoked from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                homePageListBean = bean;
                for (int i = 0; i < bean.getData().size(); i++) {
                    HomeLabelFragment fragment = new HomeLabelFragment();
                    fragment.setLabelScrollListener(new HomeLabelFragment.LabelScrollListener() {
                        @Override
                        public void scroll(boolean enable) {
                            // Lets a child switch ViewPager2 swiping off while its own horizontal
                            // list is being moved, and back on when it stops.
                            viewPager.setUserInputEnabled(enable);
                        }
                    });
                    fragments.add(fragment);
                }
                // The adapter is built on the child fragment manager and this fragment's
                // lifecycle, so the pages live inside this fragment.
                viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getLifecycle(), fragments);
                viewPager.setAdapter(viewPagerAdapter);
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Selecting a page hands that child its title and id, which starts the
                        // child's data request; for example, selecting tab 2 calls setLabel with
                        // entry 2's title and id.
                        page = position;
                        Log.e("viewpager", position + "");
                        ((HomeLabelFragment) fragments.get(position)).setLabel(bean.getData().get(position).getTitle(), bean.getData().get(position).getId());
                    }
                });
                // Tab labels come from the same data list as the pages, so tab i and page i always
                // describe the same entry.
                new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(bean.getData().get(position).getTitle());
                    }
                }).attach();
            }
        });
    }
}
