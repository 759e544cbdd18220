/*
 * Supplies the four pages of the main view pager, building a new fragment for each index 0 to 3 in
 * getItem. For the home page and the map page it also passes the host context to the fragment as
 * its listener. The context given to the constructor must therefore implement both
 * MainFragmentListener and FindHouseListener, or those casts throw ClassCastException.
 */
package com.raldevio.rental.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raldevio.rental.ui.fragment.CheckedListFragment;
import com.raldevio.rental.ui.fragment.FindHouseFragment;
import com.raldevio.rental.ui.fragment.FindHouseListener;
import com.raldevio.rental.ui.fragment.MainFragment;
import com.raldevio.rental.ui.fragment.MainFragmentListener;
import com.raldevio.rental.ui.fragment.UserManageFragment;

public class FragmentAdapter extends FragmentPagerAdapter {
	
	private Context context;
	
	/**
	 * 构造函数
	 * @param fm 	FragmentManager fragment管理者
	 * @param context 上下文应用
	 */
	public FragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
        this.context = context;
    }

	/**
	 * 获取主页面的 Fragment 个数
	 */
	@Override
	public int getCount() {
		// Must match the cases in getItem: a position outside 0 to 3 falls through the switch and
		// returns null.
		return 4;
	}

	/**
	 * 获取每一个 Fragment
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
			case 0: // 首页 Fragment
				fragment = new MainFragment();
				
				// 初始化首页监听
				((MainFragment) fragment).setListener((MainFragmentListener) context);
				break;
			case 1: // 地图找房 Fragment
				fragment = new FindHouseFragment();
				
				// 初始化地图监听
				((FindHouseFragment) fragment).setListener((FindHouseListener)context);
				break;
			case 2: // 购物车 Fragment
				fragment = new CheckedListFragment();
				break;
			case 3://账户 Fragment
				fragment = new UserManageFragment();
				break;
		}
		return fragment;
	}
}
