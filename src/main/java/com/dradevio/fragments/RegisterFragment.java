/*
 * Runs a sign-up form that validates five text fields on submit and shows a success toast when all
 * checks pass. The date of birth is never typed: tapping its field opens the nested
 * DatePickerFragment, which writes the chosen date back through static fields shared with the
 * outer class. Because those fields are static, the picker can only write into the field once
 * initView has run for a RegisterFragment. Every other check reads the EditText contents directly
 * when submit runs.
 */
package com.dradevio.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseFragment;
import com.dradevio.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private EditText mName, mEmail, mPassword, mConfPassword;
    /**
     * Static so the static nested DatePickerFragment can reach it without an outer instance; it
     * points at the field from the latest initView call.
     */
    private static EditText mDateOfBirth;
    private LinearLayout mSubmit;
    private Context mContext;
    /**
     * Last date chosen in the picker, with the month zero-based as DatePicker reports it; the
     * dialog reopens at these values.
     */
    private static int mYear, mDay, mMonth;
    /**
     * Stays null until the first date is picked; whether it is empty decides if the dialog opens
     * at the stored date or at today.
     */
    private static String selectedDateOfBirth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mName = view.findViewById(R.id.etName);
        mEmail = view.findViewById(R.id.etEmail);
        mPassword = view.findViewById(R.id.etPassword);
        mConfPassword = view.findViewById(R.id.etConfirmPassword);
        mDateOfBirth = view.findViewById(R.id.etDOB);
        mSubmit = view.findViewById(R.id.loginNowlayout);

        // Both views share onClick, which tells them apart by view id.
        mDateOfBirth.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginNowlayout:
                submit();
                break;
            case R.id.etDOB:
                DialogFragment newFragment = new DatePickerFragment();
                // The dialog is shown through the activity's fragment manager with the tag
                // "datePicker".
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                return;
        }
    }

    /**
     * Each field is checked on its own rather than stopping at the first failure, so every empty
     * field gets its "required" error in a single pass.
     */
    private void submit() {
        String name = null, dob = null, email = null, password = null, confirmPassword = null;
        if (!TextUtils.isEmpty(mName.getText().toString())) {
            name = mName.getText().toString();
        } else {
            mName.setError(getString(R.string.field_required));
        }
        if (!TextUtils.isEmpty(mEmail.getText().toString())) {
            email = mEmail.getText().toString();
        } else {
            mEmail.setError(getString(R.string.field_required));
        }
        if (!TextUtils.isEmpty(mPassword.getText().toString())) {
            password = mPassword.getText().toString();
        } else {
            mPassword.setError(getString(R.string.field_required));
        }
        if (!TextUtils.isEmpty(mConfPassword.getText().toString())) {
            confirmPassword = mConfPassword.getText().toString();
        } else {
            mConfPassword.setError(getString(R.string.field_required));
        }
        if (!TextUtils.isEmpty(mDateOfBirth.getText().toString())) {
            dob = mDateOfBirth.getText().toString();
        } else {
            mDateOfBirth.setError(getString(R.string.field_required));
        }
        // Email format and password match are checked only once all five fields are non-empty, so
        // an empty form shows only "required" errors.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword) && !TextUtils.isEmpty(dob)) {
            boolean isValid = true;
            if (!Utils.getInstance().isValidEmail(mEmail.getText().toString())) {
                mEmail.setError(getString(R.string.invalidemail));
                isValid = false;
            }
            // Plain string equality on the raw text, so a trailing space in one password field
            // makes the pair mismatch.
            if (!mPassword.getText().toString().equals(mConfPassword.getText().toString())) {
                mConfPassword.setError(getString(R.string.invalidpasswords));
                isValid = false;
            }
            if (isValid) {
                LaunchLoginScreen();
            }
        }
    }

    /**
     * Reaching here only shows a success toast; nothing from the form is stored or sent.
     */
    private void LaunchLoginScreen() {
        showCustomSuccessToast(getString(R.string.successfullyregistered));
    }

    @Override
    public void onResponseListener(int tag, Object object) {

    }

    @Override
    public void onErrorListener(int tag, String error) {

    }

    /**
     * Static nested class, so the fragment manager can recreate it without an outer
     * RegisterFragment; it shares date state only through the outer static fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private DatePickerDialog datePickerDialog;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (!TextUtils.isEmpty(selectedDateOfBirth)) {
                datePickerDialog = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
                // Capping the maximum at the current time keeps future dates out of the picker;
                // the else branch applies the same cap.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
            } else {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
            }
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            // Builds day/month/year without zero padding, with one added to the zero-based month:
            // 5 March 1990 arrives as month 2 and becomes "5/3/1990".
            selectedDateOfBirth = String.valueOf(mDay) + "/" + String.valueOf(mMonth + 1) + "/" + String.valueOf(mYear);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            if (!TextUtils.isEmpty(selectedDateOfBirth)) {
                try {
                    // Parsing "dd/MM/yyyy" accepts the unpadded digits. The parsed date falls at
                    // midnight, so picking today still passes the before-now check.
                    Date date = dateFormat.parse(selectedDateOfBirth);
                    Date currentDate = new Date(System.currentTimeMillis());
                    if (date != null && date.before(currentDate)) {
                        mDateOfBirth.setText(selectedDateOfBirth);
                        // Clears any "required" error that submit left on the field.
                        mDateOfBirth.setError(null);
                    }
                } catch (ParseException e) {
                    // On a parse failure the field text is left unchanged, but mYear, mMonth and
                    // mDay already hold the new date.
                    e.printStackTrace();
                }

            }
        }
    }
}
