/*
 * Collects date of birth and salutation into the shared CreateUser. The date picker is capped at
 * the latest birth date meeting the minimum age of 18, and a list dialog offers four titles. Next
 * sets sex from the title and moves to CustomerAddress with the same CreateUser on the back stack.
 * If either value is missing, it shows a toast instead.
 */
package com.priridex.xcel.ui.register.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;

import java.util.Calendar;

public class AdditionInformation extends Fragment {

/**
 * One per fragment instance. It holds the date the picker opens at: moved 18 years back on the
 * first onViewCreated, then replaced by each date the user picks.
 */
private final Calendar calendar = Calendar.getInstance();
private static final String ARG_USER = "user";
private CreateUser createUser;

@BindView(R.id.register_edt_info_date_of_birth)
AppCompatTextView register_edt_info_date_of_birth;

@BindView(R.id.register_edt_info_title)
AppCompatEditText register_edt_info_title;

/**
 * Besides holding the dialog, a null value tells onViewCreated that the 18-year shift has not yet
 * been applied.
 */
private DatePickerDialog datePickerDialog;


public static AdditionInformation newInstance(CreateUser user) {
   AdditionInformation fragment = new AdditionInformation();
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
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
   return inflater.inflate(R.layout.fragment_addition_information, container, false);
}

@Override
public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
   super.onViewCreated(view, savedInstanceState);
   ButterKnife.bind(this, view);
   // Moves the calendar back 18 years, once per fragment, so the picker opens at the latest date
   // that meets the minimum age; a view rebuilt on back navigation opens at the date picked.
   if (datePickerDialog == null) calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
   int year = calendar.get(Calendar.YEAR);
   int month = calendar.get(Calendar.MONTH);
   int day = calendar.get(Calendar.DAY_OF_MONTH);
   if (getContext() != null) {
      datePickerDialog = new DatePickerDialog(getContext(), R.style.CustomDatePickerDialog, (datePicker, selectedYear, selectedMonth, dayOfMonth) -> {
         // Calendar months are zero-based, hence the +1, and no zero padding is added: 5 March
         // 2000 becomes "2000-3-5".
         String date = selectedYear + "-" + (selectedMonth + 1) + "-" + dayOfMonth;
         register_edt_info_date_of_birth.setText(date);
         createUser.setDateOfBirth(date);
         calendar.set(Calendar.YEAR, selectedYear);
         calendar.set(Calendar.MONTH, selectedMonth);
         calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      }, year, month, day);
      // The cap is the latest date that meets the minimum age, whatever date the picker opens at.
      // Subtracting 1000 ms puts it just before the 18-years-ago moment, so that exact day is not
      // selectable.
      Calendar latest = Calendar.getInstance();
      latest.set(Calendar.YEAR, latest.get(Calendar.YEAR) - 18);
      datePickerDialog.getDatePicker().setMaxDate(latest.getTimeInMillis() - 1000);
   }
}

@OnClick(R.id.register_edt_info_date_of_birth)
void onDateClicked() {
   // Opens the picker built in onViewCreated, at the last date chosen or the 18-years-ago default.
   datePickerDialog.show();
}

@OnClick(R.id.register_edt_info_title)
void onSalutationClicked() {
   // The index which passed to the click handler points into this array, so its order decides
   // which title each row sets.
   String[] titles = {"Mrs", "Mr", "Miss", "Master"};
   if (getContext() != null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle("Select Salutation");
      builder.setItems(titles, (dialog, which) -> {
         register_edt_info_title.setText(titles[which]);
         createUser.setTitle(titles[which]);
      });
      builder.show();
   }
}

@OnClick(R.id.btn_info_next)
void onNextClicked() {
   // Both values live on the CreateUser, so choices made before a back navigation still count.
   if (createUser.getDateOfBirth() != null && createUser.getTitle() != null) {
      // Mr and Master give "M"; Mrs, Miss or any other title gives "F".
      if (createUser.getTitle().equals("Mr") || createUser.getTitle().equals("Master"))
         createUser.setSex("M");
      else
         createUser.setSex("F");
      FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
      // Replaces this step in R.id.register_container and passes the same CreateUser object on, so
      // later steps see the date, title and sex set here.
      transaction.replace(R.id.register_container, CustomerAddress.newInstance(createUser));
      // Going back returns here with a rebuilt view, and the picker then opens at the date already
      // chosen.
      transaction.addToBackStack(null);
      transaction.commit();
   } else {
      Toast.makeText(getContext(), "Select a date and title", Toast.LENGTH_LONG).show();
   }
}
}
