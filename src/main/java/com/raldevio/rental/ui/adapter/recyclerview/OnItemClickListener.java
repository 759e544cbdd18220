/*
 * Callback for row clicks and long clicks, given the parent, the clicked view, the row's element
 * and its position.
 */
package com.raldevio.rental.ui.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * desc:   适配器点击接口
 */
public interface OnItemClickListener<T> {
	void onItemClick(ViewGroup parent, View view, T bean, int position);
	boolean onItemLongClick(ViewGroup parent, View view, T bean, int position);
}
