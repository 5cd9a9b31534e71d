package com.priridex.xcel.ui.requestmoney.ui.requestmoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priridex.xcel.R;

/**
 * The amount to request and a note; Continue keeps them for the shared request and goes back.
 */
public class EditAmountFragment extends Fragment {

    @BindView(R.id.amount_edt)
    AppCompatEditText amount_edt;

    @BindView(R.id.message_edt)
    AppCompatEditText message_edt;

    private RequestMoneyViewModel mViewModel;

    public static EditAmountFragment newInstance() {
        return new EditAmountFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_amount, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mViewModel = ViewModelProviders.of(requireActivity()).get(RequestMoneyViewModel.class);
        amount_edt.setText(mViewModel.getAmount().getValue());
        message_edt.setText(mViewModel.getMessage().getValue());
    }

    void onContinue() {
        mViewModel.getAmount().setValue(amount_edt.getText().toString().trim());
        mViewModel.getMessage().setValue(message_edt.getText().toString().trim());
        getParentFragmentManager().popBackStack();
    }
}
