/*
 * Robolectric tests of FindHouseFragment's map, run against the backend set up by Backend.url()
 * with a signed-in user. showAt fixes the location, shows the page inside MainActivity through
 * V2.show and waits for the first markers, so each test starts from a map that already has
 * markers. The first test checks the map centre, which communities get markers, and that tapping a
 * marker starts SearchListActivity for that community. The second test checks that a search and a
 * lifted finger each replace the markers, and that the delete button empties the box and
 * MainActivity.searchText.
 */
package com.raldevio.rental.v2browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.SearchListActivity;
import com.raldevio.rental.ui.fragment.FindHouseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
    private FindHouseFragment page;
    private BaiduMap map;

    @Before
    public void setUp() {
        Backend.url();
        Ui.signIn();
    }

    /**
     * The fix is set before the page is created, so it is in place when the page starts; the
     * second test relies on the wait here having left at least one marker for before.get(0).
     */
    private void showAt(double lat, double lng) {
        LocationClient.setTestLocation(lat, lng);
        page = V2.show(new FindHouseFragment());
        page.setUserVisibleHint(true); // what the pager does when the page comes into view
        map = ((TextureMapView) page.getView().findViewById(R.id.map_display_view)).getMap();
        Ui.waitUntil(() -> !map.getMarkers().isEmpty());
    }

    /**
     * Labels have the form name, a space, then a count followed by 套, as the first test checks.
     */
    private static String label(Marker marker) {
        return ((TextView) marker.getIcon().view.findViewById(R.id.map_text)).getText().toString();
    }

    @Test
    public void firstFixCentresTheMapMarksTheCityCommunitiesAndAMarkerOpensItsRooms() {
        showAt(30.2871, 120.1302);
        assertEquals(30.2871, map.getMapStatus().target.latitude, 1e-9);
        Marker cuiyuan = null;
        for (Marker marker : map.getMarkers()) {
            // 静安新城 is the 上海 community that RoomListTest uses, so a fix in 杭州 must not mark it.
            assertFalse("only 杭州's communities", label(marker).startsWith("静安新城"));
            // The trailing space in the prefix means a longer name that merely begins with 翠苑一区 is
            // not taken; when several labels match, the last one wins.
            cuiyuan = label(marker).startsWith("翠苑一区 ") ? marker : cuiyuan;
        }
        assertNotNull(cuiyuan);
        assertEquals(true, label(cuiyuan).matches("翠苑一区 \\d+套"));
        map.clickMarker(cuiyuan);
        Intent list = Ui.nextStarted();
        assertEquals(SearchListActivity.class.getName(), list.getComponent().getClassName());
        // The list intent is expected to carry community id 71 and the name 翠苑一区, and a longitude
        // equal to the 120.1302 fix passed to showAt.
        assertEquals(71, list.getIntExtra("commId", 0));
        assertEquals("翠苑一区", list.getStringExtra("comm_name"));
        assertEquals(120.1302, list.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void searchAndFingerUpAskAgainAndClearEmptiesTheBox() {
        showAt(30.2105, 120.2152);
        EditText input = page.getView().findViewById(R.id.map_search_input);
        input.setText("星耀");
        // The wait below takes the loss of this set's first marker as the sign that the search's
        // markers have replaced it.
        List<Marker> before = map.getMarkers();
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query is kept on the host activity as well as in the box.
        assertEquals("星耀", ((MainActivity) page.getActivity()).searchText);
        Ui.waitUntil(() -> !map.getMarkers().isEmpty() && !map.getMarkers().contains(before.get(0)));
        List<Marker> searched = map.getMarkers();
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_UP at (5, 5), with down time and event time both set to now, stands for a
        // finger lifting off the map; the page must query again, so the search's markers are
        // replaced.
        page.getView().findViewById(R.id.map_display_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Ui.waitUntil(() -> !map.getMarkers().isEmpty() && !map.getMarkers().contains(searched.get(0)));
        page.getView().findViewById(R.id.map_input_delete).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("", ((MainActivity) page.getActivity()).searchText);
    }
}
