/*
 * Shows a full-screen dialog anchored at the bottom, with a text field, an optional attached image
 * and a confirm button. onCreate binds the views and attaches InputLengthWatcher and
 * InputBackspaceListener, which read and change the package-visible fields imageFile, input,
 * imageView, confirmButton and maxLength directly. Each onStart decides from imageFile whether the
 * preview is shown, recomputes whether confirm is enabled, and posts a task that focuses the field
 * and raises the keyboard. A touch released on the outer area cancels the dialog, and dismiss
 * hides the keyboard first.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mcu.iVMS.R;
import com.videogo.emoji.EmojiListLayout;
import com.videogo.util.BitmapUtils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.NoEmojiEdtiText;

import java.io.File;

/*********************************************************
 * 输入法对话框，点击外部区域关闭弹窗
 *********************************************************/
public class BottomInputDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    /**
     * 确认按钮点击回调
     */
    public interface ConfirmListener {
        /**
         * 点击确认按钮回调
         * @param view 被点击的按钮
         */
        void onConfirm(View view);
    }

    // 确认按钮
    Button confirmButton;
    // 输入框
    public NoEmojiEdtiText input;
    // Emoji 切换按钮
    private CompoundButton emoSwitch;
    // 图片
    ImageView imageView;
    // 底部布局
    private LinearLayout layout;
    // 外壳布局
    private View outerView;
    /**
     * Emoji panel. onCreate binds it to the input field, and shows its switch, only when
     * showEmojiSwitch is true.
     */
    private EmojiListLayout emojiLayout;

    // 最大输入字符数
    int maxLength;

    // 一些控制变量
    private boolean showEmojiSwitch = false;
    /**
     * Receives the confirm click. While this is null, confirm clicks do nothing and the dialog
     * stays open.
     */
    public ConfirmListener listener;

    // 当前 Activity
    public Activity activity;

    // 附带的图片文件
    File imageFile;
    /**
     * Fetched in onCreate, so showKeyboard and hideKeyboard need onCreate to have run first.
     */
    private InputMethodManager inputMethodManager;
    private boolean inputVisible = false;

    /**
     * Posted from onStart onto the bottom layout, so focusing the field and showing the keyboard
     * happen after onStart returns.
     */
    private Runnable hideInputTask = new Runnable() {
        @Override
        public final void run() {
            BottomInputDialog.this.showKeyboard();
        }
    };
    private boolean emojiChecked;
    private boolean emojiInitialized;

    /**
     * Constructor
     *
     * @param activity activity
     */
    public BottomInputDialog(Activity activity) {
        super(activity, R.style.BottomDialog_Fullscreen);
        this.activity = activity;
        getWindow().setGravity(Gravity.BOTTOM);
        // ADJUST_RESIZE shrinks the window so the bottom-anchored content stays above the
        // keyboard. STATE_VISIBLE asks for the keyboard when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.maxLength = 500;
        this.showEmojiSwitch = false;
    }

    /*********************************************************
     * 视图加载，初始化各控件及控件监听
     *********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mcu.PeopleFu.R.layout.common_input_dialog);
        // 获取键盘输入管理对象
        inputMethodManager = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 初始化各控件
        this.layout = (LinearLayout) findViewById(com.mcu.PeopleFu.R.id.layout);
        this.outerView = findViewById(com.mcu.PeopleFu.R.id.outer);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.input = (NoEmojiEdtiText) findViewById(com.mcu.PeopleFu.R.id.input);
        this.emoSwitch = (CheckTextButton) findViewById(com.mcu.PeopleFu.R.id.emoji_switch);
        this.confirmButton = (Button) findViewById(com.mcu.PeopleFu.R.id.confirm_button);
        this.emojiLayout = (EmojiListLayout) findViewById(com.mcu.PeopleFu.R.id.emoji_layout);
        input.addTextChangedListener(new InputLengthWatcher(this));
        input.setOnKeyListener(new InputBackspaceListener(this));
        confirmButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        outerView.setOnTouchListener(this);
        // With the constructor's false default, the emoji switch gets no click listener here and
        // keeps its layout visibility.
        if (showEmojiSwitch) {
            emoSwitch.setOnClickListener(this);
            emojiLayout.setEditText(input);
            emoSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only an existing regular file counts as an attachment. Anything else is dropped, so the
        // watchers treat the dialog as having no image.
        if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageView.setImageBitmap(BitmapUtils.decodeScaled(imageFile, lp.width, lp.height));
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageFile = null;
            imageView.setVisibility(View.GONE);
        }
        // Confirm is enabled when an image is attached or the trimmed text is non-empty. For
        // example, no image and a text of three spaces trims to empty, which disables it.
        this.confirmButton
                .setEnabled(imageFile != null || !TextUtils.isEmpty(this.input.getText().toString().trim()));
        emoSwitch.setChecked(false);
        layout.post(hideInputTask);
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                if (listener != null) {
                    imageFile.getPath();
                }
                return;
            // When checked, this marks emoji mode, makes the emoji panel visible and hides the
            // keyboard. When unchecked, it shows the keyboard again without hiding the panel.
            case com.mcu.PeopleFu.R.id.emoji_switch:
                if (emoSwitch.isChecked()) {
                    emojiChecked = true;
                    if (!emojiInitialized) {
                        emojiLayout.setVisibility(View.VISIBLE);
                    }
                    hideKeyboard();
                    return;
                } else {
                    showKeyboard();
                    return;
                }
            case com.mcu.PeopleFu.R.id.confirm_button:
                // The clicked button is handed to the listener, and closing the dialog is left to
                // it.
                if (listener != null) {
                    listener.onConfirm(view);
                    return;
                }
                break;
            default:
                return;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case com.mcu.PeopleFu.R.id.outer:
                // Cancel fires only when the finger is released. Returning true for every event on
                // the outer view keeps the gesture delivered to it, so the up event arrives.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    cancel();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard before the dialog goes away, while the focused view's window token is
        // still available.
        hideKeyboard();
        super.dismiss();
    }

    public final void showKeyboard() {
        this.input.requestFocus();
        inputMethodManager.showSoftInput(this.input, 0);
    }

    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears any earlier attachment, then shows the dialog. Calling super.show() here rather than
     * show() avoids looping back into this method.
     */
    public final void showDialog() {
        // 显示前清空图片文件
        imageFile = null;
        super.show();
    }

    @Override
    public void show() {
        // Every show goes through showDialog, so each showing starts without an image.
        showDialog();
    }
}
