/*
 * Backs a city list of SortModel rows grouped by sort letter. getView asks getPositionForSection
 * whether the row is the first with its letter and shows the letter header only there.
 * updateListView swaps in a new list and redraws.
 */
package com.raldevio.rental.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.model.SortModel;

import java.util.List;

/**
 * Cities sorted by letter; the first city of each letter shows the letter above it.
 */
public class CityAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> cities;

    public CityAdapter(Context context, List<SortModel> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void updateListView(List<SortModel> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * The position of the first city under the letter, or -1.
     */
    public int getPositionForSection(String letter) {
        // Linear scan from the top, so the list must be sorted by letter for the first match to be
        // the group's start. Each city's sort letter must be non-null, since equals is called on
        // it, and every getView call repeats the scan.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getSortLetters().equals(letter))
                return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        String letter = cities.get(position).getSortLetters();
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        catalog.setText(letter);
        // For letters A, A, B at positions 0 to 2, the scan returns 0 for A and 2 for B. So rows 0
        // and 2 show a header and row 1 hides it.
        catalog.setVisibility(position == getPositionForSection(letter) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.title)).setText(cities.get(position).getName());
        return convertView;
    }
}
