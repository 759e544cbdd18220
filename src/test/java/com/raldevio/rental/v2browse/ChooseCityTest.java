/*
 * Tests ChooseCityActivity, which lists the cities that SplashActivity caches in the "Cities"
 * shared preferences, sorts them by pinyin, filters them as the user types and sets the picked
 * city. tearDown resets MyApplication's city, so a pick does not carry over into the next test.
 */
package com.raldevio.rental.v2browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.raldevio.rental.R;
import com.raldevio.rental.application.MyApplication;
import com.raldevio.rental.model.SortModel;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.ChooseCityActivity;
import com.raldevio.rental.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    @After
    public void tearDown() {
        MyApplication.resetCity();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void theSplashsCitiesAreSortedByPinyinFilteredAndAPickSetsTheCity() {
        Backend.url();
        Ui.open(SplashActivity.class);
        // Waits until the splash has stored a non-zero city count, so the picker has a cache to
        // read.
        Ui.waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("Cities", 0).getInt("count", 0) > 0);
        ChooseCityActivity screen = Ui.open(ChooseCityActivity.class);
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertEquals(Arrays.asList("北京", "杭州", "上海"), names(list));
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("SH");
        assertEquals(Arrays.asList("上海"), names(list));
        Ui.allowNextEvent();
        // Item 0 of the filtered list; picking it sets the city, returns RESULT_OK with
        // "result"="city" and finishes the screen.
        shadowOf(list).performItemClick(0);
        assertEquals("上海", MyApplication.getCityName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("city", shadowOf(screen).getResultIntent().getStringExtra("result"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutCachedCitiesTheToastSaysSo() {
        // No splash ran in this test, so there is no city cache and the picker only toasts.
        Ui.open(ChooseCityActivity.class);
        assertEquals("没有获取到城市数据，请检查网络后重新打开软件", ShadowToast.getTextOfLatestToast());
    }
}
