/*
 * Handles taps on cart rows, either toggling a mark in the adapter's checkMap or opening
 * HouseInfoActivity for the row's room.
 */
package com.raldevio.rental.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.raldevio.rental.ui.activity.HouseInfoActivity;

/**
 * A cart row: while editing it is marked or unmarked, otherwise it opens the room's details.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final CheckedListFragment fragment;

    ItemClickListener(CheckedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's positions run one ahead of the cart rows, so position 1 is cartItems index 0.
        int index = position - 1;
        if (fragment.editing) {
            Boolean checked = fragment.adapter.getCheckMap().get(index);
            // A missing or false entry becomes true and a true one becomes false; the redraw then
            // updates the box.
            fragment.adapter.getCheckMap().put(index, checked == null || !checked);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), HouseInfoActivity.class);
        // The id is passed as a String under the extra roomId.
        intent.putExtra("roomId", String.valueOf(fragment.cartItems.get(index).getRoom().getId()));
        fragment.startActivity(intent);
    }
}
