package com.priridex.xcel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;

import java.util.List;

/**
 * Lists countries by name and calling code, marks the selected one, and reports taps.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    public interface CountryClickListener {
        void onCountrySelected(Country country, int position);
    }

    private final Context context;
    private final List<Country> countries;
    private final CountryClickListener listener;
    private int mSelectedItem = -1;

    public CountryAdapter(Context context, List<Country> countries, CountryClickListener listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    public void setmSelectedItem(int position) {
        mSelectedItem = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Country country = countries.get(position);
        holder.name.setText(country.getName());
        holder.code.setText("+" + country.getCallingCode());
        holder.itemView.setBackgroundColor(position == mSelectedItem
                ? ContextCompat.getColor(context, R.color.components_selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onCountrySelected(countries.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.country_name);
            code = view.findViewById(R.id.country_calling_code);
        }
    }
}
