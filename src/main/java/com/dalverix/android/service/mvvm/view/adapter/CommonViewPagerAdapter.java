/*
 * Serves a caller-supplied list of fragments to a ViewPager by index, with no page titles.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, and the other
 * pages stay at STARTED.
 */
package com.dalverix.android.service.mvvm.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的 Fragment 页面适配器（无标题）
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragmentList;

    public CommonViewPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is never reached and the missing list is not
        // dereferenced.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
