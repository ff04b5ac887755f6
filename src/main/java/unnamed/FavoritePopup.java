/*
 * Shows a bottom popup listing the saved favorite groups, each row with the group's name and
 * channel count. The constructor reads the favorites once from FavoriteManager, builds the list
 * and shows the window at once, placed according to the API level. Tapping a row closes the popup
 * and hands the group to the select listener, unless the group has 32 or more playable channels.
 * Both dismissPopup and the window's dismiss listener clear popupWindow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent;
import com.mcu.PeopleFu.R;
import com.videogo.util.Utils;

import java.util.List;

public final class FavoritePopup implements AdapterView.OnItemClickListener {
    private aLiveViewOpAgent.FavoriteSelectListener selectListener;

    private List<DeviceGroup> channelGroups;
    private Context context;
    public PopupWindow popupWindow;

    public FavoritePopup(Context context, ViewGroup parent, aLiveViewOpAgent.FavoriteSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupLayout = (ViewGroup) layoutInflater.inflate(R.layout.live_favorite_wnd,
                null, true);
        // One snapshot serves both the adapter and onItemClick, so a row's position indexes the
        // same group in each.
        channelGroups = FavoriteManager.getInstance().getFavorites();
        ListView favoriteList = (ListView) popupLayout.findViewById(R.id.favorite_list);
        favoriteList.setAdapter(new FavoriteAdapter(context, channelGroups));
        favoriteList.setOnItemClickListener(this);
        // The window is 180dp tall and full width (-1 is MATCH_PARENT), and it is focusable.
        int popupHeight = Utils.dip2px(context, 180.0F);
        popupWindow = new PopupWindow(popupLayout, -1, popupHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Below API 24 the window is placed at the bottom of the parent's window. From 24 on, it
        // drops down under the parent view.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAsDropDown(parent);
        }

        // Registered after showing. It nulls the field first, so the dismissPopup call inside does
        // nothing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                popupWindow = null;
                FavoritePopup.this.dismissPopup();
            }
        });
        popupWindow.update();
    }

    /**
     * Casts the constructor's context to Activity, so that context must be an Activity. Dismissal
     * is skipped while the activity is finishing, errors are swallowed, and the field is cleared
     * either way.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null && !((Activity) this.context).isFinishing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.popupWindow = null;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceGroup deviceGroup = this.channelGroups.get(position);
        // A group with 32 or more playable channels is rejected. The popup stays open and the
        // listener is not called.
        if (deviceGroup.getPlayableChannels().size() >= 32) {
            Utils.showToast(this.context, com.mcu.iVMS.R.string.kSelectTooManyChannels);
            return;
        }
        // The popup closes before the listener is told.
        dismissPopup();
        if (this.selectListener != null) {
            this.selectListener.onFavoriteToGroup(deviceGroup);
        }
    }

    /**
     * Rows are bound by position only; getItem and getItemId return no data.
     */
    final class FavoriteAdapter extends BaseAdapter {
        private List<DeviceGroup> list;
        private Context context;

        public FavoriteAdapter(Context context, List<DeviceGroup> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public final int getCount() {
            // A null list gives no rows.
            return this.list == null ? 0 : this.list.size();
        }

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
            FavoriteViewHolder favoriteViewHolder;
            if (convertView == null) {
                favoriteViewHolder = new FavoriteViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.favorite_adapter,
                        null);
                favoriteViewHolder.countView = (TextView) convertView.findViewById(R.id.favorite_count_tv);
                favoriteViewHolder.nameView = (TextView) convertView.findViewById(R.id.favorite_name_tv);
                convertView.setTag(favoriteViewHolder);
            } else {
                favoriteViewHolder = (FavoriteViewHolder) convertView.getTag();
            }
            favoriteViewHolder.nameView.setText(this.list.get(position).name);
            // The count shows all channels, while the limit of 32 in onItemClick counts only
            // playable channels.
            favoriteViewHolder.countView.setText(String.valueOf(this.list.get(position).getChannels().size()));
            return convertView;
        }

        final class FavoriteViewHolder {
            TextView nameView;
            TextView countView;
        }
    }
}
