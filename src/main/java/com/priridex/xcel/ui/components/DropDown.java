package com.priridex.xcel.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.priridex.xcel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A field that shows a placeholder until an item is picked from the list it opens on a tap.
 */
public class DropDown extends AppCompatTextView {

    public interface OnItemClickedListener {
        void onItemClicked(DropdownItem<String> item, int position);
    }

    /** One entry: the text shown and the value it stands for. */
    public static class DropdownItem<T> {
        private String display;
        private T _data;

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public T get_data() {
            return _data;
        }

        public void set_data(T data) {
            this._data = data;
        }
    }

    private List<DropdownItem<String>> data = new ArrayList<>();
    private String dialogTitle;
    private OnItemClickedListener listener;
    private int selected = -1;

    public DropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showItems());
    }

    public void setData(List<DropdownItem<String>> data) {
        this.data = data;
        selected = -1;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public void setPlaceholder(String placeholder) {
        setText(getContext().getString(R.string.components_dropdown_text, placeholder));
    }

    public void setItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    private void showItems() {
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) names[i] = data.get(i).getDisplay();
        new AlertDialog.Builder(getContext())
                .setTitle(dialogTitle)
                .setSingleChoiceItems(names, selected, (dialog, which) -> {
                    selected = which;
                    setText(getContext().getString(R.string.components_dropdown_text, names[which]));
                    dialog.dismiss();
                    if (listener != null) listener.onItemClicked(data.get(which), which);
                })
                .show();
    }
}
