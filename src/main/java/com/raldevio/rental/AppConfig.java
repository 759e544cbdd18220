package com.raldevio.rental;

import android.support.v4.view.ViewPager;

import com.flyco.banner.transform.DepthTransformer;
import com.flyco.banner.transform.FadeSlideTransformer;
import com.flyco.banner.transform.FlowTransformer;
import com.flyco.banner.transform.RotateDownTransformer;
import com.flyco.banner.transform.RotateUpTransformer;
import com.flyco.banner.transform.ZoomOutSlideTransformer;

public class AppConfig {
	/**
	 * Holds classes, not instances, so each use must create its own transformer. The six entries
	 * have fixed indices 0 to 5.
	 */
	public static Class<? extends ViewPager.PageTransformer>[] transformers = new Class[]{
			DepthTransformer.class,
			FadeSlideTransformer.class,
			FlowTransformer.class,
			RotateDownTransformer.class,
			RotateUpTransformer.class,
			ZoomOutSlideTransformer.class};
	/**
	 * Public, static and not final, so any class can reassign these at runtime.
	 */
	public static String appId = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";
	public static String defaultText = "";

}
