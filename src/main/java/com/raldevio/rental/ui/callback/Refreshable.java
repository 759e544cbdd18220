/*
 * Callback for a view that reloads its content when asked.
 */
package com.raldevio.rental.ui.callback;

/**
 * 描述：view刷新接口
 */
public interface Refreshable {
	public void refresh();
}
