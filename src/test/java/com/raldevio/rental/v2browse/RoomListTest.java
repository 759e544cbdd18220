/*
 * Robolectric tests of SearchListActivity's room list, run against the backend set up by
 * Backend.url(). open starts the screen with the extras a map marker sends and keeps the inner
 * ListView of the pull-to-refresh list. The first test builds its own community of twelve rooms
 * with V2.community, checks paging, sorting, the price filter, opening a room and the back button,
 * and removes those rows in finally. The second test checks the empty state for a community
 * outside the city.
 */
package com.raldevio.rental.v2browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.HouseInfoActivity;
import com.raldevio.rental.ui.activity.SearchListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {
    private SearchListActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        Backend.url();
    }

    /**
     * commId is sent as an int, and latitude and longitude match the coordinates V2.community
     * gives its community.
     */
    private void open(long commId, String name) {
        screen = Ui.open(new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("commId", (int) commId)
                .putExtra("comm_name", name).putExtra("latitude", 30.3).putExtra("longitude", 120.1));
        list = ((PullToRefreshListView) screen.findViewById(R.id.search_room_list)).getRefreshableView();
    }

    /**
     * Position 0 of the adapter is the list's header, so position 1 is the first room.
     */
    private String first() {
        return ((Room) list.getAdapter().getItem(1)).getName();
    }

    @Test
    public void roomsPageOnSortsAndFiltersStartAgainAtPageOneAndARowOpensItsRoom() {
        // ids.get(0) is the community and ids.get(i) is the room named 测试i, priced at 2000 +
        // 100·i, so the prices run from 2100 to 3200.
        List<Long> ids = V2.community(12);
        try {
            open(ids.get(0), "测试小区");
            // A page holds ten rows, so the first page shows 10 of the 12 rooms, and loading the
            // next page brings the total to 12.
            Ui.waitUntil(() -> V2.rows(list) == 10);
            assertEquals("测试小区", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
            V2.scroll(list, 1); // to the end: the next page
            Ui.waitUntil(() -> V2.rows(list) == 12);
            V2.scroll(list, -1);
            Ui.tap(screen.findViewById(R.id.sort_house_btn));
            screen.findViewById(R.id.sort_lab_4).performClick(); // price, highest first
            // Sorting starts again at page one, showing ten rows led by 测试12, the highest price at
            // 3200.
            Ui.waitUntil(() -> V2.rows(list) == 10 && "测试12".equals(first()));
            Ui.tap(screen.findViewById(R.id.chose_house_btn));
            ((EditText) screen.findViewById(R.id.house_min_pirce)).setText("2500");
            ((EditText) screen.findViewById(R.id.house_max_pirce)).setText("3000");
            Ui.tap(screen.findViewById(R.id.search_sumbit_btn));
            // A range of 2500 to 3000 keeps 测试5 to 测试10, six rooms; the price sort still holds, so
            // 测试10 at 3000 comes first.
            Ui.waitUntil(() -> V2.rows(list) == 6 && "测试10".equals(first()));
            // The row at position 1 is 测试10, so the detail screen must get ids.get(10) as a string
            // extra named roomId.
            list.performItemClick(null, 1, 0);
            Intent detail = Ui.nextStarted();
            assertEquals(HouseInfoActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(String.valueOf(ids.get(10)), detail.getStringExtra("roomId"));
            Ui.tap(screen.findViewById(R.id.btn_top_back));
            assertTrue(screen.isFinishing());
        } finally {
            // The community and its rooms are removed even when an assertion fails, so later tests
            // never see them.
            V2.remove(ids);
        }
    }

    @Test
    public void aCommunityWithoutRoomsInTheCityShowsTheEmptyHint() {
        open(73, "静安新城"); // in 上海; the city is 杭州市
        // The retry view appearing is taken as the sign that the load has finished and found
        // nothing.
        Ui.waitUntil(() -> screen.findViewById(R.id.reload_retry) != null);
        // V2.rows counts a missing adapter as zero rows.
        assertEquals(0, V2.rows(list));
    }
}
