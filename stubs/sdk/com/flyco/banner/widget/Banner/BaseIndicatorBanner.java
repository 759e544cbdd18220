/*
 * Builds the indicator row that BaseBanner.startScroll places in the bottom bar: one ImageView per
 * list entry, 6 dp square by default, spaced by the gap and painted unselected. On each page
 * change, setCurrentIndicator repaints every view and plays a new instance of the select animator
 * on the new position. It plays the same animator reversed on the previous position, then stores
 * the new position for the next call.
 */
package com.flyco.banner.widget.Banner;

/*
 * Stand-in for FlycoBanner 1.2.0's BaseIndicatorBanner (the library is not served), written from
 * the app's callers: a row of indicators, drawable resources (style 0) or white rounded
 * rectangles, with the select animation played on the selected one and reversed on the last one.
 */

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.banner.animation.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    public static final int STYLE_DRAWABLE_RESOURCE = 0;
    public static final int STYLE_CORNER_RECTANGLE = 1;

    private final List<ImageView> indicatorViews = new ArrayList<>();
    private int indicatorStyle = STYLE_CORNER_RECTANGLE;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorGap;
    private int unselectRes;
    private int selectRes;
    private Class<? extends BaseAnimator> selectAnimClass;
    private int lastPosition = -1;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorWidth = dp2px(6);
        indicatorHeight = dp2px(6);
        indicatorGap = dp2px(6);
    }

    public T setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return self();
    }

    /** Takes effect only with STYLE_DRAWABLE_RESOURCE, so the style is set first. */
    public T setIndicatorSelectorRes(int unselectRes, int selectRes) {
        if (indicatorStyle == STYLE_DRAWABLE_RESOURCE) {
            this.unselectRes = unselectRes;
            this.selectRes = selectRes;
        }
        return self();
    }

    public T setIndicatorWidth(float dp) {
        indicatorWidth = dp2px(dp);
        return self();
    }

    public T setIndicatorGap(float dp) {
        indicatorGap = dp2px(dp);
        return self();
    }

    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return self();
    }

    @Override
    public View onCreateIndicator() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        indicatorViews.clear();
        lastPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            lp.leftMargin = i == 0 ? 0 : indicatorGap;
            row.addView(iv, lp);
            indicatorViews.add(iv);
            showIndicator(iv, false);
        }
        return row;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            showIndicator(indicatorViews.get(i), i == position);
        }
        if (selectAnimClass != null && position < indicatorViews.size()) {
            try {
                selectAnimClass.newInstance().play(indicatorViews.get(position));
                if (lastPosition >= 0 && lastPosition != position && lastPosition < indicatorViews.size()) {
                    selectAnimClass.newInstance().setInterpolator(new ReverseInterpolator(this))
                            .play(indicatorViews.get(lastPosition));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastPosition = position;
    }

    private void showIndicator(ImageView iv, boolean selected) {
        if (indicatorStyle == STYLE_DRAWABLE_RESOURCE) {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(selected ? selectRes : unselectRes);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp2px(3));
            shape.setColor(selected ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            iv.setBackground(shape);
        }
        iv.setSelected(selected);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
