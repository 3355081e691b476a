/*
 * Builds toasts with a custom view. The three public factories differ only in the background
 * colour resource and platform icon they pass to makeToast, which inflates the layout, paints a
 * rounded background and fills in the icon and the text. The toast is returned unshown.
 */
package com.dradevio.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dradevio.R;

/**
 * Toasts with a coloured background per kind (success green, warning orange, error red) and,
 * when asked, an icon. The caller calls show(). A null message shows an empty toast.
 */
public class CustomToast {

    public static Toast success(Context context, String message, int duration, boolean withIcon) {
        return makeToast(context, message, duration, withIcon, R.color.toast_success_background,
                android.R.drawable.checkbox_on_background);
    }

    public static Toast warning(Context context, String message, int duration, boolean withIcon) {
        return makeToast(context, message, duration, withIcon, R.color.toast_warning_background,
                android.R.drawable.stat_sys_warning);
    }

    public static Toast error(Context context, String message, int duration, boolean withIcon) {
        return makeToast(context, message, duration, withIcon, R.color.toast_error_background,
                android.R.drawable.stat_notify_error);
    }

    private static Toast makeToast(Context context, String message, int duration, boolean withIcon,
                                   int backgroundColorRes, int iconRes) {
        // Inflated without a parent, so the root's layout params from the layout file are not
        // applied; the toast takes the view as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, backgroundColorRes));
        // The radius is 8 dp converted to pixels: 16 px at density 2.0 and 24 px at density 3.0.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 8);
        view.setBackground(background);
        ImageView icon = view.findViewById(R.id.toast_icon);
        if (withIcon) {
            icon.setImageResource(iconRes);
        } else {
            // GONE rather than invisible, so the text takes over the icon's space.
            icon.setVisibility(View.GONE);
        }
        TextView text = view.findViewById(R.id.toast_text);
        text.setText(message);
        Toast toast = new Toast(context);
        // The duration is passed through as given, normally Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }
}
