/*
 * Collects a title, a message and each button's text and listener, then create() passes the
 * builder itself to ConfirmDialog, which reads these package-visible fields directly. Every setter
 * returns the builder for chaining, and calling one again replaces the earlier value.
 */
package com.raldevio.rental.ui.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's own confirm dialog (title, message, a negative and a positive button).
 */
public class AlertDialogBuilder {
	private final Context context;
	String title;
	String message;
	String negativeText;
	String positiveText;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener positiveListener;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	public AlertDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	/**
	 * Each call builds a new dialog from the current values; showing it is left to the caller.
	 */
	public ConfirmDialog create() {
		return new ConfirmDialog(context, this);
	}
}
