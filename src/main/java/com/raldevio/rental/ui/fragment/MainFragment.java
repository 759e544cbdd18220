/*
 * Home page with three buttons: one toggles the host's drawer, and the others open the store list
 * and the tenant's rooms. The fragment is its own click listener and dispatches on the view id.
 */
package com.raldevio.rental.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.MyRoomsActivity;
import com.raldevio.rental.ui.activity.StoreListActivity;

/**
 * 首页: the way into the stores and the tenant's rooms, and the button that opens the drawer.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        view.findViewById(R.id.btn_open_drawer).setOnClickListener(this);
        view.findViewById(R.id.btn_store_list).setOnClickListener(this);
        view.findViewById(R.id.btn_my_rooms).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cast requires the host to be MainActivity; any other host throws
            // ClassCastException here.
            case R.id.btn_open_drawer:
                ((MainActivity) getActivity()).toggleDrawer();
                break;
            case R.id.btn_store_list:
                // Each tap starts a new activity with no extras in the intent.
                startActivity(new Intent(getActivity(), StoreListActivity.class));
                break;
            case R.id.btn_my_rooms:
                startActivity(new Intent(getActivity(), MyRoomsActivity.class));
                break;
        }
    }
}
