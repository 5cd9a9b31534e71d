package com.priridex.xcel.ui.register.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;

/**
 * Collects the names and e-mail address, then moves on to AdditionInformation.
 */
public class BioInfoFragment extends Fragment {
    private static final String ARG_USER = "user";

    @BindView(R.id.register_edt_bio_first_name)
    AppCompatEditText register_edt_bio_first_name;
    @BindView(R.id.register_edt_bio_middle_name)
    AppCompatEditText register_edt_bio_middle_name;
    @BindView(R.id.register_edt_bio_last_name)
    AppCompatEditText register_edt_bio_last_name;
    @BindView(R.id.register_edt_bio_email)
    AppCompatEditText register_edt_bio_email;

    protected CreateUser createUser;

    public static BioInfoFragment newInstance(CreateUser user) {
        BioInfoFragment fragment = new BioInfoFragment();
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bio_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btn_bio_next)
    void onNextClicked() {
        String firstName = register_edt_bio_first_name.getText().toString().trim();
        String lastName = register_edt_bio_last_name.getText().toString().trim();
        String email = register_edt_bio_email.getText().toString().trim();
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Toast.makeText(getContext(), R.string.register_names_required, Toast.LENGTH_LONG).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            register_edt_bio_email.requestFocus();
            Toast.makeText(getContext(), R.string.register_email_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        createUser.setFirstName(firstName);
        createUser.setMiddleName(register_edt_bio_middle_name.getText().toString().trim());
        createUser.setLastName(lastName);
        createUser.setEmail(email);

        // The next steps run in R.id.register_container; removing this step too leaves the host's
        // other container empty when it started there (PersonalDetails).
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.replace(R.id.register_container, AdditionInformation.newInstance(createUser));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
