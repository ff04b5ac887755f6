/*
 * Shows a clear button at the right end of the field while it has focus and holds text, and
 * empties the field when that button is tapped. init takes the right drawable from the layout, or
 * a platform close icon if there is none, and sizes it. It then registers the view as its own
 * focus and text listener. Every focus or text change goes through updateClearButton, which adds
 * or removes the right drawable. A focus listener set from outside is stored and called after that
 * update, so it does not replace the view's own listener.
 */
package com.mcu.iVMS.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end. The button shows while the field has focus
 * and holds text; tapping it empties the field.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearDrawable;
    private OnFocusChangeListener outerFocusListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Compound drawables come as left, top, right, bottom, so index 2 is the right one that
        // becomes the button.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The button is a square scaled from the text size, e.g. 20px text gives a 24px button.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Calls super because this class's override only stores the listener instead of
        // registering it.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        updateClearButton();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The clear button needs the focus events itself, so an outside listener is chained.
        outerFocusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is null while the button is hidden, so taps then fall through to
        // normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs leftwards from the right padding by the button width, e.g. width
            // 300, padding 10 and button 24 give x from 266 to 290.
            int left = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the text fires onTextChanged, which hides the button again.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        updateClearButton();
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            // Still inside the EditText constructor, before init ran.
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
