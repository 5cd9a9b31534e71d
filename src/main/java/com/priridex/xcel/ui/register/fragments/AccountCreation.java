/*
 * Final sign-up step. When the user taps verify, it asks the server for the status of the identity
 * scan referenced by the CreateUser from newInstance, and it asks again every 5 seconds while the
 * answer is PENDING. Any other status except ERROR makes it build a Registration request from the
 * collected details and create the account. On success it saves the returned limits and shows a
 * dialog whose callback stores the user and opens Login. Every network callback returns early once
 * the fragment is detached, and showLoading switches the screen between waiting and idle.
 */
package com.priridex.xcel.ui.register.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Limit;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.requests.Registration;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.ScanVerification;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.utils.DataManager;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountCreation extends Fragment {
/**
 * The Bundle key written by newInstance and read back in onCreate.
 */
private static final String ARG_USER = "user";
public static final String TAG = "create_account_uk";

@BindView(R.id.animation_view)
LottieAnimationView animationView;
@BindView(R.id.verify_account)
AppCompatButton verify_account;
@BindView(R.id.great_text)
AppCompatTextView great_text;
@BindView(R.id.verification_description)
AppCompatTextView verification_description;
@BindView(R.id.account_verification_loader)
ProgressBar account_verification_loader;

/**
 * Holds every detail gathered in earlier steps. It is set only from the arguments in onCreate, so
 * verifyDetails and registerUser depend on the fragment being created through newInstance.
 */
private CreateUser createUser;
/**
 * Created in onViewCreated, which runs before any click on the bound button can reach
 * verifyDetails.
 */
private MerchantApi merchantApi;
/** Runs the next status query of the poll; its pending query is dropped when the view goes. */
private Handler handler;

public AccountCreation() {
}

/**
 * The user travels in the arguments Bundle, which the fragment manager keeps across recreation,
 * unlike a constructor field.
 */
public static AccountCreation newInstance(CreateUser createUser) {
   AccountCreation fragment = new AccountCreation();
   Bundle args = new Bundle();
   args.putParcelable(ARG_USER, createUser);
   fragment.setArguments(args);
   return fragment;
}

@Override
public void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   if (getArguments() != null) {
      createUser = getArguments().getParcelable(ARG_USER);
   }
}

@Override
public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
   // Inflate the layout for this fragment
   return inflater.inflate(R.layout.fragment_account_creation, container, false);
}

@Override
public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
   super.onViewCreated(view, savedInstanceState);
   ButterKnife.bind(this, view);
   merchantApi = new MerchantApi();
}

@OnClick(R.id.verify_account)
void verifyDetails() {
   // verify using scan reference
   showLoading(true);
   // Retrofit delivers these callbacks on the main thread, so they can touch views directly.
   merchantApi.validateKyc(createUser.getScanReference()).enqueue(new Callback<ScanVerification>() {
      @Override
      public void onResponse(@NotNull Call<ScanVerification> call, @NotNull Response<ScanVerification> response) {
         // A reply that arrives after the fragment is detached would fail on getActivity or
         // getString, so it is dropped.
         if (!isAdded()) return;
         // Only code 200 reads the body; any other code, including other 2xx codes, shows the HTTP
         // status message instead.
         if(response.code() == 200 ) {
            ScanVerification status = response.body();
           // Create user if success verification
            if(status.getStatus().equals("ERROR")) {
               AppSuccessErrorDialog appDialog = new AppSuccessErrorDialog(getActivity(), "error", status.getReason());
               appDialog.showDialog();
               showLoading(false);
            } else if(status.getStatus().equals("PENDING")) {
               // requery after 5 seconds
               handler = new Handler();
               // Retries every 5000 ms and keeps the loader showing, so the poll continues until a
               // non-PENDING status, a failure, or the view is destroyed.
               handler.postDelayed(() ->
                 verifyDetails()
                , 5000);
            } else {
               // The loader stays visible here; registerUser turns it on again and hides it when
               // its own reply comes back.
               registerUser();
            }

         } else {
            AppSuccessErrorDialog appDialog = new AppSuccessErrorDialog(getActivity(), "error", response.message());
            appDialog.showDialog();
            showLoading(false);
         }
      }

      @Override
      public void onFailure(@NotNull Call<ScanVerification> call, @NotNull Throwable t) {
         if (!isAdded()) return;
         // Network or conversion failures show the throwable's message and restore the verify
         // button so the user can retry.
         AppSuccessErrorDialog appDialog = new AppSuccessErrorDialog(getActivity(), "error", t.getMessage());
         appDialog.showDialog();
         showLoading(false);
      }
   });
}

