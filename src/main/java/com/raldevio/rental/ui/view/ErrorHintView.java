/*
 * Overlay that shows one of four panels inside an inflated container: wifi failure, load failure,
 * loading or no order. Each show method records the retry listener when it takes one and passes a
 * new state object to StateDispatcher, which makes the view visible and calls the state's refresh.
 * The state inflates its panel once, caches it in this view's field, and swaps it in as the
 * container's only child. Retry buttons read listener at click time, so the last listener set
 * wins.
 */
package com.raldevio.rental.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldevio.rental.R;

public class ErrorHintView extends RelativeLayout {

    private StateDispatcher presenter = new StateDispatcher(this);

    View wifiFailureView;
    View loadFailureView;
    View loadingView;
    View noOrderView;

    RelativeLayout container;
    RelativeLayout.LayoutParams layoutParams;
    RetryListener listener;

    private AnimationDrawable loadingAnimation;

    public ErrorHintView(Context context) {
        super(context);
        init();
    }

    public ErrorHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.custom_error_hint_view, this);
        container = (RelativeLayout) findViewById(R.id.container);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void stopAndHide() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        hide();
    }

    public void showWifiFailure(RetryListener retryListener) {
        this.listener = retryListener;
        presenter.applyState(new WifiFailureState(this));
    }

    public void showLoading(){
        presenter.applyState(new LoadingState(this));
    }

    public void showLoadFailure(RetryListener listener){
        this.listener = listener;
        presenter.applyState(new LoadFailureState(this));
    }

    public void showNoOrder(RetryListener listener){
        this.listener = listener;
        presenter.applyState(new NoOrderState(this));
    }

    public void hide(){
        setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    /**
     * The image's background must be an AnimationDrawable, or the cast throws.
     */
    public void startLoadingAnimation(ImageView img) {
        loadingAnimation = (AnimationDrawable) img.getBackground();
        loadingAnimation.start();
    }
}
