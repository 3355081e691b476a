/*
 * In every constructor, applies a bold Lohit-Devanagari typeface from TypeFaceProvider, so each
 * instance gets the font with no extra calls.
 */
package com.dradevio.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dradevio.utils.TypeFaceProvider;

public class CustomBoldTextView extends AppCompatTextView {

    private Context mContext;

    public CustomBoldTextView(Context context) {
        super(context);
        mContext = context;
        setFont();
    }

    public CustomBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFont();
    }

    public CustomBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setFont();
    }

    private void setFont() {
        // Runs after super, so it overrides any typeface from XML attributes or styles; with BOLD
        // the platform fakes bold when the face lacks it.
        setTypeface(TypeFaceProvider.getTypeFace(mContext, "Lohit-Devanagari", ".ttf"), Typeface.BOLD);
    }
}
