/*
 * Connects a Minstrels fragment to its layout. It stores the tab layout and the beneficiary list
 * in the fragment's fields and sends debounced taps on the minstrels view to initPayment, passing
 * the tapped view. unbind clears those fields and the listener and throws if called a second time.
 */
package com.priridex.xcel.ui.payments.fragments.minstrels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.google.android.material.tabs.TabLayout;

public class Minstrels_ViewBinding implements Unbinder {
    private Minstrels target;

    private View view7f0a02ea;

    public Minstrels_ViewBinding(final Minstrels target, View source) {
        this.target = target;

        View view;
        target.type_tab_layout = Utils.findRequiredViewAsType(source, R.id.type_tab_layout, "field 'type_tab_layout'", TabLayout.class);
        target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
        // Only the listener is needed for this view, so it is not stored on the fragment.
        // view7f0a02ea keeps it so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.minstrels, "method 'initPayment'");
        view7f0a02ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.initPayment(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Minstrels target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.type_tab_layout = null;
        target.beneficiary_list = null;

        // Removing the listener breaks the view's link to the fragment held by the anonymous
        // listener.
        view7f0a02ea.setOnClickListener(null);
        view7f0a02ea = null;
    }
}
