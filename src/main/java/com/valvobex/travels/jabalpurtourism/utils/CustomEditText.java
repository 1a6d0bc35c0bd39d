/*
 * Turns a tap on the right-hand drawable into a listener call and leaves every other touch to the
 * normal EditText handling.
 */
package com.valvobex.travels.jabalpurtourism.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText whose right-hand compound drawable reacts to taps, like the info icons of the
 * registration screens.
 */
public class CustomEditText extends AppCompatEditText {

    public interface DrawableClickListener {
        void onClick(Drawable target);
    }

    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawableRight = getCompoundDrawables()[2];
        // Index 2 of getCompoundDrawables is the right drawable, and a release counts when x falls
        // within its width plus the right padding; e.g. width 500, padding 20 and an icon 40 wide
        // give x ≥ 440.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null && drawableRight != null
                && event.getX() >= getWidth() - getPaddingRight() - drawableRight.getBounds().width()) {
            clickListener.onClick(drawableRight);
            // Returning true consumes the event, so the text field does not also react to the tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
