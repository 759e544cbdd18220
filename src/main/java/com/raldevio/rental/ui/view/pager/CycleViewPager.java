/*
 * A fragment that shows caller-supplied ImageViews in a ViewPager, with a "current/total" text in
 * the bottom-right corner. onCreateView must run before setData, and setCycle must come before
 * setData because the click positions and the first page depend on it. In cycle mode the caller
 * adds the two extra end views, onPageSelected silently jumps from them to the matching real page,
 * and start() posts a main-thread runnable that advances one page every 4 s until onDestroy.
 */
package com.raldevio.rental.ui.view.pager;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel. With cycling the views come as [last, 1st .. nth, first]: reaching either
 * extra page jumps to the real one, and start() turns the pages every 4 s.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	private ViewPager viewPager;
	private TextView indicator;
	private final List<ImageView> views = new ArrayList<>();
	private ImageCycleViewListener listener;
	private boolean cycle;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself, so once started it runs until removed. Moving on from the last real page
	 * lands on the trailing extra view, which onPageSelected turns into page 1.
	 */
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			handler.postDelayed(this, 4000);
		}
	};

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// The view itself is the page key, so isViewFromObject only needs an identity comparison.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		viewPager = new ViewPager(inflater.getContext());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example with 3 real pictures (5 views): position 0 jumps to 3, the real last
				// picture, and position 4 jumps to 1. Each jump selects the page again, which then
				// updates the indicator. Otherwise position 2 shows "2/3".
				if (cycle && position == 0)
					viewPager.setCurrentItem(views.size() - 2, false);
				else if (cycle && position == views.size() - 1)
					viewPager.setCurrentItem(1, false);
				else
					indicator.setText((cycle ? position : position + 1) + "/" + (cycle ? views.size() - 2 : views.size()));
			}
		});
		root.addView(viewPager);
		indicator = new TextView(inflater.getContext());
		indicator.setVisibility(View.GONE);
		indicator.setTextColor(Color.WHITE);
		root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		return root;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	/**
	 * Shows the views from the given real position (0 is the first picture).
	 */
	public void setData(List<ImageView> views, ImageCycleViewListener listener, int showPosition) {
		this.views.clear();
		this.views.addAll(views);
		this.listener = listener;
		for (int i = 0; i < views.size(); i++) {
			// Reports real indices: with 3 pictures in cycle mode the leading extra view gives -1
			// and the trailing one gives 3.
			final int position = cycle ? i - 1 : i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CycleViewPager.this.listener.onImageClick(position, v);
				}
			});
		}
		adapter.notifyDataSetChanged();
		// The extra leading view shifts real positions by one, so showPosition 0 opens item 1.
		viewPager.setCurrentItem(cycle ? showPosition + 1 : showPosition, false);
		indicator.setText((showPosition + 1) + "/" + (cycle ? views.size() - 2 : views.size()));
	}

	public void start() {
		// Removing first keeps repeated calls from stacking several timers; with cycling off, the
		// call only stops the timer.
		handler.removeCallbacks(turn);
		if (cycle)
			handler.postDelayed(turn, 4000);
	}

	public void showIndicator() {
		indicator.setVisibility(View.VISIBLE);
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Without this the runnable would keep reposting on the main looper after the fragment is
		// gone.
		handler.removeCallbacks(turn);
		super.onDestroy();
	}
}
