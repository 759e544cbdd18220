package com.raldevio.rental.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldevio.rental.R;

/**
 * Picture views for the banners.
 */
public class ViewFactory {

	/**
	 * A banner picture (layout view_banner) loading the url, no_image until it arrives.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		Glide.with(context).load(url).placeholder(R.drawable.no_image).centerCrop().into(imageView);
		return imageView;
	}
}
