package com.priridex.xcel.ui.bulkpay.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the bulk pay host: a step asks it to show the next step.
 */
public interface OnFragmentInteractionListener {
    void onNavigate(Fragment fragment, String tag);
}
