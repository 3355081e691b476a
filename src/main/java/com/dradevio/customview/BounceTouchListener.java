package com.dradevio.customview;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Lets a scrolled view be pulled past its top or bottom edge: while it cannot scroll further the
 * content view follows the finger at half the distance, and on release it springs back to 0.
 * Every translation is reported, positive when pulled down. Other moves pass on, so normal
 * scrolling keeps working.
 */
public class BounceTouchListener implements View.OnTouchListener {
    private static final float DAMPING = 0.5f;
    private static final long SPRING_BACK_DURATION = 300;

    private final View mMainView;
    private final View mContent;
    private OnTranslateListener mOnTranslateListener;
    private boolean mTracking;
    private float mLastY;
    private ValueAnimator mSpringBack;

    public BounceTouchListener(View mainView, int contentResId) {
        mMainView = mainView;
        View content = mainView.findViewById(contentResId);
        mContent = content != null ? content : mainView;
    }

    public void setOnTranslateListener(OnTranslateListener onTranslateListener) {
        mOnTranslateListener = onTranslateListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSpringBack();
                mTracking = true;
                mLastY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                if (!mTracking) {
                    // The down event may have gone to a child; start from this move.
                    cancelSpringBack();
                    mTracking = true;
                    mLastY = y;
                    return false;
                }
                float dy = y - mLastY;
                mLastY = y;
                float current = mContent.getTranslationY();
                if (current == 0f) {
                    boolean pullDown = dy > 0 && !mMainView.canScrollVertically(-1);
                    boolean pullUp = dy < 0 && !mMainView.canScrollVertically(1);
                    if (!pullDown && !pullUp) {
                        return false;
                    }
                }
                float next = current + dy * DAMPING;
                // Moving back past the edge ends the pull at 0 instead of pulling the other way.
                if ((current > 0 && next < 0) || (current < 0 && next > 0)) {
                    next = 0f;
                }
                translate(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mContent.getTranslationY() != 0f) {
                    springBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void translate(float translation) {
        mContent.setTranslationY(translation);
        if (mOnTranslateListener != null) {
            mOnTranslateListener.onTranslate(translation);
        }
    }

    private void springBack() {
        cancelSpringBack();
        mSpringBack = ValueAnimator.ofFloat(mContent.getTranslationY(), 0f);
        mSpringBack.setDuration(SPRING_BACK_DURATION);
        mSpringBack.setInterpolator(new DecelerateInterpolator());
        mSpringBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                translate((Float) animation.getAnimatedValue());
            }
        });
        mSpringBack.start();
    }

    private void cancelSpringBack() {
        if (mSpringBack != null) {
            mSpringBack.cancel();
            mSpringBack = null;
        }
    }

    public interface OnTranslateListener {
        void onTranslate(float translation);
    }
}
