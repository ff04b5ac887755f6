package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The app's prompt dialog: a title, a message or a content view, and up to two buttons. */
public class CustomDialog extends AlertDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    /** Builds a {@link CustomDialog}; message and contentView are set directly. */
    public static class CustomDialogBuilder {
        private final Context context;
        private int titleId;
        public String message;
        public View contentView;
        private int positiveId;
        private DialogInterface.OnClickListener positiveListener;
        private int negativeId;
        private DialogInterface.OnClickListener negativeListener;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveId = textId;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeId = textId;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            if (titleId != 0) {
                dialog.setTitle(titleId);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (contentView != null) {
                dialog.setView(contentView);
            }
            if (positiveId != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveId), positiveListener);
            }
            if (negativeId != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeId), negativeListener);
            }
            return dialog;
        }
    }
}
