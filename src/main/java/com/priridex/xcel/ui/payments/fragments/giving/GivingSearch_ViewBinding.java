/*
 * Connects a GivingSearch fragment to its inflated layout. The constructor finds each required
 * view, stores it in the fragment's fields and attaches debouncing click listeners to two of them.
 * unbind reverses this: it nulls the fields, detaches the listeners and forgets the target. It
 * must be called only once per binding.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.DestinationSelector;
import com.google.android.material.tabs.TabLayout;

public class GivingSearch_ViewBinding implements Unbinder {
    private GivingSearch target;

    private View view7f0a021a;

    private View view7f0a01ea;

    /**
     * Each lookup fails with an exception if the id is absent from source or the view is not of
     * the named class. The descriptive string names the field or method in that failure message.
     */
    public GivingSearch_ViewBinding(final GivingSearch target, View source) {
        this.target = target;

        View view;
        target.giving_institution_list = Utils.findRequiredViewAsType(source, R.id.giving_institution_list, "field 'giving_institution_list'", RecyclerView.class);
        target.beneficiary_list = Utils.findRequiredViewAsType(source, R.id.beneficiary_list, "field 'beneficiary_list'", RecyclerView.class);
        target.institution_loader = Utils.findRequiredViewAsType(source, R.id.institution_loader, "field 'institution_loader'", ProgressBar.class);
        target.giving_search_input = Utils.findRequiredViewAsType(source, R.id.giving_search_input, "field 'giving_search_input'", SearchView.class);
        // This view is both stored as a field and wired to a handler. It is looked up once, cast
        // for the field, and kept in view7f0a021a so unbind can later detach its listener.
        view = Utils.findRequiredView(source, R.id.giving_search_text, "field 'giving_search_text' and method 'onStateSelectorClick'");
        target.giving_search_text = Utils.castView(view, R.id.giving_search_text, "field 'giving_search_text'", AppCompatTextView.class);
        view7f0a021a = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // does not open the state selector twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateSelectorClick();
            }
        });
        target.beneficiary_tab_layout = Utils.findRequiredViewAsType(source, R.id.beneficiary_tab_layout, "field 'beneficiary_tab_layout'", TabLayout.class);
        target.place_holder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'place_holder'", LinearLayout.class);
        // The same pattern is used for filter_tap: it is kept in view7f0a01ea so its listener can
        // be cleared in unbind.
        view = Utils.findRequiredView(source, R.id.filter_tap, "field 'filter_tap' and method 'showFilter'");
        target.filter_tap = Utils.castView(view, R.id.filter_tap, "field 'filter_tap'", ConstraintLayout.class);
        view7f0a01ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFilter();
            }
        });
        target.place_holder_text = Utils.findRequiredViewAsType(source, R.id.place_holder_text, "field 'place_holder_text'", AppCompatTextView.class);
        target.destination_selector = Utils.findRequiredViewAsType(source, R.id.destination_selector, "field 'destination_selector'", DestinationSelector.class);
        target.save_beneficiary_switch = Utils.findRequiredViewAsType(source, R.id.save_beneficiary_switch, "field 'save_beneficiary_switch'", SwitchCompat.class);
    }

    /**
     * A second call finds target already null and throws rather than silently repeating the work.
     */
    @Override
    public void unbind() {
        GivingSearch target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giving_institution_list = null;
        target.beneficiary_list = null;
        target.institution_loader = null;
        target.giving_search_input = null;
        target.giving_search_text = null;
        target.beneficiary_tab_layout = null;
        target.place_holder = null;
        target.filter_tap = null;
        target.place_holder_text = null;
        target.destination_selector = null;
        target.save_beneficiary_switch = null;

        // Clearing the listeners removes the views' references to the fragment through the
        // anonymous listeners, so a retained view cannot keep the old target reachable.
        view7f0a021a.setOnClickListener(null);
        view7f0a021a = null;
        view7f0a01ea.setOnClickListener(null);
        view7f0a01ea = null;
    }
}
