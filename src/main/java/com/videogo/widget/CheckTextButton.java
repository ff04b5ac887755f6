package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A button that toggles between checked and unchecked on each click, drawn only by its text and
 * background (a state-checked background shows the state). Made by the title bar, it can show
 * one text when unchecked and another when checked.
 */
public class CheckTextButton extends CompoundButton {

    private CharSequence textOff;
    private CharSequence textOn;

    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Texts for the two states (either may be null to keep the current text). */
    void setStateTexts(CharSequence textOff, CharSequence textOn) {
        this.textOff = textOff;
        this.textOn = textOn;
        updateText();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateText();
    }

    private void updateText() {
        CharSequence text = isChecked() ? textOn : textOff;
        if (text != null) {
            setText(text);
        }
    }
}
