/*
 * Lists defend types for a select screen. Each row shows the type's name and a check mark that is
 * visible only when the item is selected. Each row also has a "more" icon whose click, when a
 * DefendTypeMoreListener is set, passes the item's name and detail to that listener. The list the
 * caller passes in is the one that is displayed, so the caller must change it and then notify the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;

import java.util.ArrayList;
import java.util.List;

public final class DefendTypeAdapter extends BaseAdapter {
    public DefendTypeMoreListener listener;
    private Context context;
    /**
     * The empty initial list is always replaced by the constructor's argument, which is stored as
     * the same reference, not copied.
     */
    private List<DefendTypeInfo> defendTypes = new ArrayList<>();
    private int mode;

    public DefendTypeAdapter(Context context, List<DefendTypeInfo> defendTypes, int mode) {
        this.context = context;
        this.defendTypes = defendTypes;
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return defendTypes.size();
    }

    @Override
    public final Object getItem(int i) {
        return defendTypes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        final DefendTypeInfo info = defendTypes.get(i);
        // A new row is inflated on every call and the recycled view argument is never reused, so
        // no view holder is needed.
        View userView = LayoutInflater.from(context).inflate(R.layout.defend_type_select_item,
                viewGroup, false);
        ImageView imageView = (ImageView) userView.findViewById(R.id.detector_type_more);
        TextView textView = (TextView) userView.findViewById(R.id.detector_type_name_tv);
        ImageView selectIv = (ImageView) userView.findViewById(R.id.select_iv);
        // INVISIBLE rather than GONE keeps the check mark's space, so names line up whether or not
        // a row is selected.
        selectIv.setVisibility(info.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // The more icon is set to GONE here, so its click listener below can fire only if
        // something else makes the icon visible again.
        imageView.setVisibility(View.GONE);
        textView.setText(info.getName());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both name and detail must be non-empty; if either is null or empty, the
                    // click is ignored even when a listener is set.
                    if (!TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(info.getDetail())) {
                        listener.onMoreClick(info.getName(), info.getDetail());
                    }

                }
            }
        });
        return userView;
    }

    public interface DefendTypeMoreListener {
        void onMoreClick(String name, String detail);
    }
}
