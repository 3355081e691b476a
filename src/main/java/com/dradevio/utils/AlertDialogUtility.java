/*
 * Builds and shows the app's dialogs from one lazily created instance: a generic alert with one or
 * two buttons, an exit prompt that finishes the calling activity, a themed bottom sheet, a rating
 * prompt that passes written feedback to Utils.sendEmailTo, and a non-cancelable update prompt
 * that opens a store page. Each method builds its dialog from the Activity passed in and shows it
 * at once, so it must run on the UI thread with an activity that is still alive. The only shared
 * state is the theme value, which showBottomDialog reloads from preferences on every call before
 * reading it.
 */
package com.dradevio.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dradevio.R;
import com.dradevio.customview.BottomDialog;
import com.dradevio.customview.RatingDialog;
import com.dradevio.listeners.DialogButtonListener;

public class AlertDialogUtility {
    private static AlertDialogUtility utility = null;
    /**
     * Overwritten at the start of each showBottomDialog call and read only there, so its value
     * between calls has no effect.
     */
    private static int mSelectedTheme;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AlertDialogUtility getInstance() {
        if (utility == null)
            utility = new AlertDialogUtility();

        return utility;
    }

    public void showAlertDialog(Activity activity, String title, String message, String positiveButtonTitle, String negativeButtonTitle, final DialogButtonListener dialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // TextUtils.isEmpty is also true for null, so a null or empty title leaves the dialog with
        // no title rather than a blank one.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        // The positive button is always added. dialogListener must be non-null because both click
        // handlers call it, and the dialog is dismissed before the callback runs, so it is already
        // gone whatever the listener does.
        builder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogListener.onPositiveButtonClick();
                    }
                });

        // With a null or empty negativeButtonTitle only the positive button appears, giving a
        // one-button alert.
        if (!TextUtils.isEmpty(negativeButtonTitle))
            builder.setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialogListener.onNegativeButtonClick();
                        }
                    });
        builder.show();
    }

    public void showCustomExitDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The layout must contain option_no and option_yes, or findViewById returns null and
        // setting the click listeners below throws NullPointerException.
        View customView = context.getLayoutInflater().inflate(R.layout.custom_exit_dialog, null);
        builder.setView(customView);
        builder.setCancelable(true);
        // create() rather than show() is used so the listeners below can capture alertDialog and
        // dismiss it themselves.
        AlertDialog alertDialog = builder.create();
        //btn_no
        TextView optionNo = customView.findViewById(R.id.option_no);
        //btn_yes
        TextView optionYes = customView.findViewById(R.id.option_yes);
        optionNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        optionYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before finish() so its window does not outlive the
                // activity it is attached to.
                alertDialog.dismiss();
                context.finish();
            }
        });
        alertDialog.show();
    }

    public void showBottomDialog(Activity activity, String title, String message, String positiveButtonTitle, String negativeButtonTitle, final BottomDialog.ButtonCallback dialogListener) {
        // Reloaded on every call so a theme change applies to the next dialog; a missing
        // preference counts as DAY_THEME.
        mSelectedTheme = SaveSharedPref.getInstance(activity).getInt(SharedPreferencesKey.SELECTED_THEME, AppConstants.DAY_THEME);
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setContent(message);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.setCancelable(true);
        builder.setPositiveTextColorResource(android.R.color.white);
        // Any stored value other than DAY_THEME, such as NIGHT_THEME (1), takes the black branch;
        // the white positive text set above is the same in both.
        if (mSelectedTheme == AppConstants.DAY_THEME) {
            builder.setNegativeTextColorResource(R.color.colorPrimaryBottoSheet);
            builder.setPositiveBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryBottoSheet));
        } else {
            builder.setNegativeTextColorResource(R.color.black);
            builder.setPositiveBackgroundColor(ContextCompat.getColor(activity, R.color.black));
        }
        builder.setPositiveText(positiveButtonTitle);
        builder.setNegativeText(negativeButtonTitle);
        // Only the positive button gets a callback here, and it dismisses the dialog before
        // handing that same dialog to dialogListener.
        builder.onPositive(new BottomDialog.ButtonCallback() {
            @Override
            public void onClick(BottomDialog dialog) {
                dialog.dismiss();
                dialogListener.onClick(dialog);
            }
        });
        builder.show();
    }

    public void showRatingDialog(final Activity context) {
        new RatingDialog.Builder(context)
                .threshold(3)
                .session(1)
                .setCancellable(false)
                .icon(ContextCompat.getDrawable(context, R.drawable.ic_launcher_web))
                .ratingBarColor(R.color.red)
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        // The text typed into the rating form becomes the mail body, with the
                        // subject "Feedback"; the recipient and the chooser title come from string
                        // resources.
                        Utils.getInstance().sendEmailTo(context, context.getString(R.string.feedback_mail_id),
                                "Feedback", feedback, context.getString(R.string.feedback_intent_chooser));

                    }
                }).build()
                .show();
    }

    public void showForceUpdateDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.force_update_title);
        builder.setMessage(R.string.force_update_message);
        // The dialog is not cancelable and has a single button, so back presses and taps outside
        // it do not close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.force_update_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The URI is the play_store_url resource with this app's package name appended
                // directly, so that resource must end exactly where the package name belongs.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.play_store_url) + context.getPackageName())));
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
