package com.priridex.xcel.models;

/**
 * A category of a corporate (bulk pay) merchant (MerchantApi.getCorporatePayCategories).
 * No caller reads a field.
 */
public class BulkPayCategory {
}
