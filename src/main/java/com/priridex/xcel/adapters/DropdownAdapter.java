package com.priridex.xcel.adapters;

import android.content.Context;

import com.priridex.xcel.ui.components.DropDown;

import java.util.List;

/**
 * The choices of a bottom-sheet picker (a bill's packages), the chosen one marked.
 */
public class DropdownAdapter extends RowAdapter<DropDown.DropdownItem<String>> {

    public DropdownAdapter(Context context, List<DropDown.DropdownItem<String>> items, OnRowClick<DropDown.DropdownItem<String>> listener) {
        super(items, listener);
    }

    @Override
    protected String title(DropDown.DropdownItem<String> item) {
        return item.getDisplay();
    }
}
