package com.raldevio.rental.ui.fragment.base;

import android.support.v4.app.Fragment;

/**
 * Base of the other version's pages (map search, cart).
 */
public class SuperFragment extends Fragment {
}
