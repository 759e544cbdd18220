package com.raldevio.rental.v2browse;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.MainActivity;


import java.util.ArrayList;
import java.util.List;

/** Shared steps of the v2 browse tests. */
class V2 {
    /** Shows the page in MainActivity's content_frame, as its host. */
    static <T extends Fragment> T show(T page) {
        MainActivity main = Ui.open(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commitNow();
        return page;
    }

    /** Rows of a pull-to-refresh list (without its header). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
    }

    /** Scrolls as a finger does until the list's end (1) or top (-1). */
    static void scroll(ListView list, int direction) {
        Ui.waitUntil(() -> {
            list.scrollListBy(direction * list.getHeight() / 2);
            return !list.canScrollVertically(direction);
        });
    }

    /** A community of the test's own with rooms priced 2100, 2200, ... (ids: community first). */
    static List<Long> community(int rooms) {
        List<Long> ids = new ArrayList<>();
        ids.add(Backend.addRow("communities", "{\"name\":\"测试小区\",\"address\":\"杭州市测试路1号\",\"latitude\":30.3,"
                + "\"longitude\":120.1,\"cityName\":\"杭州\",\"addressCode\":\"330100\"}"));
        for (int i = 1; i <= rooms; i++) {
            ids.add(Backend.addRow("v2rooms", "{\"communityId\":" + ids.get(0) + ",\"name\":\"测试" + i + "\",\"price\":"
                    + (2000 + 100 * i) + ",\"size\":" + (20 + i) + ",\"type\":1,\"status\":\"AVAILABLE\"}"));
        }
        return ids;
    }

    static void remove(List<Long> ids) {
        Backend.removeRow("communities", ids.get(0));
        for (Long id : ids.subList(1, ids.size())) {
            Backend.removeRow("v2rooms", id);
        }
    }
}
