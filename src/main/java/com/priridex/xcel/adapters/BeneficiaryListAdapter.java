package com.priridex.xcel.adapters;

import android.content.Context;

import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.util.List;

/**
 * Saved payees: name and the number paid to. A swipe (SwipeToDeleteCallback) deletes one from
 * the list and from the stored beneficiaries.
 */
public class BeneficiaryListAdapter extends RowAdapter<Beneficiary> {

    private final Context context;

    public BeneficiaryListAdapter(List<Beneficiary> beneficiaries, OnRowClick<Beneficiary> listener, Context context) {
        super(beneficiaries, listener);
        this.context = context;
    }

    @Override
    protected String title(Beneficiary b) {
        if (StringUtils.isNotNullOrEmpty(b.getMerchant_name())) return b.getMerchant_name();
        return ((b.getFirst_name() == null ? "" : b.getFirst_name()) + " " + (b.getLast_name() == null ? "" : b.getLast_name())).trim();
    }

    @Override
    protected String subtitle(Beneficiary b) {
        String number = StringUtils.isNotNullOrEmpty(b.getCustomer_id()) ? b.getCustomer_id()
                : StringUtils.isNotNullOrEmpty(b.getAccount_no()) ? b.getAccount_no() : b.getMobile_no();
        return b.getTrans_type() + (number == null ? "" : " · " + number);
    }

    public void deleteItem(int position) {
        new DataManager(context).removeBeneficiary(items.get(position));
        items.remove(position);
        notifyItemRemoved(position);
    }
}
