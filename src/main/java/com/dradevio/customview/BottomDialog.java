/*
 * Builds and shows a bottom-anchored confirmation dialog in one call chain. Builder setters only
 * store values, and show() hands the builder to the private constructor, which sets up the window,
 * applies the stored texts, colours and cancelable flag, and wires the buttons before the dialog
 * appears. The button listeners keep the builder itself, so the positive callback is read from it
 * at click time.
 */
package com.dradevio.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradevio.R;

/**
 * Confirmation dialog at the bottom of the screen: an optional title, the content and a negative
 * and a positive button. The negative button only dismisses; the positive one calls the
 * onPositive callback, which is left to dismiss the dialog.
 */
public class BottomDialog {
    private final Dialog mDialog;

    /**
     * Private, so an instance only comes from Builder.show(). The builder is captured by the
     * listeners below rather than copied field by field.
     */
    private BottomDialog(final Builder builder) {
        mDialog = new Dialog(builder.mActivity);
        // Must come before setContentView, because the platform refuses feature requests once
        // content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.bottom_dialog_view);
        mDialog.setCancelable(builder.mCancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show. Bottom
            // gravity with full width and wrapped height pins the dialog across the lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView title = mDialog.findViewById(R.id.bottom_dialog_title);
        // The title is only ever made visible here, so a null or empty title keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(builder.mTitle)) {
            title.setText(builder.mTitle);
            title.setVisibility(View.VISIBLE);
        }
        TextView content = mDialog.findViewById(R.id.bottom_dialog_content);
        content.setText(builder.mContent);

        Button negative = mDialog.findViewById(R.id.bottom_dialog_negative);
        if (!TextUtils.isEmpty(builder.mNegativeText)) {
            negative.setText(builder.mNegativeText);
            // 0 marks an unset colour resource and keeps the layout's text colour. A non-zero id
            // is resolved to a colour with ContextCompat.
            if (builder.mNegativeTextColorRes != 0) {
                negative.setTextColor(ContextCompat.getColor(builder.mActivity, builder.mNegativeTextColorRes));
            }
            negative.setVisibility(View.VISIBLE);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        Button positive = mDialog.findViewById(R.id.bottom_dialog_positive);
        if (!TextUtils.isEmpty(builder.mPositiveText)) {
            positive.setText(builder.mPositiveText);
            if (builder.mPositiveTextColorRes != 0) {
                positive.setTextColor(ContextCompat.getColor(builder.mActivity, builder.mPositiveTextColorRes));
            }
            // A separate flag is needed because every int is a valid packed colour. For example,
            // setPositiveBackgroundColor(Color.TRANSPARENT) stores 0 and must still be applied, so
            // 0 cannot mean unset here as it does for the colour resources.
            if (builder.mHasPositiveBackgroundColor) {
                positive.setBackgroundColor(builder.mPositiveBackgroundColor);
            }
            positive.setVisibility(View.VISIBLE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a callback, the dialog stays open until the callback calls dismiss() on
                    // the BottomDialog it receives; without one, the click just dismisses. The
                    // field is read at click time, so calling onPositive on the same builder after
                    // show() changes which callback runs.
                    if (builder.mPositiveCallback != null) {
                        builder.mPositiveCallback.onClick(BottomDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface ButtonCallback {
        void onClick(@NonNull BottomDialog dialog);
    }

    public static class Builder {
        private final Activity mActivity;
        private String mTitle;
        private String mContent;
        private String mPositiveText;
        private String mNegativeText;
        private boolean mCancelable = true;
        private int mPositiveTextColorRes;
        private int mNegativeTextColorRes;
        private int mPositiveBackgroundColor;
        private boolean mHasPositiveBackgroundColor;
        private ButtonCallback mPositiveCallback;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setPositiveTextColorResource(@ColorRes int colorRes) {
            mPositiveTextColorRes = colorRes;
            return this;
        }

        public Builder setNegativeTextColorResource(@ColorRes int colorRes) {
            mNegativeTextColorRes = colorRes;
            return this;
        }

        public Builder setPositiveBackgroundColor(@ColorInt int color) {
            mPositiveBackgroundColor = color;
            mHasPositiveBackgroundColor = true;
            return this;
        }

        public Builder setPositiveText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            mPositiveCallback = callback;
            return this;
        }

        /**
         * This is the only way to create a BottomDialog. It builds one from the builder's current
         * values and shows it at once, so each call opens a new dialog.
         */
        public BottomDialog show() {
            BottomDialog dialog = new BottomDialog(this);
            dialog.mDialog.show();
            return dialog;
        }
    }
}
