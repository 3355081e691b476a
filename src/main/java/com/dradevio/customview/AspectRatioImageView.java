/*
 * Sizes the image view so its height is always 56 percent of the width the parent measured,
 * keeping a fixed aspect ratio.
 */
package com.dradevio.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // Height follows the measured width at a fixed ratio of 0.56.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Width 1000 gives 560; the cast below drops the fraction, so width 333 gives 186.48 and
        // then 186.
        float height = width * 0.56f;
        setMeasuredDimension(width, (int) height);
    }
}
