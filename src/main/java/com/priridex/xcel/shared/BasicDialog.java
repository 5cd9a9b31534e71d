package com.priridex.xcel.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priridex.xcel.R;

/**
 * A question with OK and Cancel: a header, a body, and a loading state that shows a spinner and
 * holds the buttons while the answer is being acted on. The caller decides what each button does.
 */
public class BasicDialog extends DialogFragment {

    public static final String TAG = "basic_dialog";

    public enum TYPE { TYPE_OK, TYPE_CANCEL }

    public interface OnButtonClickedListener {
        void onButtonClicked(TYPE type);
    }

    private String headerText;
    private String bodyText;
    private String okText;
    private boolean loading;
    private OnButtonClickedListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_basic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.basic_dialog_header)).setText(headerText);
        ((TextView) view.findViewById(R.id.basic_dialog_body)).setText(bodyText);
        Button ok = view.findViewById(R.id.basic_dialog_ok);
        if (okText != null) ok.setText(okText);
        ok.setOnClickListener(v -> click(TYPE.TYPE_OK));
        view.findViewById(R.id.basic_dialog_cancel).setOnClickListener(v -> click(TYPE.TYPE_CANCEL));
        setLoadingState(loading);
    }

    private void click(TYPE type) {
        if (listener != null) listener.onButtonClicked(type);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setOnButtonClickedListener(OnButtonClickedListener listener) {
        this.listener = listener;
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
        View view = getView();
        if (view == null) return;
        view.findViewById(R.id.basic_dialog_loader).setVisibility(loading ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.basic_dialog_ok).setEnabled(!loading);
        view.findViewById(R.id.basic_dialog_cancel).setEnabled(!loading);
    }
}
