package com.priridex.xcel.ui.payments.interfaces;

/**
 * Implemented by PaymentActivity: the payment screens hand it the title to show.
 */
public interface OnPaymentFragmentChange {
    void onTitleChange(String title);
}
