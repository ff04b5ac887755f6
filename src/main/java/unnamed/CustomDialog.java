/*
 * The builder records a title resource, a message, a content view and up to two button labels with
 * their listeners. create() applies only the parts that were set, treating a resource id of 0 or a
 * null value as unset. Each call to create() makes a new dialog from the same stored values, so
 * one builder can produce several dialogs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's prompt dialog: a title, a message or a content view, and up to two buttons.
 */
public class CustomDialog extends AlertDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    /** Collects the parts of a dialog; {@link #create()} builds it. */
    public static class CustomDialogBuilder {
        private final Context context;
        private int titleRes;
        public String message;
        public View contentView;
        private int positiveRes;
        private DialogInterface.OnClickListener positiveListener;
        private int negativeRes;
        private DialogInterface.OnClickListener negativeListener;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            this.positiveRes = textRes;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            this.negativeRes = textRes;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // A title resource of 0 counts as unset, so the dialog then has no title.
            if (titleRes != 0) {
                dialog.setTitle(titleRes);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // Message and content view are independent, so setting both applies both to the
            // dialog.
            if (contentView != null) {
                dialog.setView(contentView);
            }
            if (positiveRes != 0) {
                // A button appears only when its label resource is nonzero, and its listener is
                // passed along even when null.
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveRes), positiveListener);
            }
            if (negativeRes != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeRes), negativeListener);
            }
            return dialog;
        }
    }
}
