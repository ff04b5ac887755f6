/*
 * Contract for the per-device row binders of the channel list. Each binder says how many channel
 * rows a device expands into and which object sits at each row, then binds the device row and its
 * channel rows to a shared view holder. Taps are reported through a callback set beforehand.
 */
package unnamed;

import android.view.View;

import com.videogo.device.IDeviceInfo;

import java.util.List;

public interface CameraListDelegate {
    /**
     * 获取总的数量
     */
    int getCount(final IDeviceInfo device);

    /**
     * 获取单个items
     */
    Object getItem(final IDeviceInfo device, int position);

    /**
     * 设置当前的通道
     */
    void setChannels(List<ChannelInfo> channels);

    /**
     * 绑定view
     */
    void getView(View view, final IDeviceInfo device, final int position, final boolean expanded, final ChannelListAdapter.ViewHolder holder);

    /**
     * 绑定子view
     */
    void bindChannelView(ChannelListAdapter.ViewHolder holder,  ChannelInfo channel,  IDeviceInfo device, int position);

    void setListener(ChannelListAdapter.ChannelListCallback listener);
}
