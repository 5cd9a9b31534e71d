/*
 * Shows the card maintenance screen: it binds the views, sets up a tabbed card pager and an action
 * bar button that opens AddCardActivity, then uses a remote-config country list to decide whether
 * to load cards or show the empty view. Cards are fetched only when the stored user's country is
 * in that list and ApplicationManager reports modular mode for that country. The result goes into
 * an activity-scoped CardsViewModel, so any fragment of the same activity that asks for it sees
 * the same list. The loader and the pager's visibility are switched around the request, so the
 * pager stays hidden until data arrives.
 */
package com.priridex.xcel.ui.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Card;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.cards.adapters.CardPagerAdapter;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.animations.ZoomOutPageTransformer;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCardFragment extends Fragment {

    @BindView(R.id.noCardView)
    ConstraintLayout noCardView;

    @BindView(R.id.custom_action_bar)
    CustomActionBar customActionBar;

    @BindView(R.id.loader)
    ProgressBar loader;

    @BindView(R.id.cardsFragmentViewPager)
    ViewPager cardsFragmentViewPager;

    @BindView(R.id.cardsTab)
    TabLayout cardsTab;

    /**
     * Remote-config key whose value is read as a JSON array and checked for the user's country.
     */
    private static final String CARD_COUNTRIES = "card_countries";

    /**
     * Created only when the country check passes; getCards relies on it being set before it runs.
     */
    private MerchantApi merchantApi;

    private DataManager dataManager;

    private UserResponse user;

    private CardsViewModel cardsViewModel;

    public static NewCardFragment newInstance() {
        return new NewCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_card_maintenance_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        customActionBar.bind(getActivity());
        customActionBar.setTitle(getString(R.string.card_maintenance));
        customActionBar.setBackButtonVisible(false);
        customActionBar.showMenuButton(true);
        customActionBar.setMenuButtonImage(R.drawable.ic_plus);
        customActionBar.setOnMenuButtonClicked(view1 -> startActivity(new Intent(requireContext(), AddCardActivity.class)));
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        cardsFragmentViewPager.setAdapter(new CardPagerAdapter(getChildFragmentManager(), requireContext(), 1));
        cardsFragmentViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The tabs take their titles and count from the pager's adapter, so the adapter has to be
        // set first.
        cardsTab.setupWithViewPager(cardsFragmentViewPager);
        // Scoped to the activity rather than this fragment, so the card list outlives this
        // fragment's view and is shared with other fragments of the same activity.
        cardsViewModel = ViewModelProviders.of(requireActivity()).get(CardsViewModel.class);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Parses the remote-config value as a JSON array of strings. If the key is unset, Gson
        // returns null here, which counts as no listed country.
        List<String> cardCountries = new GsonBuilder()
                .create()
                .fromJson(remoteConfig.getString(CARD_COUNTRIES), new TypeToken<List<String>>() {
                }.getType());
        dataManager = new DataManager(getContext());
        user = dataManager.getUserCredentials();
        // Country gate: a null list, an empty list or an unlisted country falls to the empty view.
        // A listed country whose modular flag is off gets neither the empty view nor a request, so
        // the pager stays empty.
        if (cardCountries != null && cardCountries.contains(user.getCountry())) {
            merchantApi = new MerchantApi(getContext());
            if (ApplicationManager.isModularEnabled(user.getCountry())) {
                getCards();
            }
        } else {
            noCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the cards for the stored UK account id asynchronously; the pager is hidden while
     * loading and shown again only on a successful response.
     */
    private void getCards() {
        UkAccount ukAccount = dataManager.getUkAccount();
        showLoading(true);
        cardsFragmentViewPager.setVisibility(View.INVISIBLE);
        merchantApi.getCards(ukAccount.getAccount_id()).enqueue(new Callback<BaseModel<List<Card>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<Card>>> call, Response<BaseModel<List<Card>>> response) {
                // Retrofit can call back after this fragment has been removed; returning early
                // avoids touching views or getActivity() while detached.
                if (!isAdded()) return;
                showLoading(false);
                if (response.isSuccessful()) {
                    cardsFragmentViewPager.setVisibility(View.VISIBLE);
                    // Publishing to the view model is how the loaded cards reach their observers;
                    // this fragment does not hand them to the pager directly.
                    cardsViewModel.setCards(response.body().getData());
                } else {
                    // A non-2xx response carries an error body, which ErrorUtils parses into a
                    // BaseModel whose errors are shown in a dialog; the pager stays invisible.
                    BaseModel errorResponse = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(getActivity(), "error", errorResponse.getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<Card>>> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                // A network or conversion failure shows a generic request-error message instead of
                // server errors.
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the loader's layout space reserved.
     */
    private void showLoading(boolean show) {
        if (show) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.INVISIBLE);
        }
    }
}
