/*
 * Logs in automatically with LoginActivity's phone and code fields as soon as the code field holds
 * exactly six characters.
 */
package com.raldevio.rental.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class VerifyCodeWatcher implements TextWatcher {

    final LoginActivity activity;

    VerifyCodeWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = activity.phoneEditText.getText().toString();
        String code = activity.vcodeEditText.getText().toString();
        Log.i("code",code);
        // Checked after every edit: an edit that keeps the length at six, such as replacing one
        // character, calls login again, while longer input never triggers it.
        if (code.length() == 6) {
            activity.login(phone, code);
        }
    }
}
