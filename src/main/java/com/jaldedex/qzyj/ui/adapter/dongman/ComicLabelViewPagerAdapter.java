package com.jaldedex.qzyj.ui.adapter.dongman;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.jaldedex.qzyj.ui.adapter.ViewPagerAdapter;

import java.util.List;

// Banner pages: the list is refilled in place on every refresh, so a page is keyed by its fragment, not its position
public class ComicLabelViewPagerAdapter extends ViewPagerAdapter {
    private List<Fragment> fragments;

    public ComicLabelViewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle, fragments);
        this.fragments = fragments;
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (System.identityHashCode(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }
}
