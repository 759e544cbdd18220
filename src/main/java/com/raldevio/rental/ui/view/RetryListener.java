/*
 * Callback that the hint panels' retry buttons invoke when tapped.
 */
package com.raldevio.rental.ui.view;

public interface RetryListener {

    void onRetry();
}
