/*
 * Builds one banner page per picture, each a single image that is full width and 360/640 of the
 * width tall. Each page loads the PictureBean's URL with Glide, and shows the no_image drawable
 * when the URL is empty or list has no items.
 */
package com.raldevio.rental.ui.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.raldevio.rental.R;
import com.raldevio.rental.model.PictureBean;
import com.raldevio.rental.utils.ViewUtils;

public class RoomImageBanner extends BaseIndicatorBanner<PictureBean, RoomImageBanner> {

    public RoomImageBanner(Context context) {
        this(context, null, 0);
    }

    public RoomImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // For a width of 1080, 1080 * 360 / 640f = 607.5, truncated to 607.
        int height = (int) (width * 360 * 1.0f / 640);
        mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        Log.d("githing", "mDatas ======= "+list.size());
        if (list != null&& list.size()>0) {
            String url = list.get(position).getUrl();
            if (!TextUtils.isEmpty(url)){
                // centerCrop here and CENTER_CROP on the view make the picture fill the fixed box
                // at its own aspect ratio, cutting off the overflow.
                Glide.with(context).load(url).override(width, height).centerCrop().placeholder(R.drawable.no_image).into(mIv);
            }else {
                mIv.setImageResource(R.drawable.no_image);
            }
        } else {
            // With an empty list the page still gets a sized placeholder, so the banner keeps its
            // height.
            mIv.setImageResource(R.drawable.no_image);
        }
        return inflate;
    }
}
