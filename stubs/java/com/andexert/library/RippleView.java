/*
 * Stand-in for the ripple library that LolliPin's PIN keyboard uses (com.github.traex.rippleeffect,
 * not served): a RelativeLayout that draws no ripple and tells its listener, once a tap is done,
 * that the ripple has ended.
 */
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    private RippleAnimationListener listener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            post(listener::onRippleAnimationEnd);
        }
        return true;
    }
}
