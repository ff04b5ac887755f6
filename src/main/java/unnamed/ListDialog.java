package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that lists choices; picking one closes it and reports the index.
 */
public final class ListDialog {

    /** Told which entry was picked (0-based). */
    public interface ItemClickListener {
        void onClick(int select);
    }

    private ListDialog() {
    }

    public static void show(Context context, String[] items, final ItemClickListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(which);
                        }
                    }
                })
                .show();
    }
}
