/*
 * Shows the service terms; the back button closes the screen, and the call button asks for
 * confirmation before ServiceCallPhoneClickListener dials.
 */
package com.raldevio.rental.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;

/**
 * 服务条款, with the button that calls the service line
 */
public class ServiceProvisionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The service line; ServiceCallPhoneClickListener dials its fallback while this is empty.
     */
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provision);
        ((TextView) findViewById(R.id.tv_title)).setText("服务条款");
        findViewById(R.id.btn_top_back).setOnClickListener(this);
        findViewById(R.id.btn_call_service).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.btn_call_service:
                // Only the positive button has a listener, which receives this activity; the
                // negative button passes null, so it just closes the dialog without dialing.
                new AlertDialog.Builder(this).setMessage("拨打客服电话？")
                        .setPositiveButton("拨打", new ServiceCallPhoneClickListener(this))
                        .setNegativeButton("取消", null).create().show();
                break;
        }
    }
}
