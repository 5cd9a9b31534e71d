package com.ixrerex.nv.data.country;

import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.nv.data.document.NVDocumentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A country and the documents of it the identity service accepts; countries sort by name.
 */
public class Country implements Comparable<Country>, Serializable {

    private final String isoCode;
    private final String name;
    private final List<Document> documents;

    public Country(String isoCode, String name, List<Document> documents) {
        this.isoCode = isoCode;
        this.name = name;
        this.documents = documents;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    @Override
    public int compareTo(Country other) {
        return name.compareToIgnoreCase(other.name);
    }

    /**
     * A document type of a country: whether it can serve a face verification, whether its data
     * can be read on the device, its variants and the parts that are scanned of it.
     */
    public static class Document implements Serializable {
        public final NVDocumentType type;
        public final boolean verification;
        public final boolean mobileExtraction;
        public final List<String> variants;
        /** The parts in scan order: the side and the extraction method (MRZ, or MANUAL for a plain photo). */
        public final List<Part> parts = new ArrayList<>();

        public Document(NVDocumentType type, boolean verification, boolean mobileExtraction, List<String> variants) {
            this.type = type;
            this.verification = verification;
            this.mobileExtraction = mobileExtraction;
            this.variants = variants;
        }
    }

    public static class Part implements Serializable {
        public final ScanSide side;
        public final String method;

        public Part(ScanSide side, String method) {
            this.side = side;
            this.method = method;
        }
    }
}
