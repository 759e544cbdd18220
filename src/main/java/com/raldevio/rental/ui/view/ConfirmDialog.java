/*
 * Builds a dialog without a title bar from the dialog_confirm layout, copying the builder's title,
 * message and button texts in the constructor. Each button forwards its clicks to the builder's
 * matching listener with the DialogInterface constant for that button.
 */
package com.raldevio.rental.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raldevio.rental.R;

/**
 * The app's confirm dialog; its buttons report to the builder's listeners as BUTTON_NEGATIVE /
 * BUTTON_POSITIVE.
 */
public class ConfirmDialog extends Dialog {

	ConfirmDialog(Context context, AlertDialogBuilder builder) {
		super(context);
		// Must come before setContentView, because a window feature has to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialog_title)).setText(builder.title);
		((TextView) findViewById(R.id.dialog_message)).setText(builder.message);
		bind(R.id.dialog_cancel, builder.negativeText, builder.negativeListener, BUTTON_NEGATIVE);
		bind(R.id.dialog_ok, builder.positiveText, builder.positiveListener, BUTTON_POSITIVE);
	}

	private void bind(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the button does nothing, and the dialog is not closed here,
				// so the listener has to dismiss it.
				if (listener != null) {
					listener.onClick(ConfirmDialog.this, which);
				}
			}
		});
	}
}
