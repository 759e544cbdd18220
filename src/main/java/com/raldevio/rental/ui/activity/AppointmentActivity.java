/*
 * Books a house viewing: the user taps the start or end field, picks an hour from a wheel dialog,
 * and submit posts houseTypeId, startTime and endTime. The reply comes back through handleMessage
 * under code 100, where a successful ResultBean finishes the screen with a result, while the
 * negative codes show errors or send the user to login.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.widget.WheelView;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 预约看房 (extras houseTypeId, houseName, category): the start and end of the viewing, picked
 * from the hours of the next days; returns RESULT_OK with success "true" once booked.
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    WheelView itemPicker;
    TextView startText;
    TextView endText;
    private long houseTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // Defaults to -1 when the extra is missing, and that value is then sent as the string
        // "-1".
        houseTypeId = getIntent().getLongExtra("houseTypeId", -1);
        ((TextView) findViewById(R.id.tv_title)).setText("预约看房");
        ((TextView) findViewById(R.id.tv_house_name)).setText(getIntent().getStringExtra("houseName"));
        TextView category = (TextView) findViewById(R.id.tv_category);
        category.setText(getIntent().getStringExtra("category"));
        startText = (TextView) findViewById(R.id.tv_start_time);
        endText = (TextView) findViewById(R.id.tv_end_time);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_top_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                showPicker(1);
                break;
            case R.id.tv_end_time:
                showPicker(2);
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_top_back:
                finish();
                break;
        }
    }

    /** The picker dialog; type 1 sets the start, 2 the end. */
    private void showPicker(int type) {
        View view = View.inflate(this, R.layout.dialog_wheel_picker, null);
        itemPicker = (WheelView) view.findViewById(R.id.wheel_view);
        itemPicker.setOffset(1);
        // The list is rebuilt on every open, so its first day always follows the day the dialog
        // appears.
        itemPicker.setItems(viewingTimes());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The confirm listener receives the type, so one dialog layout serves both the start and
        // the end field.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new SelectItemClickListener(this, type, dialog));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.show();
    }

    /** Each hour from 9:00 to 20:00 of the next seven days. */
    private static List<String> viewingTimes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.CHINA);
        // Starts from the current moment; adding a day before each inner loop means today is never
        // listed.
        Calendar day = Calendar.getInstance();
        List<String> times = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            for (int h = 9; h <= 20; h++) {
                // Only the hour is set; minutes stay from the current time but the pattern prints
                // a literal 00. Example: if today is day D, the list runs from D+1 09:00 to D+7
                // 20:00, 7 days times 12 hours giving 84 entries.
                day.set(Calendar.HOUR_OF_DAY, h);
                times.add(format.format(day.getTime()));
            }
        }
        return times;
    }

    private void submit() {
        // Both times must be picked before any request is built; an empty field shows a toast and
        // stops here.
        if (TextUtils.isEmpty(startText.getText()) || TextUtils.isEmpty(endText.getText())) {
            ToastUtils.showToast(MyApplication.getInstance(), "请选择看房时间");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("houseTypeId", houseTypeId + "");
        params.put("startTime", startText.getText().toString());
        params.put("endTime", endText.getText().toString());
        // Sent with what code 100 through the activity's handler, so the reply reaches the case
        // 100 branch of handleMessage.
        RequestSender.request(Request.Method.POST, handler, 100, null, "http://203.0.113.10:8001/appointment/addAppointment", params, null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // -1 carries a message text from the reply, shown as is; -2 and -3 both show a generic
            // network failure.
            case -1:
                ToastUtils.showToast(MyApplication.getInstance(), String.valueOf(msg.obj));
                break;
            case -2:
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "网络请求失败");
                break;
            case -4:
                // Opens login in a new task and clears the current one, so back cannot return to
                // this screen.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case 100:
                // When isSuccess is false nothing is shown and the screen stays open.
                if (JSON.parseObject((String) msg.obj, ResultBean.class).isSuccess()) {
                    setResult(RESULT_OK, new Intent().putExtra("success", "true"));
                    finish();
                }
                break;
        }
    }
}
