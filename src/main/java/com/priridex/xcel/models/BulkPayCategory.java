package com.priridex.xcel.models;

/**
 * A category of a corporate (bulk pay) merchant (MerchantApi.getCorporatePayCategories): its id and
 * its name.
 */
public class BulkPayCategory {
    private String category_id;
    private String category;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory() {
        return category;
    }
}