private void registerUser() {
   // The stored device token becomes the request's firebase_id, and the country looked up by code
   // supplies the currency.
   DataManager dataManager = new DataManager(getContext());
   String tokenId = dataManager.getDeviceToken();
   Country country = dataManager.getCountryByCode(createUser.getCountry());
   // Create address
   Registration.Address address = new Registration.Address();
   address.setLine1(createUser.getAddress());
   address.setLine2("");
   address.setCity(createUser.getCity());
   address.setCountry(createUser.getCountry());
   address.setState(createUser.getState());
   address.setPost_code(createUser.getPostcode());

   int flagged = createUser.getFlagged();
   //Create request body
   Registration request = new Registration();
   request.setAddress(address);
   request.setDevice_id(createUser.getSecureInstallationId());
   request.setDeviceManufacturer(createUser.getDeviceManufacturer());
   request.setDeviceName(createUser.getDeviceName());
   request.setApp_name(getString(R.string.app_name));
   request.setDeviceOs(createUser.getDeviceOs());
   request.setCountry_code(createUser.getCountrycode());
   request.setWallet_no(createUser.getMobileNumber());
   request.setFirebase_id(tokenId);
   request.setFirst_name(createUser.getFirstName());
   request.setLast_name(createUser.getLastName());
   request.setMiddle_name("");
   request.setEmail(createUser.getEmail());
   request.setDateOfBirth(createUser.getDateOfBirth());
   // Every account made here is of type INDIVIDUAL.
   request.setAccount_type("INDIVIDUAL");
   request.setScheme_code(createUser.getScheme());
   request.setGender(createUser.getSex());
   request.setPin(createUser.getPin());
   request.setCurrency(country.getCurrencyCode());
   request.setCompany("");
   request.setPassword(createUser.getPassword());
   request.setOsType(createUser.getOsType());
   request.setImei(createUser.getImei());
   request.setStore_location("");
   // Only a flagged value of exactly 1 sends blacklist as true; 0 or any other number sends false.
   request.setBlacklist(flagged == 1);
   request.setReferred_by(createUser.getReferral());
   request.setPlatform("android");
   request.setBase_wallet(createUser.getBase_wallet());
   request.setBase_scheme(createUser.getBase_scheme());

   showLoading(true);
   merchantApi.createAccount(request).enqueue(new Callback<BaseModel<RegisterDevice>>() {
       @Override
       public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
          if (!isAdded()) return;
          // Success needs both an HTTP 2xx and a body that reports a positive status.
          if(response.isSuccessful() && response.body() != null && response.body().getStatus()) {
             BaseModel<RegisterDevice> body = response.body();
             showLoading(false);
             // create limit
             if(body != null && body.getStatus()){
                Limit limit = body.getData().getLimit();
                // storing limits
                DataManager dataManager = new DataManager(getContext());
                // The limits are stored under the new user's mobile number.
                dataManager.saveUserLimits(limit, createUser.getMobileNumber());
             }
             // Moving on waits for the dialog's callback, so the user sees the success message
             // before Login opens.
             AppSuccessErrorDialog appSuccess = new AppSuccessErrorDialog(getActivity(), "success", getString(R.string.account_successfully_created));
             appSuccess.setOnCallbackResult(() -> {
                UserResponse user = new UserResponse();
                user.setMobileNumber(createUser.getMobileNumber());
                user.setScheme(createUser.getScheme());
                // The display name is the first name, one space, then the last name.
                user.setName(createUser.getFirstName() +" " + createUser.getLastName());
                // Store user information
                DataManager dataManager = new DataManager(getContext());
                dataManager.storeUserCredentials(user);
                // Goto Login
                Intent intent = new Intent(getContext(), Login.class);
                intent.putExtra(UserResponse.TAG, user);
                // If the fragment has been detached by the time the dialog closes, the user is
                // still stored but no screen is opened.
                if(getActivity() != null) {
                   getActivity().startActivity(intent);
                   // Finishing removes the registration screens, so pressing back from Login
                   // cannot return to them.
                   getActivity().finish();
                 }
             });
             appSuccess.showDialog();
          } else {
             showLoading(false);
             // Failed responses are parsed as an error body so the server's error text is shown.
             BaseModel<RegisterDevice> body = ErrorUtils.parseError(response);
             AppSuccessErrorDialog appError = new AppSuccessErrorDialog(getActivity(), "error", body.getErrors());
             appError.showDialog();
          }
       }

       @Override
       public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
          if (!isAdded()) return;
          showLoading(false);
          AppSuccessErrorDialog appError = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
          appError.showDialog();
       }
   });
}

@Override
public void onDestroyView() {
   super.onDestroyView();
   // Passing null clears every pending runnable on this Handler, which ends the PENDING poll. The
   // Handler is null when no PENDING status was ever seen.
   if (handler != null) handler.removeCallbacksAndMessages(null);
}

/**
 * true swaps the texts to the verifying wording, hides the button and shows the loader. INVISIBLE
 * keeps the button's space, so the layout does not shift. false restores the idle texts and the
 * button and removes the loader with GONE.
 */
private void showLoading(Boolean status) {
   if(status){
      great_text.setText(getString(R.string.verifying_details));
      verification_description.setText(getString(R.string.verify_description));
      verify_account.setVisibility(View.INVISIBLE);
      account_verification_loader.setVisibility(View.VISIBLE);
   }else {
      great_text.setText(getString(R.string.great));
      verification_description.setText(getString(R.string.verify_info_text));
      verify_account.setVisibility(View.VISIBLE);
      account_verification_loader.setVisibility(View.GONE);
   }
}
}
