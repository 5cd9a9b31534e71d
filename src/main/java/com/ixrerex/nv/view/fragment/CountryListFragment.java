package com.ixrerex.nv.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixrerex.core.mvp.presenter.PresenterFragment;
import com.ixrerex.core.mvp.presenter.RequiresPresenter;
import com.ixrerex.nv.NetverifyActivity;
import com.ixrerex.nv.R;
import com.ixrerex.nv.data.country.Country;
import com.ixrerex.nv.data.document.NVDocumentType;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.nv.view.interactors.CountryListView;
import com.ixrerex.persistence.DataAccess;

import java.util.ArrayList;
import java.util.List;

import ixrerex.nv.core.CountryListPresenter;

/**
 * The choice of the issuing country (the app's preselection first) and of one of its documents.
 */
@RequiresPresenter(CountryListPresenter.class)
public class CountryListFragment extends PresenterFragment<CountryListPresenter> implements CountryListView {

    private LinearLayout documents;
    private long shownAt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nv_fragment_country_list, container, false);
        documents = view.findViewById(R.id.nv_documents);
        shownAt = System.currentTimeMillis();
        final List<Country> countries = getPresenter().getCountries();
        if (countries == null) {
            return view;
        }
        List<String> names = new ArrayList<>();
        int preselected = 0;
        MerchantSettingsModel merchant = DataAccess.load(getContext(), MerchantSettingsModel.class);
        for (Country country : countries) {
            if (merchant != null && country.getIsoCode().equalsIgnoreCase(merchant.getPreselectedCountry())) {
                preselected = names.size();
            }
            names.add(country.getName());
        }
        Spinner spinner = view.findViewById(R.id.nv_country);
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(preselected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                showDocuments(countries.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (!countries.isEmpty()) {
            showDocuments(countries.get(preselected));
        }
        return view;
    }

    private void showDocuments(final Country country) {
        documents.removeAllViews();
        for (final Country.Document document : country.getDocuments()) {
            Button button = new Button(getContext());
            button.setText(document.type == NVDocumentType.PASSPORT ? R.string.netverify_document_passport
                    : document.type == NVDocumentType.VISA ? R.string.netverify_document_visa
                    : R.string.netverify_document_driver_license);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(country, document);
                }
            });
            documents.addView(button);
        }
    }

    private void choose(Country country, Country.Document document) {
        getPresenter().selectCountry(country);
        SelectionModel selection = DataAccess.load(getContext(), SelectionModel.class);
        selection.setSelectedDocument(document);
        DataAccess.update(getContext(), SelectionModel.class, selection);
        ReportingModel reporting = DataAccess.load(getContext(), ReportingModel.class);
        if (reporting != null) {
            reporting.addSelectionMs((int) (System.currentTimeMillis() - shownAt));
            DataAccess.update(getContext(), ReportingModel.class, reporting);
        }
        ((NetverifyActivity) getActivity()).startNextStep();
    }
}
