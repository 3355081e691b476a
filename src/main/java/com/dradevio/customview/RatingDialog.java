/*
 * A rate-the-app dialog configured through Builder and gated by a call counter stored in
 * SaveSharedPref. build() only creates the dialog, and show() decides whether it really appears.
 * onCreate inflates the layout and wires the rating bar and the buttons to the Builder's settings.
 * A rating moves the dialog either to the store or to the feedback view, and each closing path
 * decides whether show_never is written.
 */
package com.dradevio.customview;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.dradevio.R;
import com.dradevio.utils.SaveSharedPref;
import com.dradevio.utils.SharedPreferencesKey;

/**
 * Rate-the-app dialog. A rating at or above the threshold opens the store page; a lower one
 * turns the dialog into a feedback form whose submit goes to the RatingDialogFormListener. Both,
 * and the "never" button, save show_never, which stops the app offering the dialog again.
 */
public class RatingDialog extends Dialog {
    private final Builder mBuilder;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        mBuilder = builder;
        // One flag drives both the back key and outside touches, so a non-cancellable dialog
        // closes only through its own buttons.
        setCancelable(builder.mCancellable);
        setCanceledOnTouchOutside(builder.mCancellable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform refuses feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rating_dialog_view);

        ImageView icon = findViewById(R.id.rating_dialog_icon);
        if (mBuilder.mIcon != null) {
            icon.setImageDrawable(mBuilder.mIcon);
        } else {
            icon.setVisibility(View.GONE);
        }
        RatingBar ratingBar = findViewById(R.id.rating_dialog_rating_bar);
        // 0 means no colour was given, so the bar keeps its default tint.
        if (mBuilder.mRatingBarColorRes != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(getContext(), mBuilder.mRatingBarColorRes)));
        }
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // A rating of 0 or less, such as the bar being reset, changes nothing. fromUser is
                // not checked, so a rating set from code takes the same path.
                if (rating <= 0) {
                    return;
                }
                // With the default threshold of 3, a rating of three stars or more opens the
                // store, while 2.5 switches to the feedback form. The store is opened before the
                // dialog closes.
                if (rating >= mBuilder.mThreshold) {
                    openStorePage();
                    saveShowNever();
                    dismiss();
                } else {
                    // Swapping the two layouts keeps the same dialog open for the feedback text.
                    findViewById(R.id.rating_dialog_rating_layout).setVisibility(View.GONE);
                    findViewById(R.id.rating_dialog_feedback_layout).setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.rating_dialog_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveShowNever();
                dismiss();
            }
        });
        findViewById(R.id.rating_dialog_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later only dismisses and saves nothing, so the counter in show() keeps deciding
                // later showings.
                dismiss();
            }
        });
        findViewById(R.id.rating_dialog_feedback_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        final EditText feedback = findViewById(R.id.rating_dialog_feedback);
        findViewById(R.id.rating_dialog_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input of only spaces counts as empty; it shows the error
                // and leaves the dialog open.
                String text = feedback.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    feedback.setError(getContext().getString(R.string.rating_dialog_feedback_empty));
                    return;
                }
                // The listener is optional: show_never is saved and the dialog closes even without
                // one.
                if (mBuilder.mFormListener != null) {
                    mBuilder.mFormListener.onFormSubmitted(text);
                }
                saveShowNever();
                dismiss();
            }
        });
    }

    /**
     * Counts calls under RATING_DIALOG_KEY and shows the dialog on every session-th one, so
     * session(1) shows it each time.
     */
    @Override
    public void show() {
        SaveSharedPref sharedPref = SaveSharedPref.getInstance(mBuilder.mContext);
        // With session(3), the first call stores 1 and the second stores 2. The third computes 3,
        // resets the counter to 0 and shows, so the fourth call starts over at 1. Any session of 1
        // or less shows on every call.
        int count = sharedPref.getInt(SharedPreferencesKey.RATING_DIALOG_KEY, 0) + 1;
        if (count >= mBuilder.mSession) {
            sharedPref.saveInt(SharedPreferencesKey.RATING_DIALOG_KEY, 0);
            super.show();
        } else {
            sharedPref.saveInt(SharedPreferencesKey.RATING_DIALOG_KEY, count);
        }
    }

    private void openStorePage() {
        // The store URL prefix comes from a string resource, and the package name is appended to
        // it.
        Uri uri = Uri.parse(mBuilder.mContext.getString(R.string.play_store_url) + mBuilder.mContext.getPackageName());
        try {
            mBuilder.mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app can open the store page; the dialog still closes.
        }
    }

    /**
     * Sets SHOW_NEVER to true; nothing in this class sets it back.
     */
    private void saveShowNever() {
        SaveSharedPref.getInstance(mBuilder.mContext).saveBoolean(SharedPreferencesKey.SHOW_NEVER, true);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Defaults: a threshold of 3 stars, shown on every show() call, and cancellable.
         */
        private float mThreshold = 3;
        private int mSession = 1;
        private boolean mCancellable = true;
        private Drawable mIcon;
        private int mRatingBarColorRes;
        private RatingDialogFormListener mFormListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder threshold(float threshold) {
            mThreshold = threshold;
            return this;
        }

        public Builder session(int session) {
            mSession = session;
            return this;
        }

        public Builder setCancellable(boolean cancellable) {
            mCancellable = cancellable;
            return this;
        }

        public Builder icon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder ratingBarColor(@ColorRes int colorRes) {
            mRatingBarColorRes = colorRes;
            return this;
        }

        /**
         * The listener receives the trimmed, non-empty feedback text on submit.
         */
        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            mFormListener = listener;
            return this;
        }

        /**
         * Creates the dialog without showing it. The caller's show() then goes through the call
         * counter.
         */
        public RatingDialog build() {
            return new RatingDialog(mContext, this);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
