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
	public static String token = "";
	/**
	 * The addresses of the backends the app talks to. When the system property "rental.backend"
	 * is set (for example http://127.0.0.1:18001), {@link #rewrite(String)} points each of them at
	 * it; unset, every address stays as the code gives it.
	 */
	public static final String[] backendHosts = {"http://203.0.113.10:8001", "http://api.rental.example",
			"https://api.rental.example", "http://api.example", "http://api.lockvendor.example",
			"https://api.lockmaker.example", "https://api.mch.weixin.qq.com"};

	public static String rewrite(String url) {
		String backend = System.getProperty("rental.backend");
		if (backend == null || backend.isEmpty() || url == null) {
			return url;
		}
		for (String host : backendHosts) {
			if (url.startsWith(host) && (url.length() == host.length() || "/?".indexOf(url.charAt(host.length())) >= 0)) {
				return backend + url.substring(host.length());
			}
		}
		return url;
	}

}
