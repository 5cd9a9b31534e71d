/*
 * Loads the server, merchant and selection models when the presenter is created, then uses them to
 * build a sorted country list for the view and to persist the country the user picks. onCreate
 * must run before getCountries or selectCountry, because both read the fields it fills.
 */
package ixrerex.nv.core;

import com.ixrerex.core.mvp.presenter.Presenter;
import com.ixrerex.nv.data.country.Country;
import com.ixrerex.nv.models.MerchantSettingsModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.nv.view.interactors.CountryListView;
import com.ixrerex.persistence.DataAccess;

import java.util.Collections;
import java.util.List;

public class CountryListPresenter extends Presenter<CountryListView> {

    private ServerSettingsModel serverSettings;
    private MerchantSettingsModel merchantSettings;
    private SelectionModel selection;

    @Override
    protected void onCreate() {
        super.onCreate();

        serverSettings = DataAccess.load(getView().getContext(), ServerSettingsModel.class);
        merchantSettings = DataAccess.load(getView().getContext(), MerchantSettingsModel.class);
        selection = DataAccess.load(getView().getContext(), SelectionModel.class);
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onStop() {

    }

    public List<Country> getCountries() {
        // Returns null rather than an empty list when any of the three models failed to load, so
        // callers must check for null.
        if (null != selection && null != serverSettings && null != merchantSettings) {
            List<Country> countries = serverSettings.getCountryModel().getCountriesFor(
                    selection.isVerificationRequired(),
                    !selection.isVerificationRequired() && merchantSettings.isDataExtractionOnMobileOnly(),
                    merchantSettings.getSupportedDocumentTypes(),
                    merchantSettings.getDocumentVariant()
            );

            // Sorts in place by the natural ordering of Country.
            Collections.sort(countries);

            return countries;
        }

        return null;
    }

    public void selectCountry(Country selectedCountry) {
        selection.setSelectedCountry(selectedCountry);

        // The selection is changed in memory first and is persisted only while a view with a
        // context is attached.
        if (getView() != null && getView().getContext() != null) {
            DataAccess.update(getView().getContext(), SelectionModel.class, selection);
        }
    }
}
