package com.priridex.xcel.models;

/**
 * A bill category of a country (MerchantApi.getBillsCategories): its name ("Cable") and the id
 * its billers are found by ("CABLE").
 */
public class BillsCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
