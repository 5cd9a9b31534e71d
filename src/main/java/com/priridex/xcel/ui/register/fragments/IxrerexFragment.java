/*
 * Runs the identity-document scan step of registration with NetverifySDK. onCreate builds the SDK
 * from the CreateUser in the arguments, onCreateView presets its country, document types and user
 * reference, and onViewCreated asks for the camera permission if it is missing. Tapping the scan
 * button opens the SDK's activity. A successful result stores the returned scan reference on
 * createUser and replaces this screen with ReferralFragment, while a cancelled one shows the error
 * message. The SDK instance is destroyed at most once, by close or by onDestroy, since each clears
 * the field after destroying it.
 */
package com.priridex.xcel.ui.register.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;
import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.exceptions.MissingPermissionException;
import com.ixrerex.core.exceptions.PlatformNotSupportedException;
import com.ixrerex.nv.NetverifySDK;
import com.ixrerex.nv.data.document.NVDocumentType;

import java.util.ArrayList;

public class IxrerexFragment extends Fragment {
    public static final String TAG = "ixrerex_landing";
    /**
     * Request code passed to requestPermissions; Android returns it to onRequestPermissionsResult
     * along with the grant results.
     */
    private static int CAMERA_REQUEST_CODE = 1;
    private static String ARG_USER = "user";
    /**
     * Null if onCreate had no arguments or creation threw, and again after close or onDestroy;
     * every method that uses it checks for null first.
     */
    private NetverifySDK netverifySDK;
    private CreateUser createUser;

    @BindView(R.id.btn_skip)
    AppCompatButton btn_skip;



    public static IxrerexFragment newInstance(CreateUser user) {
        IxrerexFragment fragment = new IxrerexFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            createUser = getArguments().getParcelable(ARG_USER);

            try {
                // The SDK is created only when arguments exist; if creation fails or arguments are
                // missing, netverifySDK stays null and startNetVerify does nothing.
                netverifySDK = NetverifySDK.create(getActivity(), "YOUR_IXREREX_API_TOKEN",
                        "YOUR_IXREREX_API_SECRET", IxrerexDataCenter.EU);


            } catch (PlatformNotSupportedException e) {
                // The failure is only logged, so the layout still inflates and the user sees no
                // message.
                Log.e("Platform not supported", "Not supported");
                e.printStackTrace();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Configuration happens here, before the layout inflates, and only when onCreate created
        // the SDK. createUser is set in that same argument branch.
        if (netverifySDK != null) {
            //optionally set a country and/or one or more document variants if you need to

            netverifySDK.setPreselectedCountry(createUser.getCountry());

            ArrayList<NVDocumentType> types = new ArrayList<>();
            types.add(NVDocumentType.PASSPORT);
            types.add(NVDocumentType.DRIVER_LICENSE);
            types.add(NVDocumentType.VISA);
            netverifySDK.setPreselectedDocumentTypes(types);

            //optionally set a user account identifier
            netverifySDK.setUserReference(createUser.getMobileNumber());

        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ixrerex_verification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Hidden each time the view is created, so the user is not offered skip() on this screen.
        btn_skip.setVisibility(View.GONE);

        if (getActivity() != null) {
            int permissionStatus = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA);

            // Requested only when not yet granted. The answer arrives in
            // onRequestPermissionsResult, and startNetVerify separately catches
            // MissingPermissionException from getIntent.
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_REQUEST_CODE);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes pass through untouched. On RESULT_OK the scan reference
        // is read from the intent extras and saved on createUser before the transaction, so
        // ReferralFragment gets it along with the rest of the registration data.
        if (requestCode == NetverifySDK.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String scanReference = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE");
                createUser.setScanReference(scanReference);

                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                ft.replace(R.id.register_container, ReferralFragment.newInstance(createUser));
                ft.addToBackStack(null);
                ft.commit();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                String scanReference = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_SCAN_REFERENCE");
                String errorMessage = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_MESSAGE");
                String errorCode = data.getStringExtra("com.ixrerex.nv.NetverifySDK.EXTRA_ERROR_CODE");

                //handle error
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Covers leaving the screen without close. Because close nulls the field after destroying the
     * SDK, destroy is not called twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netverifySDK != null) {
            netverifySDK.destroy();
            netverifySDK = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers empty arrays, which count as a cancellation.
        int status = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
    }


    /**
     * Starts the SDK activity for a result so that onActivityResult here receives it; with no SDK
     * the tap is ignored.
     */
    @OnClick(R.id.fab_start_scan)
    void startNetVerify() {
        if (netverifySDK == null) return;
        try {
            Intent intent = netverifySDK.getIntent();
            startActivityForResult(intent, NetverifySDK.REQUEST_CODE);
        } catch (MissingPermissionException e) {
            // A MissingPermissionException is only printed, so the tap then has no visible effect.
            e.printStackTrace();
        }
    }


    /**
     * Moves on to ReferralFragment just as a successful scan does, but without setting a scan
     * reference on createUser.
     */
    @OnClick(R.id.btn_skip)
    void skip() {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.register_container, ReferralFragment.newInstance(createUser));
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Releases the SDK and then pops this screen's back-stack entry. When CustomerAddress opened
     * this screen with addToBackStack, that returns to the address screen.
     */
    @OnClick(R.id.close)
    void close() {
        if (netverifySDK != null) {
            netverifySDK.destroy();
            netverifySDK = null;
        }
        getParentFragmentManager().popBackStack();

    }

}
