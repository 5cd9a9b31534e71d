package com.jalvolia.zoom.sdk;

import android.app.Fragment;

/**
 * The guidance-images screen, shown only when the face engine has handed over guidance images.
 */
public final class FallbackFragment extends Fragment {
}
