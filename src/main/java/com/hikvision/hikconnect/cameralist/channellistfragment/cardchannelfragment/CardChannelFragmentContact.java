/*
 * Declares the two interfaces that the card channel screen is split across. View2 receives display
 * calls for devices, memory channels, card state, channel lists, messages and loading state.
 * Presenter exposes commands for preview, selection, edit mode, loading, refresh and resource
 * release. Each interface nests inside CardChannelFragmentContact and extends its counterpart from
 * ViewContract.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import com.mcu.iVMS.entity.MemoryChannel;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.DeviceChannel;
import unnamed.DeviceGroup;
import unnamed.ViewContract;

public class CardChannelFragmentContact {

    /**
     * This interface also hands back channel items through getChannelItems, so callers read from
     * it as well as write to it.
     */
    public interface View2 extends ViewContract.Presenter {

        void showDevice(IDeviceInfo deviceInfo);

        void addDevice(IDeviceInfo iDeviceInfo);

        void showNoDevice();

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void refreshComplete();

        List<Object> getChannelItems();

        void showDeviceInfo(DeviceInfoEx deviceInfoEx);

        void addDeviceInfo(DeviceInfoEx deviceInfoEx);

        void showMemoryChannels(List<MemoryChannel> memoryChannels);

        void showCardState(DeviceGroup fatherItem);

        void showChannelList(List<DeviceChannel> items);

    }

    public interface Presenter extends ViewContract.View2{

        void startPreview();

        void stopPreview();

        void selectAll();

        void clearSelection();

        void setEditMode(boolean isEdit);

        boolean isEditMode();

        boolean isAllSelected();

        void releaseResources();

        void loadDevices();

        void clearSelectedChannels();

        void refreshData();
    }

}
