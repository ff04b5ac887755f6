package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.videogo.util.Utils;

/**
 * A screen's title row: an optional back button on the left, the title (with optional views
 * right after it) in the middle, and action buttons on the right in {@link #buttonLayout}.
 */
public class TitleBar extends RelativeLayout {

    /** The right-hand buttons, in order. */
    public LinearLayout buttonLayout;

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView backButton;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context = getContext();
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(Utils.dip2px(context, 48));

        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout.addView(titleView);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleLayout, titleParams);

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.addRule(CENTER_VERTICAL);
        addView(buttonLayout, buttonParams);
    }

    /** Sets the title text and returns the title view. */
    public TextView setTitle(int resId) {
        titleView.setText(resId);
        return titleView;
    }

    /** Sets the title text and returns the title view. */
    public TextView setTitle(CharSequence title) {
        titleView.setText(title);
        return titleView;
    }

    /** Adds a view right after the title, e.g. a progress spinner. */
    public void addAfterTitle(View view) {
        titleLayout.addView(view);
    }

    /** Shows the back button; pressing it finishes the screen. */
    public void addBackButton() {
        addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /** Shows the back button with this action (a second call only changes the action). */
    public void addBackButton(OnClickListener listener) {
        if (backButton == null) {
            Context context = getContext();
            backButton = new TextView(context);
            backButton.setText("\u2039");
            backButton.setContentDescription("Back");
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            backButton.setTextColor(Color.BLACK);
            backButton.setGravity(Gravity.CENTER);
            int pad = Utils.dip2px(context, 12);
            backButton.setPadding(pad, 0, pad, 0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(CENTER_VERTICAL);
            addView(backButton, params);
        }
        backButton.setOnClickListener(listener);
    }

    /** Puts the view among the right-hand buttons at the index (out-of-range indexes append). */
    public void addRightView(View view, int index) {
        if (index < 0 || index > buttonLayout.getChildCount()) {
            index = buttonLayout.getChildCount();
        }
        buttonLayout.addView(view, index);
    }

    /** Adds an image button drawn by the background drawable, at the index, with the action. */
    public Button addRightButton(int backgroundResId, int index, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setBackgroundResource(backgroundResId);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = Utils.dip2px(getContext(), 12);
        button.setLayoutParams(params);
        addRightView(button, index);
        return button;
    }

    /** Adds an empty image button at the end; the screen sets its image, action and visibility. */
    public ImageView addRightButton() {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        int pad = Utils.dip2px(getContext(), 12);
        button.setPadding(pad, 0, pad, 0);
        addRightView(button, -1);
        return button;
    }

    /** Adds a text button at the end. */
    public Button addTextButton(CharSequence text, OnClickListener listener) {
        Button button = newTextButton();
        button.setText(text);
        button.setOnClickListener(listener);
        addRightView(button, -1);
        return button;
    }

    /**
     * Adds a toggle button at the end showing textOff while unchecked and textOn while checked;
     * each click toggles it and tells the listener.
     */
    public CheckTextButton addCheckButton(CharSequence textOff, CharSequence textOn,
                                          CompoundButton.OnCheckedChangeListener listener) {
        CheckTextButton button = new CheckTextButton(getContext());
        styleTextButton(button);
        button.setStateTexts(textOff, textOn);
        button.setOnCheckedChangeListener(listener);
        addRightView(button, -1);
        return button;
    }

    private Button newTextButton() {
        Button button = new Button(getContext());
        styleTextButton(button);
        return button;
    }

    private void styleTextButton(TextView button) {
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        int pad = Utils.dip2px(getContext(), 12);
        button.setPadding(pad, 0, pad, 0);
    }
}
