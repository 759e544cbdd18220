/*
 * A ViewPager whose pages are the root views of a list of ZoomItem entries, added and removed by
 * position through the inner adapter. Once the page change delegate is installed, every scroll
 * step interpolates margins on the animation views of the current and next pages, so the leaving
 * page shrinks and the arriving page grows by up to 15dp on each side. Page clicks are reported
 * with their position through OnItemClickListener. The adapter and the delegate both read the
 * shared list field, so initList must be called before either is used.
 */
package com.raldevio.rental.ui.widget;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ZoomViewPager extends ViewPager {
    public Context mContext;
    public int realSize = -1;
    /**
     * Each entry is one page, indexed by pager position.
     */
    public List<ZoomItem> list = new ArrayList<ZoomItem>();
    private CutomPagerAdapter mAdapterDefault = null;
    public OnItemClickListener onItemClickListener;

    public ZoomViewPager(Context context) {
        super(context);
        this.mContext = context;
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Creates the adapter lazily and returns that same instance afterwards; it reads the list
     * field on each call, so a list set later through initList is used too.
     */
    public CutomPagerAdapter getAdapterDefault() {
        if (mAdapterDefault == null) {
            mAdapterDefault = new CutomPagerAdapter();
        }

        return mAdapterDefault;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void initList(List<ZoomItem> list) {
        this.list = list;
        this.realSize = list.size() - 2;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Installs the given delegate as this pager's page change listener.
     */
    public void setOnPageChangeListenerDelegate(OnPageChangeListenerDelegate listener) {
        super.setOnPageChangeListener(listener);
    }

    /**
     * Replaces the view's layout params with match-parent size and equal margins on all four
     * sides, truncating the float to whole pixels, then asks the parent to lay out again so the
     * new margins take effect.
     */
    final void executeAnimator(LinearLayout animationView, float margins) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins((int) margins, (int) margins, (int) margins, (int) margins);
        animationView.setLayoutParams(params);
        animationView.getParent().requestLayout();
    }

    public class CutomPagerAdapter extends PagerAdapter {

        public CutomPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (list != null && list.size() != 0) {
                container.removeView(list.get(position).getRootView());
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View v = null;
            if (list != null && list.size() != 0) {
                // The page's own root view is returned as the page key, which is why
                // isViewFromObject compares by identity; with an empty list nothing is added and
                // null is returned.
                v = list.get(position).getRootView();
                // The listener keeps the position given here, so a click reports the index this
                // page was created for.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
                container.addView(v);
            }
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    public static class FloatEvaluator implements TypeEvaluator<Number> {
        public FloatEvaluator(){
        }

        @Override
        public Float evaluate(float fraction, Number startValue, Number endValue) {
            float startFloat = startValue.floatValue();
            return startFloat + fraction * (endValue.floatValue() - startFloat);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class OnPageChangeListenerDelegate implements ViewPager.OnPageChangeListener {

        private FloatEvaluator floatEvaluator;

        public OnPageChangeListenerDelegate() {
            floatEvaluator = new FloatEvaluator();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout next =null;
            int zoomSize = getChangePx();
            // The last page has no next page, so only the current one is resized.
            if (position != list.size() - 1) {
                next = list.get(position + 1).getAnimationView();
            }
            LinearLayout current = list.get(position).getAnimationView();
            // As the offset goes from 0 to 1, the current page's margin grows from 0 to zoomSize
            // while the next page's falls from zoomSize to 0 (the absolute value of -zoomSize..0);
            // with zoomSize 30 and offset 0.5, both get 15.
            float nextMargins = floatEvaluator.evaluate(positionOffset,-zoomSize,0);
            float currentMargins = floatEvaluator.evaluate(positionOffset,0,zoomSize);
            if (position != list.size() - 1) {
                executeAnimator(next,Math.abs(nextMargins));
            }
            executeAnimator(current,currentMargins);
        }

        public int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 2 gives
            // 30.5, which is cast to 30.
            return (int) (dpValue * scale + 0.5);
        }

        public int getChangePx(){
            // The largest margin, 15dp converted to pixels for the current display density.
            return dip2px(mContext,15);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
