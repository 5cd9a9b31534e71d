package com.priridex.xcel.ui.payments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priridex.xcel.R;

/**
 * Asks for the one-time code. The listener gets the inflated view (to find OTP_FIELD and read the
 * code), and decides on Verify whether to close the dialog; Cancel closes it.
 */
public class OTPDialog extends DialogFragment {

    public static final int OTP_FIELD = R.id.otp_field;

    public interface OTPDialogListener {
        void onDialogPositiveClick();

        void onDialogNegativeClick();

        void onResendClicked();

        void onViewInflated(View view);
    }

    private OTPDialogListener listener;

    public void setListener(OTPDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_otp, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.otp_verify).setOnClickListener(v -> listener.onDialogPositiveClick());
        view.findViewById(R.id.otp_resend).setOnClickListener(v -> listener.onResendClicked());
        view.findViewById(R.id.otp_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onDialogNegativeClick();
        });
        listener.onViewInflated(view);
    }
}
