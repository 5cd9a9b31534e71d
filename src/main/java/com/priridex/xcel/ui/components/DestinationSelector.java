package com.priridex.xcel.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.CountryAdapter;
import com.priridex.xcel.models.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the destination country; a tap lists the countries, and the one picked is shown and
 * handed to the listener.
 */
public class DestinationSelector extends AppCompatTextView {

    private List<Country> countries = new ArrayList<>();
    private Country country;
    private CountryAdapter.CountryClickListener listener;

    public DestinationSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> pickCountry());
    }

    public void setDefaultCountry(Country country) {
        if (country == null) return;
        this.country = country;
        setText(getContext().getString(R.string.components_dropdown_text, country.getName()));
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setListener(CountryAdapter.CountryClickListener listener) {
        this.listener = listener;
    }

    private void pickCountry() {
        String[] names = new String[countries.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName();
            if (country != null && country.getAlpha2Code().equals(countries.get(i).getAlpha2Code())) checked = i;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.components_select_country)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    setDefaultCountry(countries.get(which));
                    dialog.dismiss();
                    if (listener != null) listener.onCountrySelected(countries.get(which), which);
                })
                .show();
    }
}
