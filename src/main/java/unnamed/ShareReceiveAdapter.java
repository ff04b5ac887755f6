/*
 * Feeds a list view with received shares, one row per ShareReceiveInfo showing the device name,
 * the "from" text followed by the owner, and the share time. Rows are recycled through a
 * ViewHolder kept in the row's tag. Each row's accept and reject buttons carry their item as tag
 * and send clicks to the adapter itself, which forwards them to listener by button id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShareReceiveAdapter extends BaseAdapter implements android.view.View.OnClickListener {
    /**
     * Must be set before any button is clicked, since onClick calls it without a null check.
     */
    public ShareActionListener listener;
    private List<ShareReceiveInfo> items;
    private Context context;

    public ShareReceiveAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list keeps the current items; otherwise the entries are copied into the adapter's own
     * list, and the caller must still notify the view to redraw.
     */
    public final void setItems(List<ShareReceiveInfo> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Items are not exposed here; clicks get their item from the button tag instead.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_receive_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position must be below getCount.
        ShareReceiveInfo shareReceiveInfo = items.get(position);
        holder.name.setText(shareReceiveInfo.getDeviceName());
        holder.from.setText(context.getResources().getString(com.mcu.iVMS.R.string.from) + shareReceiveInfo.getOwner());
        holder.time.setText(shareReceiveInfo.getShareTime());
        // Listener and tag are set on every bind because a recycled row's buttons still hold the
        // previous item.
        holder.rejectButton.setOnClickListener(this);
        holder.acceptButton.setOnClickListener(this);
        holder.rejectButton.setTag(shareReceiveInfo);
        holder.acceptButton.setTag(shareReceiveInfo);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        // Views with any other id fall to the default case and do nothing.
        ShareReceiveInfo shareReceiveInfo = (ShareReceiveInfo) v.getTag();
        switch (v.getId()) {
            case R.id.reject:
                listener.onReject(shareReceiveInfo);
                return;

            case R.id.accept:
                listener.onAccept(shareReceiveInfo);
                return;

            default:
                break;
        }
    }

    public interface ShareActionListener {
        void onReject(ShareReceiveInfo info);

        void onAccept(ShareReceiveInfo info);
    }
    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    static final class ViewHolder {
        final View rootView;
        final ImageView cover;
        final TextView name;
        final TextView from;
        final TextView time;
        final TextView acceptButton;
        final TextView rejectButton;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            cover = (ImageView) rootView.findViewById(R.id.cover);
            name = (TextView) rootView.findViewById(R.id.name);
            from = (TextView) rootView.findViewById(R.id.from);
            time = (TextView) rootView.findViewById(com.mcu.iVMS.R.id.time);
            acceptButton = (TextView) rootView.findViewById(R.id.accept);
            rejectButton = (TextView) rootView.findViewById(R.id.reject);
        }
    }
}
