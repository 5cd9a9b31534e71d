package com.priridex.xcel.ui.bulkpay.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.ProductResponse;

import java.util.List;

/**
 * Lists products, each with an amount to type and, when asked for, a check box to choose it. The
 * list is the caller's own; typed amounts and ticks go to the listener.
 */
public class CategoryItemsAdapter extends RecyclerView.Adapter<CategoryItemsAdapter.ViewHolder> {

    public interface OnItemInteract {
        void onItemChecked(ProductResponse.Data product, int position, boolean checked);

        void onItemValueChanged(ProductResponse.Data product, int position, String value);
    }

    private final List<ProductResponse.Data> items;
    private final OnItemInteract listener;
    private final boolean showCheckbox;
    private final Context context;

    public CategoryItemsAdapter(List<ProductResponse.Data> items, OnItemInteract listener, boolean showCheckbox, Context context) {
        this.items = items;
        this.listener = listener;
        this.showCheckbox = showCheckbox;
        this.context = context;
    }

    public void setData(int position, ProductResponse.Data product) {
        items.set(position, product);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductResponse.Data product = items.get(position);
        holder.name.setText(product.getName());
        holder.check.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(product.isChecked());
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onItemChecked(items.get(pos), pos, checked);
        });
        holder.amount.removeTextChangedListener(holder.watcher);
        holder.amount.setText(product.getValue() > 0 ? String.valueOf(product.getValue()) : "");
        holder.amount.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;
        final EditText amount;
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) listener.onItemValueChanged(items.get(pos), pos, s.toString());
            }
        };

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.category_item_name);
            check = view.findViewById(R.id.category_item_check);
            amount = view.findViewById(R.id.category_item_amount);
        }
    }
}
