package com.priridex.xcel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone number field: a country picker showing the calling code, and the national number.
 * Until a country is given, the first of the list is chosen.
 */
public class NumberInput extends LinearLayout {

    private final ImageView icon;
    private final TextView code;
    private final EditText number;
    private List<Country> countries = new ArrayList<>();
    private Country country;

    public NumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_number_input, this);
        icon = findViewById(R.id.number_input_icon);
        code = findViewById(R.id.number_input_code);
        number = findViewById(R.id.number_input_number);
        code.setOnClickListener(v -> pickCountry());
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
        if (country == null && !countries.isEmpty()) setDefaultCountry(countries.get(0));
    }

    public void setDefaultCountry(Country country) {
        if (country == null) return;
        this.country = country;
        code.setText(getContext().getString(R.string.components_calling_code, country.getCallingCode()));
    }

    public void setDefaultIcon(@DrawableRes int res) {
        icon.setImageResource(res);
        icon.setVisibility(View.VISIBLE);
    }

    public void setNumber(String value) {
        number.setText(value);
    }

    /**
     * The number as typed, or with the calling code in front and the leading zeros dropped
     * ("08012345678" in Nigeria gives "2348012345678"); "" while nothing is typed.
     */
    public String getNumber(boolean withCallingCode) {
        String national = number.getText() == null ? "" : number.getText().toString().trim();
        if (national.isEmpty() || !withCallingCode || country == null) return national;
        return country.getCallingCode() + national.replaceFirst("^0+(?!$)", "");
    }

    public Country getCountry() {
        return country;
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
                })
                .show();
    }
}
