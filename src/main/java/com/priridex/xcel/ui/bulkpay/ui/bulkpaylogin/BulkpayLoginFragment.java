/*
 * Logs a corporate user in and then opens the next bulk-pay screen. The host activity is attached
 * as the navigation listener in onAttach, views are bound in onViewCreated, and the
 * activity-scoped view model is fetched in onActivityCreated, all before a button tap can use
 * them. A tap checks that neither field is empty and sends the login request in the background.
 * The button is hidden while the call runs. On success the returned user is stored in the view
 * model and the type argument picks the next screen. On an error response or a failure, a dialog
 * is shown instead.
 */
package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CoporateLogin;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.CoporateLoginResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.ui.bulkpay.interfaces.OnFragmentInteractionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BulkpayLoginFragment extends Fragment {


    /**
     * Bound by ButterKnife in onViewCreated. These view fields are not private because the binding
     * class assigns them directly.
     */
    @BindView(R.id.btn_login)
    AppCompatButton btn_login;

    @BindView(R.id.login_loader)
    ProgressBar login_loader;

    @BindView(R.id.login_email)
    AppCompatEditText login_email;

    @BindView(R.id.login_password)
    AppCompatEditText login_password;

    /**
     * Taken from the host activity in onAttach, and used only to move to the next screen after a
     * successful login.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Scoped to the activity, so later screens in the same activity read the user stored here by
     * setUser.
     */
    private BulkpayLoginViewModel mViewModel;


    private static final String ARG_TYPE = "type";

    /**
     * Chooses the screen after login. "Bulk Payment" opens the categories screen and "POS Payment"
     * opens the items screen. Any other value leaves the user on this screen even after a
     * successful login.
     */
    private String type;

    /**
     * The type travels in the arguments bundle rather than a constructor, so the framework can
     * restore it when it recreates the fragment.
     */
    public static BulkpayLoginFragment newInstance(String type) {
        BulkpayLoginFragment fragment = new BulkpayLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment is built without newInstance. In that case
        // type stays null.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bulkpay_login_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must wait until the inflated view exists; before this the @BindView fields are
        // null and the click handler is not wired.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing requireActivity() as the owner makes every fragment in the activity get the same
        // view model instance.
        mViewModel = ViewModelProviders.of(requireActivity()).get(BulkpayLoginViewModel.class);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Only null or empty text is rejected. Any other text passes, so the email format is not
        // checked here.
        if (login_email.getText() == null || login_email.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Enter valid email address", Toast.LENGTH_LONG).show();
            return;
        }
        if (login_password.getText() == null || login_password.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Enter valid password", Toast.LENGTH_LONG).show();
            return;
        }
        // The text is sent exactly as typed, with no trimming.
        CoporateLogin login = new CoporateLogin();
        login.setEmail(login_email.getText().toString());
        login.setPassword(login_password.getText().toString());
        loginUser(login);
    }

    private void loginUser(CoporateLogin login) {
        MerchantApi api = new MerchantApi();
        // Swaps the button for the loader while the request runs, so it cannot be tapped again
        // until a response or failure restores it.
        showLoading(true);
        api.corporateLogin(login).enqueue(new Callback<BaseModel<CoporateLoginResponse>>(){
            @Override
            public void onResponse(Call<BaseModel<CoporateLoginResponse>> call, Response<BaseModel<CoporateLoginResponse>> response) {
                // Restored first, so the button comes back on both success and error responses.
                showLoading(false);
                if (response.isSuccessful()) {
                    // The user is stored before navigating, so the next screen can read it from
                    // the shared view model.
                    mViewModel.setUser(response.body().getData());
                    if (mListener != null) {
                        if (type.equals("Bulk Payment")) {
                            mListener.onNavigate(BulkpayCategoriesFragment.newInstance(), BulkpayCategoriesFragment.TAG);
                        }
                        else if (type.equals("POS Payment")) {
                            mListener.onNavigate(BulkpayItemsFragment.newInstance(type), BulkpayItemsFragment.TAG);
                        }
                    }
                }
                else {
                    // Any non-2xx response is parsed into a BaseModel, and its errors text becomes
                    // the dialog message.
                    BaseModel errorBody = ErrorUtils.parseError(response);
                    // The fragment may have been detached while the request ran. Then getContext()
                    // is null and no dialog is built.
                    if (getContext() != null) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(errorBody.getErrors()).setTitle("Error")
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<CoporateLoginResponse>> call, Throwable t) {
                // getMessage() can be null. Appending "" turns it into the text "null", so Log.e
                // never receives a null message.
                Log.e("Login error", t.getMessage() + "");
                showLoading(false);
                if (getContext() != null) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.request_error)).setTitle("Error")
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * INVISIBLE keeps each view's layout space, so the screen does not shift when the loader and
     * button swap.
     */
    private void showLoading(boolean show) {
        if (show) {
            login_loader.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.INVISIBLE);
        } else {
            login_loader.setVisibility(View.INVISIBLE);
            btn_login.setVisibility(View.VISIBLE);
        }
    }

}
