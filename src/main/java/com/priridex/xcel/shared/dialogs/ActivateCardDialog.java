package com.priridex.xcel.shared.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priridex.xcel.R;

/**
 * Asks for the card's PIN and expiry date (MM/YY) and hands them to the listener, which sends them
 * and closes the dialog.
 */
public class ActivateCardDialog extends DialogFragment {

    public interface InteractionListener {
        void onActivate(String pin, String expiry);
    }

    private InteractionListener listener;

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_activate_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText pin = view.findViewById(R.id.card_pin);
        EditText expiry = view.findViewById(R.id.card_expiry);
        view.findViewById(R.id.activate_card_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.activate_card_submit).setOnClickListener(v ->
                listener.onActivate(pin.getText().toString(), expiry.getText().toString()));
    }
}
