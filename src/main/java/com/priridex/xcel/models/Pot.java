package com.priridex.xcel.models;

/**
 * A savings pot (MerchantApi.createPot, getPots). No caller reads a field.
 */
public class Pot {
}
