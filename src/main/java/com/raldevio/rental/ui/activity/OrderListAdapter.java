/*
 * Binds each RoomOrderBean in OrderListActivity's order list to a reused row. Any countdown still
 * tied to the holder is cancelled first. The order status then picks the status text, the pay area
 * and the description line; an unpaid order also gets a pay listener and a twenty-minute countdown
 * from its creation time. Stay dates, room number, store name and address, a layout summary and
 * the first house-type picture follow. New timers go into the activity's shared timers list, which
 * the cancel loop scans on every bind.
 */
package com.raldevio.rental.ui.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseBean;
import com.raldevio.rental.model.PictureBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.model.RoomOrderBean;
import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;
import com.raldevio.rental.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

class OrderListAdapter extends BaseRecyclerAdapter<RoomOrderBean> {
    /**
     * The owning screen; its timers list and houseStore field are shared with this adapter.
     */
    final OrderListActivity activity;

    OrderListAdapter(OrderListActivity activity, Context context, int layoutId, List<RoomOrderBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(CommonViewHolder holder, RoomOrderBean bean) {
        // A countdown of the order this holder showed before stops, so it cannot write over this row.
        for (CountDownTimer timer : activity.timers) {
            // The cast needs every entry in timers to be an OrderItemCountDownTimer.
            if (((OrderItemCountDownTimer) timer).holder == holder) {
                timer.cancel();
            }
        }
        // A null bean leaves the row as the previous bind set it.
        if (bean != null) {
            /** 1 订单状态*/
            String status = bean.getStatus();
            // 待支付
            if ("NOT_PAYED".equals(status)) {
                holder.setText(R.id.tv_status, "\u5F85\u652F\u4ED8");
                holder.setOnClickListener(R.id.btn_pay, new PayClickListener(this, bean));
                // The deadline is creation time plus 20 minutes. For example, created at 10:00 and
                // bound at 10:05 gives remaining = 900000 ms, which ticks once per second.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(bean.getGmtCreated());
                calendar.add(Calendar.MINUTE, 20);
                long remaining = calendar.getTimeInMillis() - System.currentTimeMillis();
                // Zero or negative remaining starts no timer; the pay listener set above stays,
                // and only clickability is turned off.
                if (remaining > 0) {
                    CountDownTimer timer = new OrderItemCountDownTimer(this, remaining, 1000, holder);
                    timer.start();
                    // Recorded so a later bind of the same holder can cancel it.
                    activity.timers.add(timer);
                } else {
                    /** 未能及时支付不能再支付 */
                    holder.setClickable(R.id.btn_pay, false);
                }
                /** 显示支付按钮 */
                holder.setVisible(R.id.rl_pay, true);
                /** 隐藏说明文字 */
                holder.setVisible(R.id.tv_time_desp, false);
            }
            // 待确认，付款后未确认
            else if ("PAYED".equals(status)) {
                holder.setText(R.id.tv_status, "\u5F85\u786E\u8BA4");
                holder.setText(R.id.tv_time_desp, "\u7BA1\u5BB6\u4F1A\u5C3D\u5FEB\u8054\u7CFB\u4F60");
                holder.setVisible(R.id.rl_pay, false);
                holder.setVisible(R.id.tv_time_desp, true);
            }
            // 已取消（系统取消或管理员取消）
            else if ("SYSTEM_CANCEL".equals(status) || "ADMIN_CANCEL".equals(status)) {
                holder.setText(R.id.tv_status, "\u5DF2\u53D6\u6D88");
                holder.setVisible(R.id.rl_pay, false);
                holder.setVisible(R.id.tv_time_desp, false);
            }
            // 已预定
            else if ("CONFIRMED".equals(status)) {
                holder.setText(R.id.tv_status, "\u5DF2\u9884\u5B9A");
                holder.setText(R.id.tv_time_desp, "");
                // The first setText is overwritten at once; only this date-based text is shown.
                holder.setText(R.id.tv_time_desp, "\u8BF7\u5728" + DateUtils.formatTime(bean.getStartTime()) + " 23\uFF1A59\u524D\u529E\u7406\u5165\u4F4F");
                holder.setVisible(R.id.rl_pay, false);
                holder.setVisible(R.id.tv_time_desp, true);
            }

            /** 2 入住时间 */
            holder.setText(R.id.tv_live_time, DateUtils.formatTime(bean.getStartTime()) + "-" + DateUtils.formatTime(bean.getEndTime()));

            /** 3 房间信息 */
            HouseBean room = bean.getRoom();
            if (room != null) {
                /** 3.1 房间 */
                holder.setText(R.id.tv_house_number, room.getHouseNumber());
                /** 3.2 门店 */
                activity.houseStore = room.getHouseStore();
                if (activity.houseStore != null) {
                    holder.setText(R.id.tv_house_name, activity.houseStore.getName());
                    holder.setText(R.id.tv_house_location, activity.houseStore.getAddress());
                }
                /** 3.3 房型 */
                RoomBean houseType = room.getHouseType();
                if (houseType != null) {
                    /** 房型配置 */
                    String layout = TextUtils.isEmpty(houseType.getHouseLayout()) ? "" : houseType.getHouseLayout();
                    // Each character is read as a count; a layout of fewer than four shows nothing.
                    char[] layouts = new char[layout.length()];
                    for (int i = 0; i < layout.length(); i++) {
                        layouts[i] = layout.charAt(i);
                    }
                    // For example, layout "2111" puts the characters 2, 1, 1, 1 before the four
                    // suffix strings. Characters past the fourth are ignored.
                    holder.setText(R.id.tv_house_config, layouts.length < 4 ? "" : layouts[0] + "\u5BA4" + layouts[1] + "\u5385" + layouts[2] + "\u536B" + layouts[3] + "\u53A8");
                    List<PictureBean> pictures = houseType.getPictures();
                    // Only the first picture is loaded; a null or empty list leaves the previous
                    // image in place.
                    if (pictures != null && pictures.size() > 0) {
                        /** 房型图片 */
                        holder.loadImage(R.id.iv_house_picture, pictures.get(0).getUrl());
                    }
                }
            }
        }
    }
}
