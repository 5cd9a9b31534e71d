package com.priridex.xcel.ui.payments.fragments.giving;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;

/**
 * Binds the agreement text and the two buttons. Missing ids throw during construction.
 */
public class TaxpayerAgreement_ViewBinding implements Unbinder {
    private TaxpayerAgreement target;

    private View view7f0a00db;

    private View view7f0a00de;

    /**
     * Both buttons are bound only for their click methods, not as fields. They are kept in view
     * fields just so unbind() can remove the listeners.
     */
    public TaxpayerAgreement_ViewBinding(final TaxpayerAgreement target, View source) {
        this.target = target;

        View view;
        target.agreement_text_field = Utils.findRequiredViewAsType(source, R.id.agreement_text_field, "field 'agreement_text_field'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onAgree'");
        view7f0a00db = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgree();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'onDisagree'");
        view7f0a00de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisagree();
            }
        });
    }

    /**
     * Can run only once. A second call throws. Clearing the listeners drops their captured
     * reference to the fragment.
     */
    @Override
    public void unbind() {
        TaxpayerAgreement target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreement_text_field = null;

        view7f0a00db.setOnClickListener(null);
        view7f0a00db = null;
        view7f0a00de.setOnClickListener(null);
        view7f0a00de = null;
    }
}
