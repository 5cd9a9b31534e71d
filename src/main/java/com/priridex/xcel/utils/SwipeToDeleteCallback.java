package com.priridex.xcel.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.adapters.BeneficiaryListAdapter;

/**
 * Swiping a saved beneficiary to either side deletes it.
 */
public class SwipeToDeleteCallback<T extends BeneficiaryListAdapter> extends ItemTouchHelper.SimpleCallback {

    private final T adapter;

    public SwipeToDeleteCallback(T adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.deleteItem(viewHolder.getBindingAdapterPosition());
    }
}
