/*
 * On each text change, enables confirm when an image is attached or the trimmed text is non-empty.
 * It cuts text longer than the dialog's maxLength back to that length and shows a toast.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mcu.PeopleFu.R;
import com.videogo.util.Utils;

/*********************************************************
 * 字数监听器，超过最大输入字数时截断，
 * 并更新确认按钮是否可用
 *********************************************************/
final class InputLengthWatcher implements TextWatcher {

    final BottomInputDialog dialog;

    InputLengthWatcher(BottomInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.confirmButton.setEnabled(dialog.imageFile != null || !TextUtils.isEmpty(s.toString().trim()));
        if (s.length() > dialog.maxLength) {
            Utils.showToast(dialog.activity, dialog.getContext().getString(R.string.input_maxlength_prompt, dialog.maxLength));
            // This setText triggers onTextChanged again, but the length then equals maxLength, so
            // the cut doesn't repeat. For example, 502 characters with a limit of 500 keeps the
            // first 500 and puts the cursor at 500.
            dialog.input.setText(s.toString().substring(0, dialog.maxLength));
            dialog.input.setSelection(dialog.maxLength);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
