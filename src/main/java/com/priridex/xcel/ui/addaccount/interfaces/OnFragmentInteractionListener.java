package com.priridex.xcel.ui.addaccount.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by AddAccount: a step of adding an account asks it to show the next step.
 */
public interface OnFragmentInteractionListener {
    void onNavigate(Fragment fragment, String tag);
}
