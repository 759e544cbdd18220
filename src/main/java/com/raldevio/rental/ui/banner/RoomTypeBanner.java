/*
 * Builds one banner page per room type: each page inflates the room type item layout and fills the
 * address, minimum price, category label, layout summary and picture from the RoomBean at the page
 * position. The address is read from the room's HouseStoreBean and the image URL from its
 * PictureBean. The image box is full width with a 15:10 height, and a missing picture, an empty
 * URL or an empty list shows the no_image drawable.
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
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.PictureBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.utils.ViewUtils;

import java.lang.reflect.Field;

public class RoomTypeBanner extends BaseIndicatorBanner<RoomBean, RoomTypeBanner> {

	public RoomTypeBanner(Context context) {
		this(context, null, 0);
	}

	public RoomTypeBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomTypeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onTitleSlect(TextView tv, int position) {
	}

	@Override
	public View onCreateItemView(int position) {
		View inflate = View.inflate(context, R.layout.item_room_type,null);
		TextView houseAddress= ViewUtils.findView(inflate,R.id.tv_house_address);
		TextView houseConfig=ViewUtils.findView(inflate,R.id.tv_house_config);
		TextView minPrice=ViewUtils.findView(inflate,R.id.tv_min_price);
		TextView tvCategory= ViewUtils.findView(inflate,R.id.tv_category);
		ImageView mIv = ViewUtils.findView(inflate, R.id.iv_house);
		int width = dm.widthPixels;
		// Same two-thirds height as the appointment pages; for a width of 720 the height is 480.
		int height = (int) (width * 10 * 1.0f / 15);
		mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mIv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		if (list != null&& list.size()>0) {
			RoomBean roomBean = list.get(position);
			HouseStoreBean houseStore = roomBean.getHouseStore();
			// The cast drops any fraction, so 1999.9 shows as "1999"; appending "" passes text,
			// not an int that setText would take as a resource id.
			minPrice.setText((int) roomBean.getMinPrice()+"");
			houseAddress.setText(houseStore.getAddress());
			try {
				// background drawable id looked up by category name
				Field field = R.drawable.class.getField("bg_category_"+roomBean.getCategory().toLowerCase());
				tvCategory.setBackgroundResource(field.getInt(null));
			} catch (Exception e) {
			}
			String houseLayout = TextUtils.isEmpty(roomBean.getHouseLayout()) ? "" : roomBean.getHouseLayout();
			// Read as four single-digit counts. For example, "3121" shows as 3室1厅2卫1厨. A layout
			// of fewer than four characters shows nothing.
			char[] chars=new char[houseLayout.length()];
			for(int i=0;i<houseLayout.length();i++){
				chars[i]=houseLayout.charAt(i);
			}
			houseConfig.setText(chars.length < 4 ? "" : chars[0] +"室"+ chars[1] +"厅"+ chars[2] +"卫"+ chars[3] +"厨");
			PictureBean picture = roomBean.getPicture();
			// A null picture and an empty URL both end in no_image, so every page shows some
			// image.
			if (picture!=null){
				String url = picture.getUrl();
				if (!TextUtils.isEmpty(url)){
					Glide.with(context).load(url).override(width, height).centerCrop().placeholder(R.drawable.no_image).into(mIv);
				}else {
					mIv.setImageResource(R.drawable.no_image);
				}
			}else {
				mIv.setImageResource(R.drawable.no_image);
			}
		} else {
			// With no data the page shows only the placeholder, and the texts keep their layout
			// values.
			mIv.setImageResource(R.drawable.no_image);
		}
		return inflate;
	}
}
