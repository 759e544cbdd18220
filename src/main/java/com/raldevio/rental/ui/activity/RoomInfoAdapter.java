/*
 * Binds each HouseBean in RoomInfoActivity's room grid: room number, rent as a whole number, and a
 * look chosen by status. A rented room is unclickable, shows the rented mark and gets a border
 * background with grey text. A room not rented out is clickable and hides the mark. It uses
 * highlight colours when isClicked is set, otherwise the square drawable with hint-coloured text.
 */
package com.raldevio.rental.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseBean;
import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;

import java.util.List;

class RoomInfoAdapter extends BaseRecyclerAdapter<HouseBean> {
    final RoomInfoActivity activity;

    RoomInfoAdapter(RoomInfoActivity activity, Context context, int layoutId, List<HouseBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, HouseBean bean) {
        holder.setText(R.id.tv_room_number, bean.getHouseNumber());
        // The int cast truncates toward zero, so a rent of 1999.9 shows as 1999.
        holder.setText(R.id.tv_room_rent, "" + (int) bean.getRent());
        /** 已出租 */
        if ("RENT_OUT".equals(bean.getStatus())) {
            holder.setClickable(R.id.bg_room, false);
            holder.setVisible(R.id.iv_rented, true);
            holder.setBackgroundColor(R.id.bg_room, ContextCompat.getColor(activity, R.color.border));
            holder.setTextColor(R.id.tv_room_number, ContextCompat.getColor(activity, R.color.gray));
            holder.setTextColor(R.id.tv_money_tag, ContextCompat.getColor(activity, R.color.gray));
            holder.setTextColor(R.id.tv_room_rent, ContextCompat.getColor(activity, R.color.gray));
            holder.setTextColor(R.id.tv_month_tag, ContextCompat.getColor(activity, R.color.gray));
        }
        /** 未出租 */
        else if ("NOT_RENT_OUT".equals(bean.getStatus())) {
            holder.setClickable(R.id.bg_room, true);
            holder.setInvisible(R.id.iv_rented, true);
            // Selection is read from the bean, not the view, so a reused row shows the state of
            // the room it now holds.
            if (bean.getIsClicked()) {
                holder.setBackgroundColor(R.id.bg_room, ContextCompat.getColor(activity, R.color.deongaree));
                holder.setTextColor(R.id.tv_room_number, ContextCompat.getColor(activity, R.color.white));
                holder.setTextColor(R.id.tv_money_tag, ContextCompat.getColor(activity, R.color.white));
                holder.setTextColor(R.id.tv_room_rent, ContextCompat.getColor(activity, R.color.white));
                holder.setTextColor(R.id.tv_month_tag, ContextCompat.getColor(activity, R.color.white));
            } else {
                // This sets a drawable background, which replaces the colour set in the selected
                // branch.
                holder.setBackground(R.id.bg_room, ContextCompat.getDrawable(activity, R.drawable.bg_square));
                holder.setTextColor(R.id.tv_room_number, ContextCompat.getColor(activity, R.color.hint_title));
                holder.setTextColor(R.id.tv_money_tag, ContextCompat.getColor(activity, R.color.hint_title));
                holder.setTextColor(R.id.tv_room_rent, ContextCompat.getColor(activity, R.color.hint_title));
                holder.setTextColor(R.id.tv_month_tag, ContextCompat.getColor(activity, R.color.hint_title));
            }
        }
    }
}
