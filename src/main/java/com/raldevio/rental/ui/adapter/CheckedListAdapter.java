/*
 * Backs the cart list. Each row shows a CheckList's room name, address and monthly price, plus a
 * check box while editing. The marks live in checkMap, keyed by adapter row; ItemClickListener
 * toggles them and the fragment reads them back through getCheckMap. showCheckBoxes and
 * hideCheckBoxes only change state and do not call notifyDataSetChanged, so the caller must redraw
 * the list afterwards.
 */
package com.raldevio.rental.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.model.CheckList;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.ui.fragment.CheckedListFragment;
import com.raldevio.rental.utils.PriceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the cart; while editing each row shows whether it is marked (keys of getCheckMap are
 * row positions).
 */
public class CheckedListAdapter extends BaseAdapter {
    private Context context;
    private List<CheckList> items;
    /**
     * Maps an adapter row to its mark, and a row with no entry counts as unmarked. The fragment's
     * listeners read and write this same map directly.
     */
    private final Map<Integer, Boolean> checkMap = new HashMap<>();
    private boolean showCheckBoxes;

    public CheckedListAdapter(Context context, CheckedListFragment fragment, List<CheckList> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Editing starts with no row marked.
     */
    public void showCheckBoxes() {
        checkMap.clear();
        showCheckBoxes = true;
    }

    public void hideCheckBoxes() {
        // Keeps the marks, so they can still be read after editing ends; only showCheckBoxes
        // clears them.
        showCheckBoxes = false;
    }

    public Map<Integer, Boolean> getCheckMap() {
        return checkMap;
    }

    public void release() {
        checkMap.clear();
        context = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_list, parent, false);
        Room room = items.get(position).getRoom();
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_checked);
        checkBox.setVisibility(showCheckBoxes ? View.VISIBLE : View.GONE);
        // Set on every bind, not only when marked, because a recycled row may still hold the
        // previous row's tick. Boolean.TRUE.equals turns a missing key into false.
        checkBox.setChecked(Boolean.TRUE.equals(checkMap.get(position)));
        ((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getName());
        ((TextView) convertView.findViewById(R.id.tv_room_info)).setText(room.getAddress());
        ((TextView) convertView.findViewById(R.id.tv_room_price)).setText(PriceUtils.format(room.getPrice()) + "元/月");
        return convertView;
    }
}
