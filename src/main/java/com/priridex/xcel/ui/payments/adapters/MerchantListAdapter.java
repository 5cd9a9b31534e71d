package com.priridex.xcel.ui.payments.adapters;

import com.priridex.xcel.adapters.RowAdapter;
import com.priridex.xcel.models.responses.Merchant;

import java.util.List;

/**
 * Merchants found by a search: name, and address and town.
 */
public class MerchantListAdapter extends RowAdapter<Merchant> {

    public MerchantListAdapter(List<Merchant> merchants, OnRowClick<Merchant> listener) {
        super(merchants, listener);
    }

    public void setData(List<Merchant> merchants) {
        items = merchants;
        notifyDataSetChanged();
    }

    @Override
    protected String title(Merchant merchant) {
        return merchant.getReg_name();
    }

    @Override
    protected String subtitle(Merchant merchant) {
        return merchant.getReg_address() + ", " + merchant.getTown();
    }
}
