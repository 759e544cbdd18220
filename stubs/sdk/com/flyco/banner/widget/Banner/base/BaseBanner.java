/*
 * Draws a banner of one ViewPager and a bottom bar that holds a title and the indicator row.
 * Nothing is shown until startScroll runs after setSource and the other setters. It installs the
 * adapter over the list, the optional page transformer and the subclass's indicator row. It then
 * posts scrollTask, which moves one page every period and wraps from the last page to the first:
 * with 3 items, page 2 goes to (2+1)%3 = 0. The page change listener keeps the indicator and title
 * in step, and detaching the view removes the pending task.
 */
package com.flyco.banner.widget.Banner.base;

/*
 * Stand-in for FlycoBanner 1.2.0's BaseBanner (the library is not served), written from the
 * app's callers: a RelativeLayout holding a ViewPager whose pages are onCreateItemView(position),
 * a bottom bar with a title and the indicators, item clicks, page transformer and auto scroll.
 */

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    protected Context context;
    protected DisplayMetrics dm;
    protected List<E> list = new ArrayList<>();
    protected ViewPager viewPager;
    protected int currentPosition;

    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicatorContainer;
    private boolean titleShow = true;
    private boolean autoScrollEnable = true;
    private final long period = 5000;
    private Class<? extends ViewPager.PageTransformer> transformerClass;
    private OnItemClickL onItemClickL;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
            }
            postDelayed(this, period);
        }
    };

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.dm = context.getResources().getDisplayMetrics();

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp2px(10);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        bottomBar.addView(indicatorContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setCurrentIndicator(position);
                onTitleSlect(titleView, position);
            }
        });
    }

    /** Creates the page shown for the given position. */
    public abstract View onCreateItemView(int position);

    /** Fills the title bar for the page selected. */
    public abstract void onTitleSlect(TextView tv, int position);

    /** Creates the indicator row for the current list. */
    public abstract View onCreateIndicator();

    /** Marks the indicator of the page selected. */
    public abstract void setCurrentIndicator(int position);

    public T setSource(List<E> list) {
        this.list = list;
        return self();
    }

    public T setTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return self();
    }

    public T setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
        return self();
    }

    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        this.transformerClass = transformerClass;
        return self();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    /** Shows the pages of the list from the first one and starts scrolling if enabled. */
    public void startScroll() {
        pauseScroll();
        if (list == null || list.isEmpty()) {
            return;
        }
        currentPosition = 0;
        viewPager.setAdapter(new InnerAdapter());
        if (transformerClass != null) {
            try {
                viewPager.setPageTransformer(true, transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleView.setVisibility(titleShow ? VISIBLE : GONE);
        indicatorContainer.removeAllViews();
        indicatorContainer.addView(onCreateIndicator());
        ((LinearLayout.LayoutParams) indicatorContainer.getLayoutParams()).weight = titleShow ? 0 : 1;
        setCurrentIndicator(0);
        onTitleSlect(titleView, 0);
        if (autoScrollEnable && list.size() > 1) {
            postDelayed(scrollTask, period);
        }
    }

    private void pauseScroll() {
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseScroll();
    }

    protected int dp2px(float dp) {
        return (int) (dp * dm.density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View item = onCreateItemView(position);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
