package com.priridex.xcel.ui.more.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.more.ui.settings.SettingsFragment;

/**
 * The form of one setting, chosen by type: "change_password", "change_pin" or "reset_pin". Its
 * views are handed to the view listener, which reads and sends them.
 */
public class SettingsDialog extends DialogFragment {
    private static final String TYPE = "type";

    public String type;
    private SettingsFragment.OnViewsCallback viewListener;

    public static SettingsDialog newInstance(String type) {
        SettingsDialog dialog = new SettingsDialog();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        dialog.setArguments(args);
        dialog.type = type;
        return dialog;
    }

    public void setViewListener(SettingsFragment.OnViewsCallback viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = requireArguments().getString(TYPE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = "change_password".equals(type) ? R.layout.dialog_change_password
                : "change_pin".equals(type) ? R.layout.dialog_change_pin : R.layout.dialog_reset_pin;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewListener != null) viewListener.onViewCreated(view);
    }
}
