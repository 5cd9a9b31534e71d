/*
 * Settings screen that lets the user toggle biometric sign-in and open one of three dialogs:
 * change password, change pin or reset pin. A row click builds a SettingsDialog tagged with its
 * type and registers a view listener that looks up that dialog's inputs and buttons into fields
 * shared by all three dialogs, then shows it. The OK button goes through onClick, which picks the
 * request method by dialog type. Each request method checks the inputs in order and stops at the
 * first empty or invalid one with a toast and focus; otherwise it sends the request through
 * MerchantApi, disabling OK until a reply arrives.
 */
package com.priridex.xcel.ui.more.ui.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.ChangePassword;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.ui.more.ui.dialogs.SettingsDialog;
import com.priridex.xcel.utils.DataManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for the OK and cancel buttons of whichever dialog is shown,
 * so onClick tells them apart by view id and by dialog type.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    private SettingsViewModel mViewModel;
    /**
     * Stored credentials loaded in onViewCreated; its scheme and mobile number go into every
     * request below, so it must be loaded before any dialog button is used.
     */
    private UserResponse userResponse;
    /**
     * The most recently shown dialog; onClick, showLoading and the request callbacks all read it,
     * so opening another dialog repoints all of them.
     */
    private SettingsDialog settingsDialog;
    private DataManager dataManager;
    private MerchantApi merchantApi;

    @BindView(R.id.more_action_bar)
    CustomActionBar customActionBar;

    @BindView(R.id.settings_enable_biometrics)
    Switch settings_enable_biometrics;

    /**
     * These are not bound by ButterKnife; the dialog's view listener fills them, and what each one
     * holds depends on which dialog was opened last.
     */
    AppCompatEditText old_password;
    AppCompatEditText new_password;
    AppCompatEditText new_password_confirm;
    AppCompatButton change_password_ok;
    AppCompatButton dialog_btn_cancel;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first, because the action bar and the biometrics switch used below
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        dataManager = new DataManager(getContext());
        // Loaded once per view creation and used by all three request methods.
        userResponse = dataManager.getUserCredentials();

        // The saved state is applied before the listener is attached, so restoring it does not
        // write the same value back.
        settings_enable_biometrics.setChecked(dataManager.isBioEnabled());
        // Each toggle is saved at once, with no confirm step and no server call.
        settings_enable_biometrics.setOnCheckedChangeListener((compoundButton, isChecked) ->
                dataManager.setIsBioEnabled(isChecked));

        merchantApi = new MerchantApi(getContext());

        customActionBar.setTitle("Settings");
        customActionBar.bind(getActivity());

    }

    @OnClick(R.id.settings_change_password)
    void onChangePasswordClick() {
        // The type string is both the fragment tag in showDialog and the switch key in onClick, so
        // these three literals must match the cases there exactly.
        settingsDialog = SettingsDialog.newInstance("change_password");
        // Field lookup waits for this listener because the inputs live in the dialog's layout, not
        // in this fragment's view.
        settingsDialog.setViewListener(v -> initChangePasswordView(v));
        showDialog(settingsDialog);
    }

    @OnClick(R.id.settings_change_pin)
    void onChangePinClick() {
        settingsDialog = SettingsDialog.newInstance("change_pin");
        settingsDialog.setViewListener(v -> initChangePinView(v));
        showDialog(settingsDialog);
    }

    @OnClick(R.id.settings_reset_pin)
    void onResetPinClick() {
        settingsDialog = SettingsDialog.newInstance("reset_pin");
        settingsDialog.setViewListener(v -> initResetPinView(v));
        showDialog(settingsDialog);
    }

    private void showDialog(@NonNull SettingsDialog dialogFragment) {
        // show() commits this transaction, which is why the lint warning about an uncommitted
        // transaction is suppressed.
        @SuppressLint("CommitTransaction")
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Any fragment still registered under the same type tag is removed in the same
        // transaction, so a repeated tap doesn't leave two dialogs of one type; addToBackStack
        // lets Back pop the dialog.
        Fragment previousFragment =
                getFragmentManager().findFragmentByTag(dialogFragment.type);
        if (previousFragment != null) {
            transaction.remove(previousFragment);
        }
        transaction.addToBackStack(null);
        dialogFragment.show(transaction, dialogFragment.type);
    }

    /**
     * Points the shared fields at the change-password layout and sends both buttons to this
     * fragment's onClick.
     */
    private void initChangePasswordView(View view) {
        old_password = view.findViewById(R.id.password_old);
        new_password = view.findViewById(R.id.password_new);
        new_password_confirm = view.findViewById(R.id.password_new_confirm);
        change_password_ok = view.findViewById(R.id.change_password_ok);
        dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        change_password_ok.setOnClickListener(this);
        dialog_btn_cancel.setOnClickListener(this);
    }

    private void initChangePinView(View view) {
        // Here old_password holds the account password, not an old pin.
        old_password = view.findViewById(R.id.password);
        new_password = view.findViewById(R.id.pin_new);
        new_password_confirm = view.findViewById(R.id.pin_new_confirm);
        change_password_ok = view.findViewById(R.id.change_password_ok);
        dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        change_password_ok.setOnClickListener(this);
        dialog_btn_cancel.setOnClickListener(this);
    }

    /**
     * Only the password input is looked up; new_password and new_password_confirm keep whatever an
     * earlier dialog set, and resetPin does not read them.
     */
    private void initResetPinView(View view) {
        old_password = view.findViewById(R.id.reset_password);
        change_password_ok = view.findViewById(R.id.change_password_ok);
        dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        change_password_ok.setOnClickListener(this);
        dialog_btn_cancel.setOnClickListener(this);
    }

    /**
     * Checks in order: current password given, new password given, confirmation given, new equals
     * confirmation. The first failure focuses that field and shows a toast. Example: old "a", new
     * "b", confirm "c" passes the first three checks and stops at the mismatch. No length or
     * strength rule applies to the new password.
     */
    private void changePassword() {
        final ChangePassword changePassword = new ChangePassword();
        if (!old_password.getText().toString().isEmpty()) {
            changePassword.setOld_password(old_password.getText().toString());
            if (!new_password.getText().toString().isEmpty()) {
                changePassword.setNew_password(new_password.getText().toString());
                if (!new_password_confirm.getText().toString().isEmpty()) {
                    // An exact, case-sensitive string comparison.
                    if (new_password.getText().toString().equals(
                            new_password_confirm.getText().toString())) {
                        changePassword.setScheme_code(userResponse.getScheme());
                        changePassword.setWallet_no(userResponse.getMobileNumber());
                        // Loading is switched on only after every check passes; the callbacks
                        // switch it off again.
                        showLoading(true);
                        merchantApi.changePassword(changePassword).enqueue(
                                new Callback<BaseModel<String>>() {
                                    @Override
                                    public void onResponse(
                                            Call<BaseModel<String>> call,
                                            Response<BaseModel<String>> response
                                    ) {
                                        showLoading(false);
                                        if (response.isSuccessful()) {
                                            // The new password is saved locally on any 2xx status,
                                            // without looking at the body's content.
                                            dataManager.savePasswordEncrypted(
                                                    changePassword.getNew_password());
                                            // The screen may have gone while the call ran; the new
                                            // password is kept all the same.
                                            if (!isAdded()) return;
                                            settingsDialog.dismiss();
                                            // The server's data string becomes the success
                                            // message.
                                            new AppSuccessErrorDialog(getActivity(), "success",
                                                    response.body().getData()).showDialog();
                                        } else {
                                            // A non-2xx reply shows a fixed message; the error
                                            // body is not read.
                                            new AppSuccessErrorDialog(getActivity(), "error",
                                                    "Error completing request please try again.")
                                                    .showDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(
                                            Call<BaseModel<String>> call,
                                            Throwable t
                                    ) {
                                        // onFailure covers network errors and unreadable replies,
                                        // not HTTP error codes; it returns early when detached
                                        // because getString and getActivity need an attached
                                        // fragment.
                                        if (!isAdded()) return;
                                        showLoading(false);
                                        new AppSuccessErrorDialog(getActivity(), "error",
                                                getString(R.string.request_error)).showDialog();
                                    }
                                });
                    } else {
                        new_password_confirm.requestFocus();
                        Toast.makeText(getContext(), "Passwords do no match", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    new_password_confirm.requestFocus();
                    Toast.makeText(getContext(), "Confirm your new password", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                new_password.requestFocus();
                Toast.makeText(getContext(), "Provide new password", Toast.LENGTH_LONG).show();
            }
        } else {
            old_password.requestFocus();
            Toast.makeText(getContext(), "Provide current password", Toast.LENGTH_LONG).show();
        }
    }

    // In the change-pin dialog, new_password holds the current pin and
    // new_password_confirm holds the new pin.
    private void changePin() {
        // Same step-by-step checks as changePassword, but the last check is length instead of a
        // match: the new pin must be exactly 4 characters. Example: "12345" stops with "Pins must
        // be 4 digits", while "12ab" passes, since only length is checked.
        final ChangePassword changePassword = new ChangePassword();
        if (!old_password.getText().toString().isEmpty()) {
            // The account password goes into the request's password field, not into old_password
            // as in changePassword.
            changePassword.setPassword(old_password.getText().toString());
            if (!new_password.getText().toString().isEmpty()) {
                changePassword.setOld_pin(new_password.getText().toString());
                if (!new_password_confirm.getText().toString().isEmpty()) {
                    if (new_password_confirm.getText().toString().length() == 4) {
                        changePassword.setNew_pin(new_password_confirm.getText().toString());
                        changePassword.setScheme_code(userResponse.getScheme());
                        changePassword.setWallet_no(userResponse.getMobileNumber());
                        showLoading(true);
                        merchantApi.changePin(changePassword).enqueue(
                                new Callback<BaseModel<String>>() {
                                    @Override
                                    public void onResponse(
                                            Call<BaseModel<String>> call,
                                            Response<BaseModel<String>> response
                                    ) {
                                        // Nothing is stored locally on success here, so returning
                                        // early when detached drops only the UI updates.
                                        if (!isAdded()) return;
                                        showLoading(false);
                                        if (response.isSuccessful()) {
                                            settingsDialog.dismiss();
                                            new AppSuccessErrorDialog(getActivity(), "success",
                                                    response.body().getData()).showDialog();
                                        } else {
                                            new AppSuccessErrorDialog(getActivity(), "error",
                                                    "Error completing request please try again.")
                                                    .showDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(
                                            Call<BaseModel<String>> call,
                                            Throwable t
                                    ) {
                                        if (!isAdded()) return;
                                        showLoading(false);
                                        new AppSuccessErrorDialog(getActivity(), "error",
                                                getString(R.string.request_error)).showDialog();
                                    }
                                });
                    } else {
                        new_password_confirm.requestFocus();
                        Toast.makeText(getContext(), "Pins must be 4 digits", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    new_password_confirm.requestFocus();
                    Toast.makeText(getContext(), "Enter new pin", Toast.LENGTH_LONG).show();
                }
            } else {
                new_password.requestFocus();
                Toast.makeText(getContext(), "Provide current pin", Toast.LENGTH_LONG).show();
            }
        } else {
            old_password.requestFocus();
            Toast.makeText(getContext(), "Provide current password", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs only the current password. It is sent as a one-entry map under the key "password",
     * while the mobile number and scheme go to resetPin as separate arguments.
     */
    private void resetPin() {
        final ChangePassword changePassword = new ChangePassword();
        if (!old_password.getText().toString().isEmpty()) {
            changePassword.setPassword(old_password.getText().toString());
            changePassword.setScheme_code(userResponse.getScheme());
            changePassword.setWallet_no(userResponse.getMobileNumber());
            showLoading(true);
            Map<String, String> map = new ArrayMap<>();
            map.put("password", old_password.getText().toString());
            merchantApi.resetPin(userResponse.getMobileNumber(),
                    userResponse.getScheme(), map).enqueue(
                    new Callback<BaseModel<String>>() {
                        @Override
                        public void onResponse(
                                Call<BaseModel<String>> call,
                                Response<BaseModel<String>> response
                        ) {
                            if (!isAdded()) return;
                            showLoading(false);
                            if (response.isSuccessful()) {
                                settingsDialog.dismiss();
                                new AppSuccessErrorDialog(getActivity(), "success",
                                        response.body().getData()).showDialog();
                            } else {
                                new AppSuccessErrorDialog(getActivity(), "error",
                                        "Error completing request please try again.").showDialog();
                            }
                        }

                        @Override
                        public void onFailure(
                                Call<BaseModel<String>> call,
                                Throwable t
                        ) {
                            if (!isAdded()) return;
                            showLoading(false);
                            new AppSuccessErrorDialog(getActivity(), "error",
                                    getString(R.string.request_error)).showDialog();
                        }
                    });
        } else {
            old_password.requestFocus();
            Toast.makeText(getContext(), "Provide current password", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * While loading, a touch outside cannot dismiss the dialog and OK is disabled, which blocks a
     * second submit. getDialog() is checked because it is null when the dialog is not currently
     * created.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            if (settingsDialog.getDialog() != null) {
                settingsDialog.getDialog().setCanceledOnTouchOutside(false);
            }
            // change_password_ok is the OK button of the dialog shown last.
            change_password_ok.setEnabled(false);
        } else {
            if (settingsDialog.getDialog() != null) {
                settingsDialog.getDialog().setCanceledOnTouchOutside(true);
            }
            change_password_ok.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // OK runs the action for the current dialog type, and an unmatched type does nothing.
        // Cancel only dismisses the dialog; a request already sent keeps running and its callback
        // still fires.
        switch (v.getId()) {
            case R.id.change_password_ok:
                switch (settingsDialog.type) {
                    case "change_password":
                        changePassword();
                        break;
                    case "change_pin":
                        changePin();
                        break;
                    case "reset_pin":
                        resetPin();
                        break;
                }
                break;
            case R.id.dialog_btn_cancel:
                settingsDialog.dismiss();
                break;
        }
    }

    public interface OnViewsCallback {
        void onViewCreated(View v);
    }

}
