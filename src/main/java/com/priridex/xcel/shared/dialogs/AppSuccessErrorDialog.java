package com.priridex.xcel.shared.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priridex.xcel.R;

/**
 * Result dialog shared by every screen: a title for the kind ("success", "error" or "info"), the
 * message and an OK button. The callback, when set, runs once the dialog is dismissed.
 */
public class AppSuccessErrorDialog {

    public interface OnCallbackResult {
        void onDismiss();
    }

    private final Activity activity;
    private final String kind;
    private final String message;
    private OnCallbackResult callback;

    public AppSuccessErrorDialog(Activity activity, String kind, String message) {
        this.activity = activity;
        this.kind = kind;
        this.message = message;
    }

    public void setOnCallbackResult(OnCallbackResult callback) {
        this.callback = callback;
    }

    public void showDialog() {
        // A screen that has already gone away has nothing to show the result on.
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success_error);
        TextView title = dialog.findViewById(R.id.dialog_title);
        int titleRes = "success".equals(kind) ? R.string.dialog_success
                : "error".equals(kind) ? R.string.dialog_error : R.string.dialog_info;
        title.setText(titleRes);
        title.setTextColor(activity.getResources().getColor("error".equals(kind) ? R.color.colorError : R.color.colorSuccess));
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        Button ok = dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (callback != null) callback.onDismiss();
        });
        dialog.show();
    }
}
