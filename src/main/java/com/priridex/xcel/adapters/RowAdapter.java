package com.priridex.xcel.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;

import java.util.List;

/**
 * A list of one- or two-line rows that reports taps and can mark one row as chosen; the lists of
 * the payment screens (merchants, beneficiaries, states, packages) are made of it.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {

    public interface OnRowClick<T> {
        void onClick(T item, int position);
    }

    protected List<T> items;
    private final OnRowClick<T> listener;
    private int selected = -1;

    protected RowAdapter(List<T> items, OnRowClick<T> listener) {
        this.items = items;
        this.listener = listener;
    }

    protected abstract String title(T item);

    /** The second line, or null for none. */
    protected String subtitle(T item) {
        return null;
    }

    public void setmSelectedItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.title.setText(title(item));
        String subtitle = subtitle(item);
        holder.subtitle.setText(subtitle);
        holder.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        holder.itemView.setBackgroundColor(position == selected
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.components_selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onClick(items.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.row_title);
            subtitle = view.findViewById(R.id.row_subtitle);
        }
    }
}
