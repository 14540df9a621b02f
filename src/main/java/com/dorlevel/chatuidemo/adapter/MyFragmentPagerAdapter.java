/*
 * Serves the given fragments as ViewPager pages in list order; FragmentPagerAdapter calls getItem
 * only for a position whose fragment it has not yet added.
 */
package com.dorlevel.chatuidemo.adapter;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** ViewPager 的页面就是给定的这些 Fragment */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> list;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
