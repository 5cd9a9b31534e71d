package com.priridex.xcel.ui.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.AccountSelector;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View giveButtonView;

  private View transferButtonView;

  private View topUpButtonView;

  private View addMoneyButtonView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.wallet_no = Utils.findRequiredViewAsType(source, R.id.wallet_no, "field 'wallet_no'", AppCompatTextView.class);
    target.wallet_no_header = Utils.findRequiredViewAsType(source, R.id.wallet_no_header, "field 'wallet_no_header'", AppCompatTextView.class);
    target.greeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greeting'", AppCompatTextView.class);
    target.home_static = Utils.findRequiredViewAsType(source, R.id.home_static, "field 'home_static'", ConstraintLayout.class);
    target.account_balance = Utils.findRequiredViewAsType(source, R.id.account_balance, "field 'account_balance'", AppCompatTextView.class);
    target.header_balance = Utils.findRequiredViewAsType(source, R.id.header_balance, "field 'header_balance'", AppCompatTextView.class);
    target.header_balance_header = Utils.findRequiredViewAsType(source, R.id.header_balance_header, "field 'header_balance_header'", AppCompatTextView.class);
    target.daily_spending = Utils.findRequiredViewAsType(source, R.id.daily_spending, "field 'daily_spending'", AppCompatTextView.class);
    target.daily_spending_header = Utils.findRequiredViewAsType(source, R.id.spent_header, "field 'daily_spending_header'", AppCompatTextView.class);
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", AppCompatImageView.class);
    target.notification_icon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'notification_icon'", FrameLayout.class);
    target.notification_icon_indicator = Utils.findRequiredView(source, R.id.notification_icon_indicator, "field 'notification_icon_indicator'");
    target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.progressBarHolder, "field 'progressBarHolder'", FrameLayout.class);
    target.accountSelector = Utils.findRequiredViewAsType(source, R.id.accountSelector, "field 'accountSelector'", AccountSelector.class);
    target.account_cards = Utils.findRequiredViewAsType(source, R.id.account_cards, "field 'account_cards'", RecyclerView.class);
    target.account_no = Utils.findRequiredViewAsType(source, R.id.account_no, "field 'account_no'", AppCompatTextView.class);
    target.account_no_header = Utils.findRequiredViewAsType(source, R.id.account_no_header, "field 'account_no_header'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.button_give, "method 'goToGive'");
    giveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToGive();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_transfer, "method 'goToTransfer'");
    transferButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTransfer();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_top_up, "method 'goToTopUp'");
    topUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_money, "method 'addMoney'");
    addMoneyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoney();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallet_no = null;
    target.wallet_no_header = null;
    target.greeting = null;
    target.home_static = null;
    target.account_balance = null;
    target.header_balance = null;
    target.header_balance_header = null;
    target.daily_spending = null;
    target.daily_spending_header = null;
    target.profile_image = null;
    target.notification_icon = null;
    target.notification_icon_indicator = null;
    target.progressBarHolder = null;
    target.accountSelector = null;
    target.account_cards = null;
    target.account_no = null;
    target.account_no_header = null;

    giveButtonView.setOnClickListener(null);
    giveButtonView = null;
    transferButtonView.setOnClickListener(null);
    transferButtonView = null;
    topUpButtonView.setOnClickListener(null);
    topUpButtonView = null;
    addMoneyButtonView.setOnClickListener(null);
    addMoneyButtonView = null;
  }
}
