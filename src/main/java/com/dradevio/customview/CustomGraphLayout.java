/*
 * A relative layout whose own measured width is cut to a fraction of what normal measuring yields,
 * keeping the measured height.
 */
package com.dradevio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomGraphLayout extends RelativeLayout {

    public CustomGraphLayout(Context context) {
        super(context);
    }

    public CustomGraphLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGraphLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomGraphLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Width shrinks to the measured width divided by 4.5; height is kept.
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Children were already measured at full width by super, so only this layout's size
        // shrinks; 900 px gives 200, and 1000 px gives 222.2, truncated to 222.
        double newWidth = width / 4.5;
        setMeasuredDimension((int) newWidth, height);
    }
}
