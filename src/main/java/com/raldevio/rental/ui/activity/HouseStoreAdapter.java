/*
 * Fills one store list row for StoreListActivity from a HouseStoreBean. BaseRecyclerAdapter
 * receives the context, row layout and list. convert writes the rounded picture, name, address and
 * minimum price into the row's views.
 */
package com.raldevio.rental.ui.activity;

import android.content.Context;

import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;

import java.util.List;

class HouseStoreAdapter extends BaseRecyclerAdapter<HouseStoreBean> {
    final StoreListActivity activity;

    HouseStoreAdapter(StoreListActivity storeListActivity, Context context, int layoutId, List list) {
        super(context, layoutId, list);
        this.activity = storeListActivity;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, HouseStoreBean houseStoreBean) {
        // With no picture, null is passed as the URL rather than skipping the image call.
        if (houseStoreBean.getPicture() != null) {
            commonViewHolder.loadRoundedImage(R.id.item_iv_img, houseStoreBean.getPicture().getUrl());
        } else {
            commonViewHolder.loadRoundedImage(R.id.item_iv_img, null);
        }
        commonViewHolder.setText(R.id.item_tv_name, houseStoreBean.getName());
        commonViewHolder.setText(R.id.item_tv_type, houseStoreBean.getAddress());
        // The price is cast to int and joined with "" to make text, so a fractional value such as
        // 199.9 shows as 199.
        commonViewHolder.setText(R.id.item_tv_price, (int) houseStoreBean.getMinPrice() + "");
    }
}
