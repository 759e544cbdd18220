/*
 * Backs the room search list. getView fills each row from a Room and adds the distance computed by
 * kilometres when both the reference location and the room's community are known. The location is
 * fixed at construction, so a new position needs a new adapter.
 */
package com.raldevio.rental.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.utils.PriceUtils;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the room search: name, price, size and type, and the distance from the given location.
 */
public class RoomListAdapter extends BaseAdapter {
    private Context context;
    private List<Room> rooms;
    private final LatLng location;

    public RoomListAdapter(Context context, List<Room> rooms, LatLng location) {
        this.context = context;
        this.rooms = rooms;
        this.location = location;
    }

    public void release() {
        context = null;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_list, parent, false);
        Room room = rooms.get(position);
        ((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getName());
        ((TextView) convertView.findViewById(R.id.tv_room_price)).setText(PriceUtils.format(room.getPrice()) + "元/月");
        ((TextView) convertView.findViewById(R.id.tv_room_info)).setText(room.getSize() + "㎡ " + room.getHouseType());
        String distance = "";
        // With either point missing, the distance view is still set, to the empty string, so a
        // recycled row drops its old distance. Locale.CHINA keeps the decimal point a dot, and one
        // decimal turns 111.19 into 111.2km.
        if (location != null && room.getCommunity() != null)
            distance = String.format(Locale.CHINA, "%.1fkm", kilometres(location.latitude, location.longitude,
                    room.getCommunity().getLatitude(), room.getCommunity().getLongitude()));
        ((TextView) convertView.findViewById(R.id.tv_room_distance)).setText(distance);
        return convertView;
    }

    /** Great-circle distance. */
    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula with a mean Earth radius of 6371 km: a is the squared half-chord and
        // 2·asin(√a) is the central angle. Two points one degree of latitude apart on the same
        // meridian give a ≈ 7.615e-5 and about 111.19 km.
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
