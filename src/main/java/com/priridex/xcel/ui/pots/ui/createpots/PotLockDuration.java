/*
 * Lets the user pick how long a pot stays locked, either one of three preset terms or a date from
 * a picker. Each choice writes a term code and an expiry date into the CreatePot held by a
 * CreatePotsViewModel. The view model is fetched from the activity, so every step of the flow
 * shares the same CreatePot. Click handlers edit that pot and pass it to the view model's setter.
 * The LiveData observer is the one place that redraws the radio icons and the date label from the
 * pot's term. ButterKnife.bind must run before the observer is registered, because the observer
 * uses the bound views.
 */
package com.priridex.xcel.ui.pots.ui.createpots;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.requests.CreatePot;
import com.priridex.xcel.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PotLockDuration extends Fragment {

    public static final String TAG = "potsLockDuration";
    @BindView(R.id.radioThreeMonths)
    AppCompatImageView radioThreeMonths;
    @BindView(R.id.radioSixMonths)
    AppCompatImageView radioSixMonths;
    @BindView(R.id.radioOneYear)
    AppCompatImageView radioOneYear;
    @BindView(R.id.radioSelectDate)
    AppCompatImageView radioSelectDate;
    @BindView(R.id.selectedDateText)
    AppCompatTextView selectedDateText;

    private OnFragmentInteractionListener onFragmentInteractionListener;
    private CreatePotsViewModel mViewModel;
    private CreatePot createPot;

    /**
     * Each preset click resets this to the current instant plus its offset. The custom-date picker
     * opens on whatever day it holds, so after choosing six months the picker starts six months
     * ahead. Before any preset click it holds the instant the fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Fixed yyyy-MM-dd pattern for preset expiries, formatted with the device's default locale.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static PotLockDuration newInstance() {
        return new PotLockDuration();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pot_lock_duration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mViewModel = ViewModelProviders.of(requireActivity()).get(CreatePotsViewModel.class);
        // Read once up front so a click handled before the first observer callback still has the
        // view model's current pot to edit.
        createPot = mViewModel.getCreatePotMutableLiveData().getValue();

        mViewModel.getCreatePotMutableLiveData().observe(getViewLifecycleOwner(), createPot -> {
            PotLockDuration.this.createPot = createPot;
            // Clears all four icons first, so at most one is shown active. When the term is empty
            // or unrecognised, none is active and the date label keeps its previous text.
            resetRadioButtons();

            // Highlight the option matching the chosen term
            if (StringUtils.isNotNullOrEmpty(createPot.getTerm()) && createPot.getTerm().equalsIgnoreCase("3M")) {
                radioThreeMonths.setImageResource(R.drawable.ic_fg_radio_active);
                selectedDateText.setText("");
            } else if (StringUtils.isNotNullOrEmpty(createPot.getTerm()) && createPot.getTerm().equalsIgnoreCase("6M")) {
                radioSixMonths.setImageResource(R.drawable.ic_fg_radio_active);
                selectedDateText.setText("");
            } else if (StringUtils.isNotNullOrEmpty(createPot.getTerm()) && createPot.getTerm().equalsIgnoreCase("1Y")) {
                radioOneYear.setImageResource(R.drawable.ic_fg_radio_active);
                selectedDateText.setText("");
            } else if (StringUtils.isNotNullOrEmpty(createPot.getTerm()) && createPot.getTerm().equalsIgnoreCase("custom")) {
                radioSelectDate.setImageResource(R.drawable.ic_fg_radio_active);
                // Only the custom term shows its expiry text; each preset branch above blanks the
                // label.
                selectedDateText.setText(createPot.getExpiry());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = (OnFragmentInteractionListener) context;
            // Hosts that do not implement the listener get no callback, and the field stays null.
            onFragmentInteractionListener.onHideBar(false);
        }
    }

    @OnClick(R.id.optionThreeMonths)
    void onThreeMonthsClicked() {
        // Starts from the moment of the click rather than an earlier choice, so repeated clicks
        // give three months from now. Calendar.add clamps the day, so from the 31st it lands on
        // the last day of a shorter target month.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        Date newDate = calendar.getTime();
        String result = format.format(newDate);

        // Expiry is set before the term. The same pot object then goes back through the view model
        // setter, and it is the object the observer above renders.
        createPot.setExpiry(result);
        createPot.setTerm("3M");

        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    @OnClick(R.id.optionSixMonths)
    void onSixMonthsClicked() {
        calendar = Calendar.getInstance();
        // Same flow as three months with an offset of six; only the amount and the term code
        // differ.
        calendar.add(Calendar.MONTH, 6);
        Date newDate = calendar.getTime();
        String result = format.format(newDate);

        createPot.setExpiry(result);
        createPot.setTerm("6M");

        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    @OnClick(R.id.optionOneYear)
    void onOneYearClicked() {
        calendar = Calendar.getInstance();
        // Adds one calendar year; Calendar clamps a leap day to the last day of February.
        calendar.add(Calendar.YEAR, 1);
        Date newDate = calendar.getTime();
        String result = format.format(newDate);

        createPot.setExpiry(result);
        createPot.setTerm("1Y");

        mViewModel.setCreatePotMutableLiveData(createPot);
    }

    @OnClick(R.id.optionSelectDate)
    void onCustomDateSelected() {
        // Picker opens on the calendar's day; Calendar months are zero-based, matching what
        // DatePickerDialog expects.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), R.style.CustomDatePickerDialog, (view, pickedYear, pickedMonth, dayOfMonth) -> {
            // Picker months are zero-based, hence the +1. The fields are joined without padding,
            // so pickedMonth 2 and dayOfMonth 5 end the text in -3-5, while the preset handlers
            // produce -03-05.
            String result = pickedYear + "-" + (pickedMonth + 1) + "-" + dayOfMonth;

            createPot.setExpiry(result);
            createPot.setTerm("custom");

            mViewModel.setCreatePotMutableLiveData(createPot);
        }, year, month, day);
        // The minimum is one second before now, so today stays selectable and earlier days are
        // blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Sets every option to the inactive icon; the observer calls this before activating the
     * matching one.
     */
    private void resetRadioButtons() {
        radioThreeMonths.setImageResource(R.drawable.ic_fg_radio_inactive);
        radioSixMonths.setImageResource(R.drawable.ic_fg_radio_inactive);
        radioOneYear.setImageResource(R.drawable.ic_fg_radio_inactive);
        radioSelectDate.setImageResource(R.drawable.ic_fg_radio_inactive);
    }
}
