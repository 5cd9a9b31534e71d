/*
 * Wires the card page's views and click handlers to the fragment by resource id. The constructor
 * finds each required view, casts it and assigns it to the matching fragment field. For the four
 * clickable views it also keeps a reference and installs a debouncing listener that forwards the
 * click to the fragment method. unbind reverses this: it clears the target, every view field and
 * every listener, so the views no longer reach the fragment. A second call throws because the
 * target is already null.
 */
package com.priridex.xcel.ui.cards;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.WrapContentViewPager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class CardPageFragment_ViewBinding implements Unbinder {
  private CardPageFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View cardSettingsClickView;

  private View cardDetailsClickView;

  private View cardPinClickView;

  private View freezeCardClickView;

  public CardPageFragment_ViewBinding(final CardPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the given description if the id is missing from the
    // layout or the view has another type.
    target.activateMenu = Utils.findRequiredViewAsType(source, R.id.activateMenu, "field 'activateMenu'", ConstraintLayout.class);
    target.activeMenuWrap = Utils.findRequiredViewAsType(source, R.id.activeMenuWrap, "field 'activeMenuWrap'", ConstraintLayout.class);
    target.cardsViewPager = Utils.findRequiredViewAsType(source, R.id.cardsViewPager, "field 'cardsViewPager'", WrapContentViewPager.class);
    target.dotIndicator = Utils.findRequiredViewAsType(source, R.id.dotIndicator, "field 'dotIndicator'", DotsIndicator.class);
    target.progressBarHolder = Utils.findRequiredViewAsType(source, R.id.progressBarHolder, "field 'progressBarHolder'", FrameLayout.class);
    target.freezeCardHeader = Utils.findRequiredViewAsType(source, R.id.freezeCardHeader, "field 'freezeCardHeader'", AppCompatTextView.class);
    target.freezeCardDescription = Utils.findRequiredViewAsType(source, R.id.freezeCardDescription, "field 'freezeCardDescription'", AppCompatTextView.class);
    target.cardStatusTag = Utils.findRequiredViewAsType(source, R.id.cardStatusTag, "field 'cardStatusTag'", AppCompatTextView.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast. The description names both uses.
    view = Utils.findRequiredView(source, R.id.card_settings, "field 'card_settings' and method 'cardSettingsClicked'");
    target.card_settings = Utils.castView(view, R.id.card_settings, "field 'card_settings'", ConstraintLayout.class);
    cardSettingsClickView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so one tap starts
    // only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_details, "field 'card_details' and method 'getCardImage'");
    target.card_details = Utils.castView(view, R.id.card_details, "field 'card_details'", ConstraintLayout.class);
    cardDetailsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCardImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardPin, "field 'cardPin' and method 'showPin'");
    target.cardPin = Utils.castView(view, R.id.cardPin, "field 'cardPin'", ConstraintLayout.class);
    cardPinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPin();
      }
    });
    target.cardDetailContainer = Utils.findRequiredViewAsType(source, R.id.cardDetailContainer, "field 'cardDetailContainer'", FragmentContainerView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", AppCompatImageView.class);
    // freezeCard is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.freezeCard, "method 'toggleCardFreezeState'");
    freezeCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCardFreezeState();
      }
    });
  }

  @Override
  public void unbind() {
    CardPageFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call is caught by the check above.
    this.target = null;

    target.activateMenu = null;
    target.activeMenuWrap = null;
    target.cardsViewPager = null;
    target.dotIndicator = null;
    target.progressBarHolder = null;
    target.freezeCardHeader = null;
    target.freezeCardDescription = null;
    target.cardStatusTag = null;
    target.card_settings = null;
    target.card_details = null;
    target.cardPin = null;
    target.cardDetailContainer = null;
    target.cardImage = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it alive.
    cardSettingsClickView.setOnClickListener(null);
    cardSettingsClickView = null;
    cardDetailsClickView.setOnClickListener(null);
    cardDetailsClickView = null;
    cardPinClickView.setOnClickListener(null);
    cardPinClickView = null;
    freezeCardClickView.setOnClickListener(null);
    freezeCardClickView = null;
  }
}
