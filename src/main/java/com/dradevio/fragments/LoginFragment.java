/*
 * Shows a login form and checks its email and password fields on the device before reporting
 * success with a toast. onViewCreated calls initView, which finds the form's views and routes each
 * click to its own handler. A click on the login layout runs login, which flags each empty field
 * with a required-field error. Only when both fields hold text is the email format checked; a
 * valid email then shows the success toast through launchProfile.
 */
package com.dradevio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradevio.R;
import com.dradevio.basecontrol.BaseFragment;
import com.dradevio.utils.Utils;

public class LoginFragment extends BaseFragment
{
    private EditText mEmail, mPassword;
    private LinearLayout mLogin,mLoginFacebook,mLoginGooglePlus;
    private TextView mForgetpassword;
    // context this fragment is attached to
    private Context mContext;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_login,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Must run after the layout is inflated, because every view is found in it with findViewById;
     * an id that is absent from the layout leaves its field null, and the setOnClickListener call
     * on that field then throws.
     */
    private void initView(View view)
    {
        mEmail = view.findViewById(R.id.etEmail);
        mPassword = view.findViewById(R.id.etPassword);
        mLogin = view.findViewById(R.id.loginNowlayout);
        mForgetpassword = view.findViewById(R.id.forgetpassword);
        mLoginFacebook = view.findViewById(R.id.facebooksigninlayout);
        mLoginGooglePlus = view.findViewById(R.id.googlesigninlayout);

        mLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                login();
            }
        });

        mLoginFacebook.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                loginThroughFacebook();
            }
        });

        mLoginGooglePlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                loginThroughGoogle();
            }
        });

        mForgetpassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                forgetPassword();
            }
        });
    }

    /**
     * Both fields are checked on every click, so each empty one shows its own error at once. For
     * example, an empty email with a filled password marks only the email field and stops there,
     * without checking the format.
     */
    private void login()
    {
        // Each of these stays null when its field is empty, and that keeps the format check below
        // from running.
        String email = null,password = null;
        if(!TextUtils.isEmpty(mEmail.getText().toString()))
        {
            email = mEmail.getText().toString();
        }
        else
        {
            mEmail.setError(getString(R.string.field_required));
        }
        if(!TextUtils.isEmpty(mPassword.getText().toString()))
        {
            password = mPassword.getText().toString();
        }
        else
        {
            mPassword.setError(getString(R.string.field_required));
        }
        // check email and password should be not empty
        // check email and password is valid or not
        if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password))
        {
            // Reads the field again instead of using email, but it holds the same text at this
            // point.
            if(!Utils.getInstance().isValidEmail(mEmail.getText().toString()))
            {
                mEmail.setError(getString(R.string.invalidemail));
            }
            else
            {
                launchProfile();
            }
        }
    }
    private void launchProfile()
    {
        showCustomSuccessToast(getString(R.string.successfullylogin));
    }

    private void forgetPassword()
    {

    }
    private void loginThroughFacebook()
    {

    }
    private void loginThroughGoogle()
    {

    }
    @Override
    public void onResponseListener(int requestCode, Object commonModel)
    {

    }

    @Override
    public void onErrorListener(int requestCode, String error)
    {

    }
}
