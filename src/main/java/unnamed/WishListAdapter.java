/*
 * Shows wish entries in a list, one row per WishInfo with user name, formatted create time and
 * content. The adapter keeps the list passed to its constructor by reference, so clearWishes and
 * addWishes change that same list. Neither calls notifyDataSetChanged, so the view updates only
 * when the caller asks for a refresh.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.wish.WishInfo;
import com.videogo.util.Utils;

import java.util.List;

/**
 * wish list 数据适配器
 */
public final class WishListAdapter extends BaseAdapter {
    private Context context;

    /**
     * 数据源
     */
    private List<WishInfo> wishes;

    /**
     * wishes must not be null, because every other method uses it directly.
     */
    public WishListAdapter(Context context, List<WishInfo> wishes) {
        this.context = context;
        this.wishes = wishes;
    }

    /**
     * 清空数据
     */
    public void clearWishes() {
        this.wishes.clear();
    }

    /**
     * 当前列表追加item
     *
     * @param items
     *            添加的负载数据
     */
    public void addWishes(List<WishInfo> items) {
        // items must not be null; its entries are appended after the current ones.
        this.wishes.addAll(items);
    }

    @Override
    public int getCount() {
        return this.wishes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WishViewHolder holder;
        // Each row is inflated once, and its three text views are cached in a WishViewHolder
        // stored as the view tag for reuse.
        if (convertView == null) {
            holder = new WishViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.wish_list_item, parent, false);
            holder.userText = (TextView) convertView.findViewById(R.id.wish_user_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.wish_crate_time_tv);
            holder.contentText = (TextView) convertView.findViewById(R.id.wish_content_tv);

            convertView.setTag(holder);
        } else {
            holder = (WishViewHolder) convertView.getTag();
        }

        // Row ids and items are both looked up by position in the shared list.
        WishInfo result = wishes.get(position);
        holder.userText.setText(result.getUserName());
        holder.timeText.setText(Utils.formatTime(result.getCreateTime()));
        holder.contentText.setText(result.getContent());

        return convertView;
    }

    static final class WishViewHolder {
        TextView userText;
        TextView timeText;
        TextView contentText;

    }

}
