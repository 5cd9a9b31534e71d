/*
 * Shows the terms screen with a custom action bar titled from the tandc string and reports the
 * accept tap through the OnTermsAccepted listener given to setListener. The listener is a plain
 * field and is not stored in the arguments, so only an instance configured through setListener
 * reports acceptance; with no listener set, a tap on accept does nothing.
 */
package com.priridex.xcel.ui.register.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.components.CustomActionBar;

public class TermsAndConditions extends Fragment {

    @BindView(R.id.custom_action_bar)
    CustomActionBar custom_action_bar;
    /**
     * PhoneNumber adds this fragment under this tag and later finds it by the same tag to hide it.
     */
    public static final String TAG="TNC";
    private OnTermsAccepted listener;


    public TermsAndConditions() {
        // Required empty public constructor
    }


    public static TermsAndConditions newInstance() {
        TermsAndConditions fragment = new TermsAndConditions();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The action bar is bound to the hosting activity before its title is set.
        custom_action_bar.bind(getActivity());
        custom_action_bar.setTitle(getString(R.string.tandc));
    }

    @OnClick(R.id.accept)
    void accept(){
        if (listener != null)
                listener.onAccept();
    }

    public void setListener(OnTermsAccepted listener) {
        this.listener = listener;
    }

    /**
     * Callback to the screen that opened the terms; PhoneNumber uses it to come back and tick its
     * agreement box.
     */
    public interface OnTermsAccepted{
        void onAccept();
    }


}
