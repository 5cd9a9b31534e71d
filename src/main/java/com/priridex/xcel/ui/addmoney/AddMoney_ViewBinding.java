/*
 * Connects AddMoney's view fields to the views in its layout, sends clicks on four views to its
 * handlers, and undoes both in unbind. The one-argument constructor searches from the activity's
 * decor view. The two-argument constructor finds each required id, casting it where needed, and
 * sets debounced click listeners. The clickable views are kept in fields so unbind can remove
 * their listeners. The binding can be cleared once, and a second unbind throws.
 */
package com.priridex.xcel.ui.addmoney;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.DropDown;

public class AddMoney_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and it also marks whether the binding is already cleared.
   */
  private AddMoney target;

  /**
   * These view fields are kept only so unbind can remove their click listeners.
   */
  private View addAccountBtnView;

  private View closeView;

  private View pleaseNoteTextView;

  private View pleaseNoteText2View;

  public AddMoney_ViewBinding(AddMoney target) {
    // The decor view is the root of the whole window, so any id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public AddMoney_ViewBinding(final AddMoney target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.make_transfer_text = Utils.findRequiredViewAsType(source, R.id.make_transfer_text, "field 'make_transfer_text'", AppCompatTextView.class);
    target.bank_list = Utils.findRequiredViewAsType(source, R.id.bank_list, "field 'bank_list'", DropDown.class);
    target.reference = Utils.findRequiredViewAsType(source, R.id.reference, "field 'reference'", AppCompatTextView.class);
    target.unit_account_name = Utils.findRequiredViewAsType(source, R.id.unit_account_name, "field 'unit_account_name'", AppCompatTextView.class);
    target.account_name_header = Utils.findRequiredViewAsType(source, R.id.account_name_header, "field 'account_name_header'", AppCompatTextView.class);
    target.reference_header = Utils.findRequiredViewAsType(source, R.id.reference_header, "field 'reference_header'", AppCompatTextView.class);
    target.payments_choice_text = Utils.findRequiredViewAsType(source, R.id.payments_choice_text, "field 'payments_choice_text'", AppCompatTextView.class);
    target.payments_choice_text_cont = Utils.findRequiredViewAsType(source, R.id.payments_choice_text_cont, "field 'payments_choice_text_cont'", AppCompatTextView.class);
    target.current_balance = Utils.findRequiredViewAsType(source, R.id.current_balance, "field 'current_balance'", AppCompatTextView.class);
    target.unity_account = Utils.findRequiredViewAsType(source, R.id.unity_account, "field 'unity_account'", AppCompatTextView.class);
    target.bank_reference_copy = Utils.findRequiredViewAsType(source, R.id.bank_reference_copy, "field 'bank_reference_copy'", AppCompatImageView.class);
    // The view is found once and used for both the field and the click listener, so both refer to
    // the same button.
    view = Utils.findRequiredView(source, R.id.add_account_btn, "field 'add_account_btn' and method 'addAccount'");
    target.add_account_btn = Utils.castView(view, R.id.add_account_btn, "field 'add_account_btn'", AppCompatButton.class);
    addAccountBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap opens the bank
    // dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAccount();
      }
    });
    // The close view only needs a click handler, so no field receives it.
    view = Utils.findRequiredView(source, R.id.close, "method 'closePage'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
    // Both note texts call sendEmail and pass the clicked view.
    view = Utils.findRequiredView(source, R.id.please_note_text, "method 'sendEmail'");
    pleaseNoteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.please_note_text_2, "method 'sendEmail'");
    pleaseNoteText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddMoney target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as cleared from this point
    // on.
    this.target = null;

    // Dropping the view references lets the activity release its views.
    target.make_transfer_text = null;
    target.bank_list = null;
    target.reference = null;
    target.unit_account_name = null;
    target.account_name_header = null;
    target.reference_header = null;
    target.payments_choice_text = null;
    target.payments_choice_text_cont = null;
    target.current_balance = null;
    target.unity_account = null;
    target.bank_reference_copy = null;
    target.add_account_btn = null;

    // Removing the listeners stops the views from keeping this binding and the activity reachable.
    addAccountBtnView.setOnClickListener(null);
    addAccountBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    pleaseNoteTextView.setOnClickListener(null);
    pleaseNoteTextView = null;
    pleaseNoteText2View.setOnClickListener(null);
    pleaseNoteText2View = null;
  }
}
