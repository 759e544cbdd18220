/*
 * Takes the first usable location fix and keeps it on HouseInfoActivity, stops the location
 * client, then opens a driving route page from that point to the community.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * The device's position for the route: opens Baidu's route page from here to the community.
 */
class RoomLocationListener implements BDLocationListener {
	private final HouseInfoActivity activity;

	RoomLocationListener(HouseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix, a missing community or a missing client is ignored, so the client keeps
		// running until a usable fix arrives.
		if (location == null || activity.community == null || activity.locationClient == null)
			return;
		activity.location = location;
		// Stopping here means one fix produces exactly one route page.
		activity.locationClient.stop();
		Uri route = Uri.parse("http://api.map.baidu.com/direction?origin=latlng:" + location.getLatitude() + ","
				+ location.getLongitude() + "|name:我的位置&destination=latlng:" + activity.community.getLatitude() + ","
				+ activity.community.getLongitude() + "|name:" + activity.community.getName()
				+ "&mode=driving&coord_type=bd09ll&output=html&src=rental");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, route));
	}
}
