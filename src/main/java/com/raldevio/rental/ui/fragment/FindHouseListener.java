package com.raldevio.rental.ui.fragment;

/**
 * The map page's host: told when the page's back control is tapped.
 */
public interface FindHouseListener {
    void onBackClicked();
}
