/*
 * Feeds a ViewPager from three parallel lists that must stay the same length and order, since each
 * position indexes fragments, titles and primaryKeys alike. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches resumed state.
 */
package com.drateren.newmtrader.three.optional

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 自选页按筛选条件分页：每页一个 MyOptionalFragment，标题为筛选名。
 */
class OptionalViewPagerAdapter(
    fm: FragmentManager,
    private val context: Context?,
    private val fragments: ArrayList<Fragment>,
    private val titles: ArrayList<String>,
    private val primaryKeys: ArrayList<Int>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /** 页面以筛选主键区分，重建适配器时旧页不复用 */
    override fun getItemId(position: Int): Long = primaryKeys[position].toLong()
}
