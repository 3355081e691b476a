/*
 * A text view that sets its typeface in every constructor, ending with a bold AVENIRLTSTD-HEAVY
 * face from TypeFaceProvider.
 */
package com.dradevio.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dradevio.utils.TypeFaceProvider;

public class CustomEnglishTextView extends AppCompatTextView {

    private static final String TAG = "CustomEnglishTextView";
    private Context mContext;

    public CustomEnglishTextView(Context context) {
        super(context);
        mContext = context;
        setFont();
    }

    public CustomEnglishTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFont();
    }

    public CustomEnglishTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setFont();
    }

    private void setFont() {
        // Loads the book weight straight from the assets fonts folder; the call below runs next
        // and sets the typeface again.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AVENIRLTSTD-BOOK.OTF"), Typeface.BOLD);
        // Being last, this heavy face from TypeFaceProvider is the one the view keeps.
        setTypeface(TypeFaceProvider.getTypeFace(mContext, "AVENIRLTSTD-HEAVY", ".OTF"), Typeface.BOLD);
    }

}
