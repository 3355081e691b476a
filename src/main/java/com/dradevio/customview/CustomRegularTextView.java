/*
 * A text view that, in every constructor, applies the Lohit-Devanagari typeface from
 * TypeFaceProvider in normal style, the regular partner of the bold variant.
 */
package com.dradevio.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradevio.utils.TypeFaceProvider;

public class CustomRegularTextView extends AppCompatTextView {

    private static final String TAG = "CustomRegularTextView";
    /**
     * Stored by each constructor before setFont runs, since setFont reads the context from here.
     */
    private Context mContext;

    public CustomRegularTextView(Context context) {
        super(context);
        mContext = context;
        setFont();
    }

    public CustomRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFont();
    }

    public CustomRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setFont();
    }

    private void setFont() {
        // Runs after super, so it overrides typefaces from XML.
        setTypeface(TypeFaceProvider.getTypeFace(mContext, "Lohit-Devanagari", ".ttf"), Typeface.NORMAL);
    }
}
