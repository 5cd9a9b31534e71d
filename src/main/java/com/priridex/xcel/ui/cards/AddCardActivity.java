package com.priridex.xcel.ui.cards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.CardSubscription;
import com.priridex.xcel.ui.cards.ui.addcard.AddCardFragment;
import com.priridex.xcel.ui.cards.ui.addcard.AddCardViewModel;

/**
 * Ordering a card: AddCardFragment, AddCardConfirmation, AddCardPinFragment, then
 * CardOrderSuccessFragment, sharing one AddCardViewModel.
 */
public class AddCardActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        if (savedInstanceState == null) {
            ViewModelProviders.of(this).get(AddCardViewModel.class).setSubscriptionMutableLiveData(new CardSubscription());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_card_container, AddCardFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onNavigate(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.add_card_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onHideBar(boolean status) {
        if (getSupportActionBar() != null) {
            if (status) getSupportActionBar().hide();
            else getSupportActionBar().show();
        }
    }

    @Override
    public void onTitleChange(String title) {
        setTitle(title);
    }
}
