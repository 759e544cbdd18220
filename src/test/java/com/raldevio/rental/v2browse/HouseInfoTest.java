/*
 * Tests HouseInfoActivity against the test Backend: the room's details and map marker, adding to
 * the cart, the pay button, sharing to WeChat, calling the manager and starting a route. setUp
 * runs SplashActivity first to cache the device names, and open waits until the room name is
 * filled before a test goes on. Several actions are checked through the intent they start, read in
 * order with Ui.nextStarted.
 */
package com.raldevio.rental.v2browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.ChoosePayTimeActivity;
import com.raldevio.rental.ui.activity.HouseInfoActivity;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.ui.activity.SplashActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HouseInfoTest {
    private Application app;
    private HouseInfoActivity screen;

    @Before
    public void setUp() {
        Backend.url();
        app = RuntimeEnvironment.getApplication();
        Ui.open(SplashActivity.class); // caches the device names
        // Consumes the activity the splash starts, so later nextStarted calls only see intents
        // started by this test.
        Ui.nextStarted();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void open(String roomId) {
        screen = Ui.open(new Intent(app, HouseInfoActivity.class).putExtra("roomId", roomId));
        // The room name is filled only once the room's details have replied.
        Ui.waitUntil(() -> text(R.id.room_name).length() > 0);
    }

    @Test
    public void detailShowsTheRoomAndItsCartPayShareCallAndRouteWork() {
        JSONObject user = Ui.signIn();
        open("84");
        assertEquals("星耀城2幢1806 3室2厅2卫1厨", text(R.id.room_name));
        assertEquals("4500", text(R.id.price));
        assertEquals("88.0㎡", text(R.id.size));
        assertEquals("杭州市滨江区江陵路1000号", text(R.id.house_info_val_6));
        assertEquals(30.2105, ((TextureMapView) screen.findViewById(R.id.map_View)).getMap().getMarkers().get(0).getPosition().latitude, 1e-9);

        Ui.tap(screen.findViewById(R.id.btn_add_favorite));
        Ui.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cart is checked on the backend rather than on screen.
        assertTrue(Backend.get("/rental/v2/api/cart/pagedCart?page=1&size=10&tenantId=" + user.getString("id"), null).contains("星耀城2幢1806"));

        Ui.tap(screen.findViewById(R.id.btn_house_pay));
        Intent pay = Ui.nextStarted();
        assertEquals(ChoosePayTimeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("84", pay.getStringExtra("roomId"));
        assertEquals(4500, pay.getDoubleExtra("price", 0), 1e-9);
        // yyyy-MM-dd strings sort in date order, so a string comparison shows the move-in date is
        // not before today.
        assertTrue(pay.getStringExtra("live_time").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0);

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // With WeChat installed, the share dialog's second friend button sends to the timeline
        // scene with the room name as title.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Ui.tap(screen.findViewById(R.id.house_top_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_friend_shared_2).performClick();
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        assertEquals("星耀城2幢1806", share.message.title);

        Ui.tap(screen.findViewById(R.id.btn_contact_manager)); // without the permission: asks for it
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes the system permission screen, so the next nextStarted after the grant is the
        // dial intent.
        Ui.nextStarted(); // the system's permission screen
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Ui.tap(screen.findViewById(R.id.btn_contact_manager));
        assertEquals("tel:4000000000", Ui.nextStarted().getDataString());

        // Fixes the device location, which becomes the route's origin; the destination is the
        // room's coordinates.
        LocationClient.setTestLocation(30.25, 120.17);
        Ui.tap(screen.findViewById(R.id.btn_navigation));
        Intent route = Ui.nextStarted();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertTrue(route.getDataString().contains("origin=latlng:30.25,120.17|name:我的位置&destination=latlng:30.2105,120.2152"));
    }

    @Test
    public void loggedOutAddToCartOpensTheLoginAndAddingTwiceIsRefused() {
        // Logged out, adding opens the login; signed in, the first add succeeds and a second add
        // is refused with its own toast.
        open("81");
        Ui.tap(screen.findViewById(R.id.btn_add_favorite));
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.signIn();
        Ui.tap(screen.findViewById(R.id.btn_add_favorite));
        Ui.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Ui.tap(screen.findViewById(R.id.btn_add_favorite));
        Ui.waitUntil(() -> "已加入看房单".equals(ShadowToast.getTextOfLatestToast()));
    }
}
