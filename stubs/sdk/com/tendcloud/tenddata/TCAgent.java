// Stand-in for the TalkingData analytics SDK's TCAgent: nothing is reported; events are kept in
// memory ({id, label} pairs in EVENTS) so a test can read them.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    public static final List<String[]> EVENTS = new ArrayList<>();

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(new String[]{eventId, label});
    }
}
