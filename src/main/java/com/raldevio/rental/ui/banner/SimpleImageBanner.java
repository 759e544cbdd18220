/*
 * Builds one banner page per BannerBean, taking the bean's picture string as the image URL. Each
 * page is full width and 360/640 of the width tall, loads the URL with Glide, and shows the
 * no_image drawable when the URL is empty or list has no items.
 */
package com.raldevio.rental.ui.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.raldevio.rental.R;
import com.raldevio.rental.model.BannerBean;
import com.raldevio.rental.utils.ViewUtils;

public class SimpleImageBanner extends BaseIndicatorBanner<BannerBean, SimpleImageBanner> {

	public SimpleImageBanner(Context context) {
		this(context, null, 0);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onTitleSlect(TextView tv, int position) {
	}

	@Override
	public View onCreateItemView(int position) {
		View inflate = View.inflate(context, R.layout.adapter_simple_image,null);
		ImageView mIv = ViewUtils.findView(inflate, R.id.iv);
		int width = dm.widthPixels;
		// For a width of 1440, (int)(1440 * 360 * 1.0f / 640) = 810.
		int height = (int) (width * 360 * 1.0f / 640);
		mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mIv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// With an empty list the page still gets a sized placeholder image, so the banner keeps
		// its height.
		if (list != null&& list.size()>0) {
			BannerBean bannerBean = list.get(position);
			String url = bannerBean.getPicture();
			if (!TextUtils.isEmpty(url)){
				// centerCrop on both the request and the view fills the fixed box at the image's
				// own aspect ratio, cropping the overflow.
				Glide.with(context).load(url).override(width, height).centerCrop().placeholder(R.drawable.no_image).into(mIv);
			}else {
				mIv.setImageResource(R.drawable.no_image);
			}
		} else {
			mIv.setImageResource(R.drawable.no_image);
		}
		return inflate;
	}
}
