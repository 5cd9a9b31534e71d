package com.priridex.xcel.ui.more.ui.settings;

import androidx.lifecycle.ViewModel;

/**
 * The view model of SettingsFragment, which keeps no state of its own yet.
 */
public class SettingsViewModel extends ViewModel {
}
