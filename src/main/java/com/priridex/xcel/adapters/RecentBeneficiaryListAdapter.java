package com.priridex.xcel.adapters;

/**
 * The recently paid beneficiaries. AirtimeTopup only declares a field of this type and never
 * fills it, so it has no members.
 */
public class RecentBeneficiaryListAdapter {
}
