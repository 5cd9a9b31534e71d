/*
 * Holds the list of cards and the selected card as two LiveData values for the fragments of one
 * activity. Each LiveData is created lazily on its first get or set. After that the same instance
 * is always returned, so observers registered through a getter receive later setter values. The
 * setters use setValue, which must run on the main thread.
 */
package com.priridex.xcel.ui.cards;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.Card;

import java.util.List;

public class CardsViewModel extends ViewModel {
    private MutableLiveData<List<Card>> cards;
    private MutableLiveData<Card> card;

    public MutableLiveData<List<Card>> getCards() {
        if(cards == null){
            cards = new MutableLiveData<>();
        }
        return cards;
    }

    public void setCards(List<Card> cards) {
        if(this.cards == null){
            this.cards = new MutableLiveData<>();
        }
        // setValue notifies observers that are currently active, such as CardPageFragment's
        // displayCardSlider.
        this.cards.setValue(cards);
    }

    public MutableLiveData<Card> getCard() {
        if(card == null){
            card = new MutableLiveData<>();
        }
        return card;
    }

    public void setCard(Card card) {
        if(this.card == null){
            this.card = new MutableLiveData<>();
        }
        // Posting the same Card instance again still notifies observers, which is how status
        // changes redraw the menu.
        this.card.setValue(card);
    }
}
