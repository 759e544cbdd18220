/*
 * Enables or disables the activity's submit view as the watched text changes: non-empty text makes
 * tvSubmit clickable in the main_down colour, and empty text makes it unclickable in the hint
 * colour.
 */
package com.raldevio.rental.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.raldevio.rental.R;

class AdviceTextWatcher implements TextWatcher {
    final SendAdviceActivity activity;

    AdviceTextWatcher(SendAdviceActivity adviceActivity) {
        this.activity = adviceActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only onTextChanged acts, and it runs on every edit, so deleting the last character greys
        // the submit view out again.
        if (TextUtils.isEmpty(charSequence.toString())) {
            this.activity.tvSubmit.setClickable(false);
            this.activity.tvSubmit.setTextColor(ContextCompat.getColor(this.activity, R.color.hint));
            return;
        }
        this.activity.tvSubmit.setClickable(true);
        this.activity.tvSubmit.setTextColor(ContextCompat.getColor(this.activity, R.color.main_down));
    }
}
