package com.priridex.xcel.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the activities that host step fragments: a step asks its host to show the next
 * step, to hide or show the host's bar, and to change the host's title.
 */
public interface OnFragmentInteractionListener {
    void onNavigate(Fragment fragment, String tag);

    void onHideBar(boolean status);

    void onTitleChange(String title);
}
