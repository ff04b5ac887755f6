package com.videogo.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The emoji panel under an input; it types into the text field it is given.
 */
public class EmojiListLayout extends LinearLayout {

    private EditText editText;

    public EmojiListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
