package com.raldevio.rental.ui.fragment;

import com.raldevio.rental.ui.loader.LoaderCallback;

/**
 * Reply of cart/pagedCart, handed to the loader that asked for it.
 */
class PagedCartCallback extends LoaderCallback {

    PagedCartCallback(CheckedListFragment fragment, boolean refresh) {
        super(fragment.pageLoader, refresh);
    }
}
