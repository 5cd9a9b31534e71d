/*
 * Hosts the registration screen and lets its fragments drive it through the two listener
 * interfaces. onCreate picks the first fragment, and ButterKnife then wires the back button and a
 * progress bar capped at 7. Each onNavigate call slides a new fragment into R.id.container and
 * records a back-stack entry. onProgress moves the bar.
 */
package com.priridex.xcel.ui.register;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.register.fragments.PhoneNumber;
import com.priridex.xcel.ui.register.interfaces.OnRegisterInteraction;
import com.priridex.xcel.ui.register.ui.registration.RegistrationFragment;

public class Registration extends AppCompatActivity implements OnFragmentInteractionListener, OnRegisterInteraction {
   @BindView(R.id.progressBar)
   ProgressBar progressBar;

    @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.registration_activity);
      // Both branches require savedInstanceState to be null because after recreation the fragment
      // manager restores the fragments itself, and adding them again would stack a duplicate. The
      // boolean extra keyed by PhoneNumber.TAG picks the phone-number flow over
      // RegistrationFragment.
      if (savedInstanceState == null && getIntent().getBooleanExtra(PhoneNumber.TAG, false)) {
         // The sign-up that starts with PhoneNumber runs in R.id.register_container.
         getSupportFragmentManager().beginTransaction()
              .add(R.id.register_container, PhoneNumber.newInstance(), PhoneNumber.TAG)
              .commitNow();
      } else if (savedInstanceState == null) {
         getSupportFragmentManager().beginTransaction()
              .replace(R.id.container, RegistrationFragment.newInstance())
              .commitNow();
      }
      // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
      // layout; progressBar stays null before this call.
      ButterKnife.bind(this);
      progressBar.setMax(7);
   }

   @OnClick(R.id.backButton) void goBack(){
      onBackPressed();
   }

   @Override
   public void onNavigate(Fragment fragment, String tag) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(
              R.anim.slide_in_left,  // enter
              R.anim.slide_out_right  // exit
      ).replace(R.id.container, fragment, tag);
      // Each step gets its own unnamed back-stack entry, so the system back key and goBack through
      // onBackPressed pop one step at a time.
      transaction.addToBackStack(null);
      transaction.commit();

   }

   @Override
   public void onHideBar(boolean action) {

   }

    @Override
    public void onTitleChange(String title) {

    }

    @Override
    public void onProgress(int progress) {
      // With the maximum of 7 set in onCreate, a value of 3 fills three sevenths of the bar.
      progressBar.setProgress(progress);
    }
}
