package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A list of actions in a dialog; a tap closes it and reports the item's index. */
public final class MenuDialog {

    public interface OnItemClickListener {
        void onClick(int itemIndex);
    }

    private MenuDialog() {
    }

    public static void show(Context context, String[] items, final OnItemClickListener listener) {
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onClick(which);
            }
        }).show();
    }
}
