package com.raldevio.rental.ui.activity;

import android.content.Context;

import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * Each string is bound by the activity's bindConfigItem, which keeps the row formatting there.
 */
class RoomInfoTextAdapter extends BaseRecyclerAdapter<String> {
    final RoomInfoActivity activity;

    RoomInfoTextAdapter(RoomInfoActivity activity, Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, String s) {
        activity.bindConfigItem(holder, s);
    }
}
