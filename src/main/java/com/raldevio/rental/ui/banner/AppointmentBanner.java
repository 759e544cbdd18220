/*
 * Builds one banner page per appointment: each page inflates the appointment item layout and fills
 * it from the element of list at the page position. The house image is full width with a 15:10
 * height and is loaded with Glide from the house-type picture URL, falling back to the no_image
 * drawable when that URL is empty or list has no items. The category label's background is chosen
 * at run time by building a drawable field name from the category.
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
import com.raldevio.rental.model.AppointmentBean;
import com.raldevio.rental.utils.ViewUtils;

import java.lang.reflect.Field;

public class AppointmentBanner extends BaseIndicatorBanner<AppointmentBean, AppointmentBanner> {

    public AppointmentBanner(Context context) {
        this(context, null, 0);
    }

    public AppointmentBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointmentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.item_appointment_list,null);
        TextView houseAddress= ViewUtils.findView(inflate,R.id.tv_house_address);
        TextView houseConfig=ViewUtils.findView(inflate,R.id.tv_house_config);
        TextView lookTime=ViewUtils.findView(inflate,R.id.tv_look_time);
        TextView lookTimeDetial=ViewUtils.findView(inflate,R.id.tv_look_time_detial);
        TextView tvCategory= ViewUtils.findView(inflate,R.id.tv_category);
        ImageView mIv = ViewUtils.findView(inflate, R.id.iv_house);
        int width = dm.widthPixels;
        // Height is two thirds of the width; for a width of 1080, (int)(1080 * 10 * 1.0f / 15) =
        // 720.
        int height = (int) (width * 10 * 1.0f / 15);
        mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        if (list != null&& list.size()>0) {
            AppointmentBean appointment = list.get(position);
            String appointTime = appointment.getAppointmentTime();
            // Splits on single spaces: a time with one space gives part 0 to lookTime and part 1
            // to lookTimeDetial, parts after the second are ignored, and a time with no space
            // leaves both fields as the layout set them.
            String[] dates = appointTime.split(" ");
            if (dates!=null&&dates.length>1){
                lookTime.setText(dates[0]);
                lookTimeDetial.setText(dates[1]);
            }
            houseAddress.setText(appointment.getHouseStoreAddress());
            try {
                // background drawable id looked up by category name
                Field field = R.drawable.class.getField("bg_category_"+appointment.getCategory().toLowerCase());
                tvCategory.setBackgroundResource(field.getInt(null));
            } catch (Exception e) {
            }
            // A null or empty layout becomes "", so the copy loop runs zero times and the config
            // text is cleared.
            String houseLayout = TextUtils.isEmpty(appointment.getHouseLayout()) ? "" : appointment.getHouseLayout();
            // Each character of the layout string is one count. For example, "2110" shows as
            // 2室1厅1卫0厨. A layout of fewer than four characters shows nothing.
            char[] chars=new char[houseLayout.length()];
            for(int i=0;i<houseLayout.length();i++){
                chars[i]=houseLayout.charAt(i);
            }
            houseConfig.setText(chars.length < 4 ? "" : chars[0] +"室"+ chars[1] +"厅"+ chars[2] +"卫"+ chars[3] +"厨");
            String houseTypePicture = appointment.getHouseTypePicture();
            if (!TextUtils.isEmpty(houseTypePicture)){
                // override asks Glide to decode at the box size, and the placeholder shows until
                // the load finishes.
                Glide.with(context).load(houseTypePicture).override(width, height).centerCrop().placeholder(R.drawable.no_image).into(mIv);
            }else {
                mIv.setImageResource(R.drawable.no_image);
            }
        } else {
            // With no data every page gets only the placeholder image, while the texts keep their
            // layout values.
            mIv.setImageResource(R.drawable.no_image);
        }
        return inflate;
    }
}
