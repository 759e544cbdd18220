/*
 * A ScrollView holding one vertical column of equal-height rows: offset blank rows, one clickable
 * row per item, then offset blank rows again. Scrolling to y = index × row height brings that item
 * into the middle of a view that is exactly 2 × offset + 1 rows high. While scrolling,
 * onScrollChanged moves selectedIndex and the black highlight to the row nearest the middle. Call
 * setOffset before setItems, because the padding rows and the child lookup in highlight both use
 * offset.
 */
package com.raldevio.rental.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker column: shows the items with `offset` empty rows above and below; scrolling or tapping
 * an item moves it to the middle row, which is the selected one.
 */
public class WheelView extends ScrollView {
    /**
     * Converted to pixels with the display density: 40 dp at density 2.0 gives 80 px.
     */
    private static final int ROW_HEIGHT_DP = 40;
    private final LinearLayout column;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        column.removeAllViews();
        for (int i = 0; i < offset; i++) {
            column.addView(row(""));
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = row(items.get(i));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            column.addView(row);
        }
        for (int i = 0; i < offset; i++) {
            column.addView(row(""));
        }
        // Resets the selection to the first item on every new list; with no items only the scroll
        // happens.
        select(0);
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    private int rowHeight() {
        return (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /** Always 2 * offset + 1 rows high, so that every item can be scrolled to the middle row. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((2 * offset + 1) * rowHeight(), MeasureSpec.EXACTLY));
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight()));
        return row;
    }

    private void select(int index) {
        highlight(index);
        // The offset blank rows above mean a scroll of index rows puts that item in the middle
        // row. Example: rh 80, index 3 scrolls to y 240.
        smoothScrollTo(0, index * rowHeight());
    }

    private void highlight(int index) {
        selectedIndex = index;
        // Child i + offset skips the leading blank rows, so only item rows change colour.
        for (int i = 0; i < items.size(); i++) {
            ((TextView) column.getChildAt(i + offset)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds the scroll position to the nearest row: t 130 with rh 80 gives (130 + 40) / 80 =
        // 2. The result is clamped to a valid index, and it becomes 0 when the list is empty.
        int index = Math.max(0, Math.min(items.size() - 1, (t + rowHeight() / 2) / rowHeight()));
        // The empty check stops highlight from running when there are no items.
        if (index != selectedIndex && !items.isEmpty()) {
            highlight(index);
        }
    }
}
