/*
 * Supplies a ViewPager with a list of fragments and matching tab titles. Both lists are held by
 * reference, not copied.
 */
package com.dalverix.android.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面 + 标签文字的 ViewPager 适配器（与 TabLayout.setupWithViewPager 配合）
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Only the visible page is resumed; the others stay at STARTED, so onResume marks a page
        // becoming current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title list gives empty tab labels: three fragments with two titles
        // leave the third tab blank.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
