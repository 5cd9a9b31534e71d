package com.priridex.xcel.ui.cards.ui.addcard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.CardPayment;
import com.priridex.xcel.models.CardSubscription;

/**
 * The card order shared by the steps of AddCardActivity: the chosen subscription and the account
 * it is paid into.
 */
public class AddCardViewModel extends ViewModel {
    private final MutableLiveData<CardSubscription> subscription = new MutableLiveData<>();
    private final MutableLiveData<CardPayment> cardPayment = new MutableLiveData<>();

    public MutableLiveData<CardSubscription> getSubscriptionMutableLiveData() {
        return subscription;
    }

    public void setSubscriptionMutableLiveData(CardSubscription subscription) {
        this.subscription.setValue(subscription);
    }

    public MutableLiveData<CardPayment> getCardPaymentMutableLiveData() {
        return cardPayment;
    }

    public void setCardPaymentMutableLiveData(CardPayment cardPayment) {
        this.cardPayment.setValue(cardPayment);
    }
}
