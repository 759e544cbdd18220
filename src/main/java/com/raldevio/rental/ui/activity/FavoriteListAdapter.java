/*
 * Binds each favourite RoomBean to a list row: rounded picture, store name, room name with a text
 * size chosen by length, the first four layout characters, the whole-number minimum price and a
 * favourite icon. A fresh FavoriteButtonClickListener is attached on every bind. A recycled row's
 * button therefore acts on the room that row now shows.
 */
package com.raldevio.rental.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import com.raldevio.rental.R;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;

import java.util.List;

class FavoriteListAdapter extends BaseRecyclerAdapter<RoomBean> {

    final FavoriteListActivity activity;

    FavoriteListAdapter(FavoriteListActivity activity, Context context, int layoutId, List<RoomBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, final RoomBean item) {
        if (item.getPicture() != null) {
            holder.loadRoundedImage(R.id.item_iv_img, item.getPicture().getUrl());
        } else {
            // Null is still passed so the image slot is set on every bind, even for a room without
            // a picture.
            holder.loadRoundedImage(R.id.item_iv_img, null);
        }
        if (item.getHouseStore() != null) {
            holder.setText(R.id.item_tv_name, item.getHouseStore().getName());
        }
        // Names longer than two characters get size 20 and shorter ones get 24: "AB" stays at 24,
        // "ABC" drops to 20.
        if (!TextUtils.isEmpty(item.getName())) {//本房name
            // reset for short names too: a recycled row keeps the size of its last name
            holder.setTextSize(R.id.tv_room_type, item.getName().length() > 2 ? 20 : 24);
            holder.setText(R.id.tv_room_type, item.getName());
        }

        String houseLayout = TextUtils.isEmpty(item.getHouseLayout()) ? "" : item.getHouseLayout();
        // The characters are copied one by one so the first four can be joined below: a layout
        // "ABCDE" shows "ABCD".
        char[] houseLayoutchars = new char[houseLayout.length()];
        for (int i = 0; i < houseLayout.length(); i++) {
            houseLayoutchars[i] = houseLayout.charAt(i);
        }
        // a layout of fewer than four counts shows nothing
        holder.setText(R.id.item_tv_type, houseLayoutchars.length < 4 ? "" :
                houseLayoutchars[0] + "" + houseLayoutchars[1] + "" + houseLayoutchars[2] + "" + houseLayoutchars[3] + "");

        // The cast truncates toward zero, so a minimum price of 199.9 shows as "199".
        holder.setText(R.id.item_tv_price, "" + (int) item.getMinPrice());
        if (item.isFavoriteStatus()) {
            holder.setBackgroundResource(R.id.btn_list_add_favorite, R.drawable.icon_favorited);
        } else {
            holder.setBackgroundResource(R.id.btn_list_add_favorite, R.drawable.icon_list_favorite);
        }
        holder.setOnClickListener(R.id.btn_list_add_favorite, new FavoriteButtonClickListener(this, item));
        holder.setClickable(R.id.btn_list_add_favorite, true);

    }
}
