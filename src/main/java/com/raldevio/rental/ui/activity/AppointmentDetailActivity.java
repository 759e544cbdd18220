/*
 * Collects a room booking: the lease is picked from a wheel dialog built from LEASES, the tenant
 * name and ID number are typed in, and submit posts roomId, userName, userIdcard and days with the
 * token header. The post runs through xUtils with AppointmentCallback taking this activity, and
 * the progress dialog is shown just before it starts.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.widget.WheelView;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订房间 (extras roomId, phone): the tenant, the lease picked as "name(detail)", submitted as an
 * order; AppointmentCallback opens its deposit payment.
 */
public class AppointmentDetailActivity extends BaseActivity implements View.OnClickListener {
    /** Lease names and their details. */
    private static final String[][] LEASES = {{"三个月", "90天"}, {"半年", "180天"}, {"一年", "365天"}};
    ProgressDialog loadingDialog;
    WheelView itemPicker;
    TextView selectedNameText;
    TextView selectedDetailText;
    private EditText userNameEdit;
    private EditText idcardEdit;
    private long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        // Falls back to -1 when the extra is missing; that number is then posted as the roomId.
        roomId = getIntent().getLongExtra("roomId", -1);
        ((TextView) findViewById(R.id.tv_title)).setText("预订房间");
        ((TextView) findViewById(R.id.tv_phone)).setText(getIntent().getStringExtra("phone"));
        selectedNameText = (TextView) findViewById(R.id.tv_lease_name);
        selectedDetailText = (TextView) findViewById(R.id.tv_lease_detail);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        idcardEdit = (EditText) findViewById(R.id.et_user_idcard);
        // Created once here and reused for every submit.
        loadingDialog = createProgressDialog(this, "正在提交...");
        selectedNameText.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_top_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lease_name:
                showPicker();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_top_back:
                finish();
                break;
        }
    }

    private void showPicker() {
        View view = View.inflate(this, R.layout.dialog_wheel_picker, null);
        itemPicker = (WheelView) view.findViewById(R.id.wheel_view);
        List<String> items = new ArrayList<>();
        // Each entry joins name and detail, so {"半年", "180天"} becomes 半年(180天).
        for (String[] lease : LEASES) {
            items.add(lease[0] + "(" + lease[1] + ")");
        }
        itemPicker.setOffset(1);
        itemPicker.setItems(items);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The confirm listener is handed this activity and the dialog; the activity's
        // resolveDetail maps a lease name such as 一年 back to 365天.
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ConfirmSelectClickListener(this, dialog));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelDialogListener(this, dialog));
        dialog.show();
    }

    /** The detail of the lease with the name. */
    String resolveDetail(String name) {
        // Scans LEASES in order and compares names exactly; an unknown name, or one still carrying
        // its (detail) suffix, gives an empty string.
        for (String[] lease : LEASES) {
            if (lease[0].equals(name)) {
                return lease[1];
            }
        }
        return "";
    }

    private void submit() {
        // Checks the detail text rather than the name, since days is taken from it.
        if (TextUtils.isEmpty(selectedDetailText.getText())) {
            ToastUtils.showToast(MyApplication.getInstance(), "请选择租期");
            return;
        }
        // Name and ID number are only checked for emptiness.
        if (TextUtils.isEmpty(userNameEdit.getText()) || TextUtils.isEmpty(idcardEdit.getText())) {
            ToastUtils.showToast(MyApplication.getInstance(), "请填写入住人姓名和身份证号");
            return;
        }
        RequestParams params = new RequestParams("http://203.0.113.10:8001/roomOrder/addRoomOrder");
        // The token comes from AppConfig.token as it stands when submit runs.
        params.addHeader("token", AppConfig.token);
        params.addBodyParameter("roomId", roomId + "");
        params.addBodyParameter("userName", userNameEdit.getText().toString());
        params.addBodyParameter("userIdcard", idcardEdit.getText().toString());
        // Strips the day sign so the server gets a bare count: 180天 is sent as 180.
        params.addBodyParameter("days", selectedDetailText.getText().toString().replace("天", ""));
        // Shown before the asynchronous post starts so the user sees progress at once.
        loadingDialog.show();
        x.http().post(params, new AppointmentCallback(this));
    }
}
