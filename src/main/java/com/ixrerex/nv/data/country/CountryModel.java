package com.ixrerex.nv.data.country;

import com.ixrerex.nv.data.document.NVDocumentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The countries and documents the identity service accepts for the merchant.
 */
public class CountryModel implements Serializable {

    private final List<Country> countries;

    public CountryModel(List<Country> countries) {
        this.countries = countries;
    }

    /**
     * The countries with the documents that suit the scan: documents that can serve a face
     * verification when one is required, whose data can be read on the device when only that is
     * allowed, of the given types (null: any) and variant (null: any). Countries left with no
     * document are dropped. The list is a new one.
     */
    public List<Country> getCountriesFor(boolean verificationRequired, boolean mobileExtractionOnly,
                                         List<NVDocumentType> documentTypes, String variant) {
        List<Country> result = new ArrayList<>();
        for (Country country : countries) {
            List<Country.Document> documents = new ArrayList<>();
            for (Country.Document d : country.getDocuments()) {
                if ((!verificationRequired || d.verification) && (!mobileExtractionOnly || d.mobileExtraction)
                        && (documentTypes == null || documentTypes.contains(d.type))
                        && (variant == null || d.variants.contains(variant))) {
                    documents.add(d);
                }
            }
            if (!documents.isEmpty()) {
                result.add(new Country(country.getIsoCode(), country.getName(), documents));
            }
        }
        return result;
    }
}
