/*
 * Shows the user's cards in a swipeable pager and keeps an action menu in step with whichever card
 * is selected. The cards and the selected card live in a CardsViewModel scoped to the activity:
 * this fragment observes both, and it writes the selection back on each page change. It also
 * writes the selection back after each successful status change, and the observer then redraws the
 * status tag and menus. The menu actions are freezing an active card, reactivating a suspended one
 * through a PIN and expiry dialog, fetching a temporary image URL to open the card details,
 * fetching the PIN, and opening the settings screen. Each network action shows a progress overlay,
 * and its callbacks return early once the fragment is no longer added.
 */
package com.priridex.xcel.ui.cards;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Card;
import com.priridex.xcel.models.CardIMage;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.ActivateCardDialog;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.cards.adapters.CardsAdapter;
import com.priridex.xcel.ui.components.WrapContentViewPager;
import com.priridex.xcel.ui.more.PinSecurity;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardPageFragment extends Fragment implements ViewPager.OnPageChangeListener, CardDetailsFragment.OnCardDetailsInteraction {

    /**
     * Status values compared against Card.getCard_status(). The switch in checkCardActiveState
     * matches them exactly, while toggleCardFreezeState ignores case.
     */
    private static final String CARD_STATUS_ACTIVE = "card-status-active";
    private static final String CARD_STATUS_SUSPENDED = "card-status-suspended";
    private static final String CARD_STATUS_PENDING = "card-status-pending";
    private static String ARG = "type";
    private int type;

    /**
     * The generated CardPageFragment_ViewBinding fills these fields when ButterKnife.bind runs in
     * onViewCreated, so they must not be touched before that.
     */
    @BindView(R.id.activateMenu) ConstraintLayout activateMenu;
    @BindView(R.id.activeMenuWrap) ConstraintLayout activeMenuWrap;
    @BindView(R.id.cardsViewPager) WrapContentViewPager cardsViewPager;
    @BindView(R.id.dotIndicator) DotsIndicator dotIndicator;
    @BindView(R.id.progressBarHolder) FrameLayout progressBarHolder;
    @BindView(R.id.freezeCardHeader) AppCompatTextView freezeCardHeader;
    @BindView(R.id.freezeCardDescription) AppCompatTextView freezeCardDescription;
    @BindView(R.id.cardStatusTag) AppCompatTextView cardStatusTag;
    @BindView(R.id.card_settings) ConstraintLayout card_settings;
    @BindView(R.id.card_details) ConstraintLayout card_details;
    @BindView(R.id.cardPin) ConstraintLayout cardPin;
    @BindView(R.id.cardDetailContainer) FragmentContainerView cardDetailContainer;
    @BindView(R.id.cardImage) AppCompatImageView cardImage;

    /**
     * The last list delivered by the view model. Pager positions index into it, which is how
     * onPageSelected turns a position into a card.
     */
    private List<Card> cards;
    private CardsViewModel cardViewModel;
    /**
     * Mirrors the view model's selected card through initSelectedCard. It stays null until a card
     * is first observed, which is why getCardImage and showPin return early on null.
     */
    private Card selectedCard;
    private MerchantApi merchantApi;

    /**
     * The card type is stored in the arguments bundle so the framework can restore it when it
     * recreates the fragment.
     */
    public static CardPageFragment newInstance(int cardType) {
        CardPageFragment cardPageFragment = new CardPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG, cardType);
        cardPageFragment.setArguments(args);
        return cardPageFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_card_page, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A new MerchantApi is built for each view, using the fragment's context.
        merchantApi = new MerchantApi(requireContext());
        // Scoping the view model to the activity lets other fragments of the same activity share
        // these cards and selection. For example, a setCards call elsewhere triggers
        // displayCardSlider here.
        cardViewModel = ViewModelProviders.of(requireActivity()).get(CardsViewModel.class);
        // Observing with the view lifecycle owner removes the observers when the view is
        // destroyed. When the view is recreated, LiveData redelivers the latest values, so the
        // slider and menu are rebuilt.
        cardViewModel.getCards().observe(getViewLifecycleOwner(), this::displayCardSlider);
        cardViewModel.getCard().observe(getViewLifecycleOwner(), this::initSelectedCard);
    }

    private void displayCardSlider(List<Card> cards) {
        this.cards = cards;
        // The page listener maps swipes to selections through onPageSelected, which reads the
        // cards field set just above.
        cardsViewPager.addOnPageChangeListener(this);
        // Page fragments go through the child fragment manager so they belong to this fragment.
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
        CardsAdapter adapter = new CardsAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, cards, requireContext());
        cardsViewPager.setAdapter(adapter);
        // The indicator is attached after the adapter is set so it can read the page count from
        // it.
        dotIndicator.setViewPager(cardsViewPager);
        // Selects the card the pager shows (the first after a list refresh, or the page the
        // restored view holds), so the menu matches it. An empty list leaves the selection untouched.
        if(cards.size() > 0){
            cardViewModel.setCard(cards.get(cardsViewPager.getCurrentItem()));
        }
    }

    /**
     * Every post to the selected-card LiveData lands here, whether it came from a page change, the
     * first list delivery, or a successful freeze or activation.
     */
    private void initSelectedCard(Card card){
        selectedCard = card;
        checkCardActiveState(selectedCard);
    }

    private void checkCardActiveState(Card card){
        // Statuses other than the three constants, including ones that differ only in case, match
        // no branch and leave the views as they were.
        switch (card.getCard_status()){
            case CARD_STATUS_PENDING:
                // A pending card shows only the activate menu. Its status tag is left as the
                // previous card set it.
                activateMenu.setVisibility(View.VISIBLE);
                activeMenuWrap.setVisibility(View.GONE);
                break;
            case CARD_STATUS_ACTIVE:
                // The tag's background, text and colour are set together so the tag matches the
                // card's status.
                cardStatusTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.active_rounded_bg, null));
                cardStatusTag.setText(R.string.active);
                cardStatusTag.setTextColor(getResources().getColor(R.color.card_status_text_active, null));
                // Shows the action menu in place of the activate menu a pending card showed.
                activateMenu.setVisibility(View.GONE);
                activeMenuWrap.setVisibility(View.VISIBLE);
                freezeCardHeader.setText(R.string.freeze_card);
                freezeCardDescription.setText(R.string.tap_to_freeze_and_prevent_usage);
                // Full alpha and clickability are restored because the same views are reused
                // across cards, and a suspended card left them dimmed.
                card_settings.setAlpha(1f);
                card_settings.setClickable(true);
                card_details.setAlpha(1f);
                card_details.setClickable(true);
                cardPin.setAlpha(1f);
                cardPin.setClickable(true);
                break;
            case CARD_STATUS_SUSPENDED:
                cardStatusTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.suspended_rounded_bg, null));
                cardStatusTag.setText(R.string.suspended);
                cardStatusTag.setTextColor(getResources().getColor(R.color.card_status_text_suspended, null));
                // The action menu holds the unfreeze action, so it replaces the activate menu.
                activateMenu.setVisibility(View.GONE);
                activeMenuWrap.setVisibility(View.VISIBLE);
                freezeCardHeader.setText(R.string.unfreeze_card);
                freezeCardDescription.setText(R.string.tap_to_unfreeze_and_prevent_usage);
                // The actions are dimmed to 0.2 and made unclickable while the card is suspended.
                card_settings.setAlpha(0.2f);
                card_settings.setClickable(false);
                card_details.setAlpha(0.2f);
                card_details.setClickable(false);
                cardPin.setAlpha(0.2f);
                cardPin.setClickable(false);
                break;
        }
    }

    @OnClick(R.id.freezeCard)
    void toggleCardFreezeState(){
        // The card is read from the view model rather than selectedCard. A null value means no
        // card has been selected yet, so the click does nothing.
        Card card = cardViewModel.getCard().getValue();
        if(card == null){
            return;
        }
        // The comparison ignores case, so "CARD-STATUS-ACTIVE" also leads to freezeCard.
        if(card.getCard_status().equalsIgnoreCase(CARD_STATUS_ACTIVE)){
            freezeCard(card);
        }
        else if(card.getCard_status().equalsIgnoreCase(CARD_STATUS_SUSPENDED)){
           // Unfreezing a suspended card goes through the activation dialog, which collects a PIN
           // and expiry.
           showActivateEntryDialog();
        }
        else{
            // Pending cards, and any other status, get an error toast instead of a request.
            Toasty.error(requireContext(), getString(R.string.invalid_operation)).show();
        }
    }
    private void showDetails(String imageUrl){
        // The transition name is set before the transaction is built, and addSharedElement maps it
        // to "details_image" in the details fragment.
        ViewCompat.setTransitionName(cardImage, "card_image");
        // The container starts hidden in the layout and is shown here because the details fragment
        // is added into it.
        cardDetailContainer.setVisibility(View.VISIBLE);
        // setReorderingAllowed lets the shared-element transition run, and addToBackStack lets the
        // back button remove the details again.
        getParentFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(cardImage, "details_image")
                .add(R.id.cardDetailContainer, CardDetailsFragment.newInstance(imageUrl))
                .addToBackStack(null).commit();
    }

    private void showActivateEntryDialog() {
        // The transaction is handed to show(), which adds the dialog and commits it.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        ActivateCardDialog activateCardDialog = new ActivateCardDialog();
        // The dialog is dismissed before the request starts so the progress overlay is not hidden
        // behind it.
        activateCardDialog.setInteractionListener((pin, expiry) -> {
            activateCardDialog.dismiss();
            activateCard(pin, expiry);
        });
        activateCardDialog.show(transaction, "Activate_card");
    }

    /**
     * Sends the PIN and expiry as form fields for selectedCard. On success the card is shown active
     * again at once.
     */
    private void activateCard(String pin, String expiry) {
        // The PIN and expiry become two form fields.
        Map<String, String> body = new ArrayMap<>();
        body.put("card_pin", pin);
        body.put("card_expiry", expiry);
        // Every callback path below clears the overlay again once it is past the isAdded check.
        setLoading(true);
        merchantApi.activateCard(selectedCard.getCard_id(), body).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // The response can arrive after the fragment has been removed. Touching views or
                // calling getActivity then would fail, so the callback stops here.
                if (!isAdded()) return;
                setLoading(false);
                if(response.isSuccessful()){
                    // This mutates the same Card instance held in the cards list, so paging away
                    // and back still shows the new status. Re-posting the card runs
                    // checkCardActiveState.
                    selectedCard.setCard_status(CARD_STATUS_ACTIVE);
                    cardViewModel.setCard(selectedCard);
                    String successMessage = "Card successfully activated";
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "success", successMessage);
                    dialog.showDialog();
                }
                else {
                    // ErrorUtils turns the error body into a BaseModel, and getErrors supplies the
                    // dialog message.
                    BaseModel errorModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", errorModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                setLoading(false);
                String errorMessage = "Couldn't complete your request. Check your internet connection and try again.";
                // Prefixing an empty string leaves the message unchanged.
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error","" + errorMessage);
                dialog.showDialog();
            }
        });
    }

    /**
     * Suspends the given card. On success the card is shown frozen at once.
     */
    private void freezeCard(Card card){
        setLoading(true);
        // The request sends only the card id; the server decides the suspension.
        merchantApi.suspendCard(card.getCard_id()).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (!isAdded()) return;
                setLoading(false);
                if(response.isSuccessful()){
                    // The card here is the view model's value, normally the same object as
                    // selectedCard, so the cards list sees the change too.
                    card.setCard_status(CARD_STATUS_SUSPENDED);
                    cardViewModel.setCard(card);
                    String successMessage = "Card successfully suspended";
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "success", successMessage);
                    dialog.showDialog();
                }
                else {
                    BaseModel errorModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", errorModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                setLoading(false);
                String errorMessage = "Couldn't complete your request. Check your internet connection and try again.";
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error","" + errorMessage);
                dialog.showDialog();
            }
        });
    }

    /**
     * Card details fetches a temporary image URL first and opens the details only on success. It
     * does nothing if no card is selected. A successful response with a null body or null data
     * would throw.
     */
    @OnClick(R.id.card_details)
    void getCardImage(){
        if(selectedCard == null){
            return;
        }
        setLoading(true);
        merchantApi.getCardImage(selectedCard.getCard_id()).enqueue(new Callback<BaseModel<CardIMage>>() {
            @Override
            public void onResponse(Call<BaseModel<CardIMage>> call, Response<BaseModel<CardIMage>> response) {
                if (!isAdded()) return;
                setLoading(false);
                if(response.isSuccessful()){
                    // The temporary URL goes straight into a new CardDetailsFragment through
                    // showDetails.
                    showDetails(response.body().getData().getTemp_card_image_url());
                }
                else {
                    BaseModel errorModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", errorModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<CardIMage>> call, Throwable t) {
                if (!isAdded()) return;
                setLoading(false);
                String errorMessage = "Couldn't complete your request. Check your internet connection and try again.";
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error","" + errorMessage);
                dialog.showDialog();
            }
        });
    }
    /**
     * Shows the fetched PIN as the message of a success dialog. The response uses the CardIMage
     * model, which also carries the pin. It does nothing if no card is selected.
     */
    @OnClick(R.id.cardPin)
    void showPin(){
        if(selectedCard == null){
            return;
        }
        setLoading(true);
        merchantApi.getCardPin(selectedCard.getCard_id()).enqueue(new Callback<BaseModel<CardIMage>>() {
            @Override
            public void onResponse(Call<BaseModel<CardIMage>> call, Response<BaseModel<CardIMage>> response) {
                if (!isAdded()) return;
                setLoading(false);
                if(response.isSuccessful()){
                    // The PIN string is passed as the dialog message.
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "success", response.body().getData().getPin());
                    dialog.showDialog();
                }
                else {
                    BaseModel errorModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", errorModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<CardIMage>> call, Throwable t) {
                if (!isAdded()) return;
                setLoading(false);
                // Unlike the other failure handlers, this one takes its message from a string
                // resource.
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
                dialog.showDialog();
            }
        });
    }
    @OnClick(R.id.card_settings)
    void cardSettingsClicked(){
        // Settings open as a separate activity, with nothing from the selected card passed in the
        // intent.
        startActivity(new Intent(getContext(), PinSecurity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // The position indexes the list last given to the adapter. For example, swiping to page 2
        // selects cards.get(2), and the observer redraws the menu.
        cardViewModel.setCard(cards.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    /**
     * The overlay covers the screen while any one of the requests is in flight.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBarHolder.setVisibility(View.VISIBLE);
        } else {
            progressBarHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoneClicked() {
        Toasty.error(getContext(), "Testing").show();
    }
}
