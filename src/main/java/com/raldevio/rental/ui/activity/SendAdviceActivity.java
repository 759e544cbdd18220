/*
 * Feedback screen where the submit button is off until text is entered, and a submit click shows a
 * success toast, returns RESULT_OK and finishes. The typed text is not read in this class.
 */
package com.raldevio.rental.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_advice)
public class SendAdviceActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView titleText;

    @ViewInject(R.id.advicebt)
    TextView tvSubmit;

    @ViewInject(R.id.advice_et)
    private EditText adviceEdit;

    @Event({R.id.btn_top_back, R.id.advicebt})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_back:
                ActivityStack.getInstance();
                // Closes through ActivityStack by class, leaving the result at its default.
                ActivityStack.finishActivity(SendAdviceActivity.class);
                break;
            // Succeeds without reading adviceEdit; the toast and RESULT_OK are set before
            // finishing.
            case R.id.advicebt:
                ToastUtils.showToast(this, "提交成功");
                setResult(RESULT_OK);
                ActivityStack.getInstance();
                ActivityStack.finishActivity(SendAdviceActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText("意见反馈");
        // submit stays off until there is text
        tvSubmit.setClickable(false);
        // The watcher is given this activity, presumably so it can re-enable tvSubmit when text
        // appears.
        adviceEdit.addTextChangedListener(new AdviceTextWatcher(this));
    }

}
