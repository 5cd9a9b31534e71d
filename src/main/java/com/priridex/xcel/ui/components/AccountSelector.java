package com.priridex.xcel.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.UserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the account in use; a tap lists the user's accounts and hands the one picked to the
 * listener. The shown account changes only through setDefaultAccount, once the switch is done.
 */
public class AccountSelector extends AppCompatTextView {

    public interface OnAccountSelected {
        void onAccountSelected(UserResponse item, int position);
    }

    private List<UserResponse> accounts = new ArrayList<>();
    private OnAccountSelected listener;

    public AccountSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showAccounts());
    }

    public void setAccounts(List<UserResponse> accounts) {
        this.accounts = accounts;
    }

    public void setDefaultAccount(UserResponse account) {
        if (account == null) return;
        setText(getContext().getString(R.string.components_dropdown_text, label(account)));
    }

    public void setListener(OnAccountSelected listener) {
        this.listener = listener;
    }

    private String label(UserResponse account) {
        return getContext().getString(R.string.components_account_label, account.getName(), account.getMobileNumber());
    }

    private void showAccounts() {
        String[] labels = new String[accounts.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = label(accounts.get(i));
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.components_select_account)
                .setItems(labels, (dialog, which) -> {
                    if (listener != null) listener.onAccountSelected(accounts.get(which), which);
                })
                .show();
    }
}
