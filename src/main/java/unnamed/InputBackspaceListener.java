/*
 * Lets the delete key remove the dialog's attached image once the text is empty. It clears
 * imageFile, hides the preview, recomputes the confirm button's enabled state and consumes the
 * key.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

/*********************************************************
 * 监听删除键，输入为空时移除图片
 *********************************************************/
final class InputBackspaceListener implements View.OnKeyListener {

    final BottomInputDialog dialog;

    InputBackspaceListener(BottomInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Any other key, or delete while text is present or no image is attached, returns false so
        // the field handles it normally.
        if (i == KeyEvent.KEYCODE_DEL && dialog.imageFile != null && TextUtils.isEmpty(dialog.input.getText())) {
            dialog.imageFile = null;
            dialog.imageView.setVisibility(View.GONE);
            dialog.confirmButton.setEnabled(dialog.imageFile != null || !TextUtils.isEmpty(dialog.input.getText().toString().trim()));
            return true;
        }
        return false;
    }
}
