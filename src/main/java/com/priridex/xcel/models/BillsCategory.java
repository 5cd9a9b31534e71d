package com.priridex.xcel.models;

/**
 * A bill category of a country (MerchantApi.getBillsCategories). No caller reads a field.
 */
public class BillsCategory {
}
