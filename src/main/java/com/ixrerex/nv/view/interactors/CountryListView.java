package com.ixrerex.nv.view.interactors;

import android.content.Context;

/**
 * The country and document choice.
 */
public interface CountryListView {
    Context getContext();
}
