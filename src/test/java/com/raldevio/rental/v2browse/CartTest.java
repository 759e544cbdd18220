/*
 * Tests the cart list in CheckedListFragment against the test Backend. Rooms are put in the cart
 * through the joinCart endpoint, the fragment is shown through V2.show, and rows are counted
 * through V2.rows. The tests cover the edit and done toggle that deletes marked rooms, opening a
 * room's detail, paging at the end, pull-to-refresh, and the logged-out and empty states.
 * showLoaded waits for every first-page load, so that a late reply can't overwrite what a test
 * does next.
 */
package com.raldevio.rental.v2browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldevio.rental.R;
import com.raldevio.rental.model.CheckList;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.HouseInfoActivity;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.ui.fragment.CheckedListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private Application app;
    private CheckedListFragment page;
    private ListView list;

    @Before
    public void setUp() {
        Backend.url();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Adds the room to the user's cart on the backend directly, not through any screen.
     */
    private static void join(JSONObject user, long roomId) {
        Backend.get("/rental/v2/api/cart/joinCart?tenantId=" + user.getString("id") + "&roomId=" + roomId, null);
    }

    private void show() {
        // Each call shows a new fragment; list is the pull view's inner ListView, whose item 0 is
        // a leading item, which is why first() reads item 1.
        page = V2.show(new CheckedListFragment());
        list = ((PullToRefreshListView) page.getView().findViewById(R.id.checked_list_view)).getRefreshableView();
    }

    /** Shows the cart once all three first-page loads (onCreateView's, onStart's and onResume's) have replied, so a late one can't undo what the test does next. */
    private void showLoaded() {
        show();
        Ui.waitForRequests();
    }

    private String first() {
        return ((CheckList) list.getAdapter().getItem(1)).getRoom().getName();
    }

    @Test
    public void cartListsTheRoomsAndDoneRemovesTheMarkedOnes() {
        JSONObject user = Ui.signIn();
        join(user, 81);
        join(user, 84);
        showLoaded();
        assertEquals(2, V2.rows(list));
        assertEquals(View.GONE, page.getView().findViewById(R.id.checked_login_main).getVisibility());
        // Room 84 is listed first even though it joined second.
        assertEquals("星耀城2幢1806", first());
        TextView edit = page.getView().findViewById(R.id.delete);
        // The first tap switches to edit mode, the item tap marks row 1, and the second tap
        // deletes the marked rooms on the backend, as the pagedCart check confirms.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        list.performItemClick(null, 1, 0);
        edit.performClick();
        Ui.waitUntil(() -> V2.rows(list) == 1);
        assertEquals("翠苑一区3幢501", first());
        assertFalse(Backend.get("/rental/v2/api/cart/pagedCart?page=1&size=10&tenantId=" + user.getString("id"), null).contains("星耀城"));
        // Outside edit mode, a tap opens HouseInfoActivity with the room id as the string "81".
        list.performItemClick(null, 1, 0);
        android.content.Intent detail = Ui.nextStarted();
        assertEquals(HouseInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("81", detail.getStringExtra("roomId"));
    }

    @Test
    public void nextPageAtTheEndAndRefreshStartsAgain() {
        JSONObject user = Ui.signIn();
        // Every id after the first is joined to the cart; the finally block removes the created
        // ids even when an assertion fails.
        List<Long> ids = V2.community(11);
        try {
            for (Long room : ids.subList(1, ids.size())) {
                join(user, room);
            }
            showLoaded();
            assertEquals(10, V2.rows(list));
            // Page 1 shows 10 rows, and reaching the end loads the next page, for 11.
            V2.scroll(list, 1); // to the end: the next page
            Ui.waitUntil(() -> V2.rows(list) == 11);
            V2.scroll(list, -1);
            assertTrue(((PullToRefreshListView) page.getView().findViewById(R.id.checked_list_view)).pullToRefresh());
            // A refresh replaces the rows rather than appending: back to 10, with the first row
            // named 测试11.
            Ui.waitUntil(() -> V2.rows(list) == 10 && "测试11".equals(first()));
        } finally {
            V2.remove(ids);
        }
    }

    @Test
    public void loggedOutTheCartAsksToLogInAndAnEmptyCartSaysSo() {
        // Not signed in, the login panel shows and its retry button opens LoginActivity.
        show();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.checked_login_main).getVisibility());
        page.getView().findViewById(R.id.load_retry).performClick();
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.signIn();
        show();
        // Signed in with nothing in the cart, a new fragment shows its reload_retry view and no
        // rows.
        Ui.waitUntil(() -> page.getView().findViewById(R.id.reload_retry) != null);
        assertEquals(0, V2.rows(list));
    }
}
