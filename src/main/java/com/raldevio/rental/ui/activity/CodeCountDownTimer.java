/*
 * Drives the login screen's verification code button during its resend wait: each tick disables
 * the button, greys its text and shows the remaining whole seconds, and finishing makes it
 * clickable again.
 */
package com.raldevio.rental.ui.activity;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.raldevio.rental.R;

class CodeCountDownTimer extends CountDownTimer {

    private Button codeButton;
  final LoginActivity loginActivity;

  /**
   * The caller must call start() itself; both timing values pass straight to CountDownTimer.
   */
  public CodeCountDownTimer(LoginActivity loginActivity, long millisInFuture, long countDownInterval, Button codeButton) {
    super(millisInFuture, countDownInterval);
    this.loginActivity = loginActivity;this.codeButton = codeButton;
    }

    @Override
    public void onFinish() {
        codeButton.setText("");
        codeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setClickable(false);
        codeButton.setTextColor(ContextCompat.getColor(loginActivity,R.color.gray));
        // Integer division truncates, so 4999 ms remaining shows as 4.
        codeButton.setText(millisUntilFinished / 1000 + "");

    }
}
