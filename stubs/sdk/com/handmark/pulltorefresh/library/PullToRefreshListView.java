// Stand-in for PullToRefresh's PullToRefreshListView: a ListView whose first row is the refresh
// header (so adapter item i is list position i + 1). The last-item-visible listener is called
// each time the list's last row comes into view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final TextView headerText;
    private OnLastItemVisibleListener lastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ListView listView = new ListView(context);
        FrameLayout header = new FrameLayout(context);
        headerText = new TextView(context);
        headerText.setText("正在刷新…");
        headerText.setVisibility(View.GONE);
        header.addView(headerText);
        listView.addHeaderView(header, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                boolean atEnd = total > listView.getHeaderViewsCount() && first + visible >= total;
                // This stub calls the listener from onScroll as soon as the last row comes into
                // view. The PullToRefresh library keeps this flag in onScroll but calls the
                // listener from onScrollStateChanged, only when scrolling returns to idle.
                if (atEnd && !lastItemVisible && lastItemVisibleListener != null)
                    lastItemVisibleListener.onLastItemVisible();
                lastItemVisible = atEnd;
            }
        });
        setRefreshableView(listView);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    @Override
    void onRefreshingChanged(boolean refreshing) {
        headerText.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
