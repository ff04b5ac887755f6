/*
 * Declares the two interfaces for a channel list screen. Presenter offers commands for loading,
 * paging and reloading channels and devices, edit mode and selection, tab and date filtering,
 * deletion, login checks, adding devices and export. View2 receives display calls for devices,
 * channels, dates, filter state, and the empty, loading, refreshing, login and add views.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import com.videogo.device.IDeviceInfo;

import java.util.Calendar;
import java.util.List;

import unnamed.ChannelInfo;
import unnamed.DeviceGroup;
import unnamed.PresenterView;
import unnamed.ViewContract;

public class ChannelListFragmentContact {
    public interface Presenter extends ViewContract.View2 {

        void cancelSelection();

        void loadChannels();

        void setEditMode(boolean check);

        void clearSelection();

        void setTabIndex(int position);

        void setDate(Calendar date);

        void refreshChannels();

        void deleteSelected();

        void stopPlayback();

        void checkLogin();

        boolean isLoggedIn();

        void reloadChannels();

        void loadNextPage();

        void startAddDevice();

        void reloadDevices();

        void exportChannels();

        void applyFilter();

        boolean isEditing();
    }

    /**
     * This interface is package-private, unlike Presenter, so only types in this package can name
     * it.
     */
    interface View2 extends ViewContract.Presenter {

        /**
         * Takes a state value from ChannelListFragmentPresent together with a filter date held as
         * a long.
         */
        void updateManagerState(ChannelListFragmentPresent.ChannelListManagerEnum channelListManagerEnum, long filterDate);

        void showDevice(IDeviceInfo iDeviceInfo);

        void showDeviceChannel(IDeviceInfo deviceInfo, int position);

        void showFilterState(PresenterView selectedView);

        List<Object> getChannelItems();

        void showItem(Object item);

        void showMessage(String message);

        void showDate(Calendar selectedDate);

        void showSelectedDate(Calendar calendar);

        void showChannels(List<ChannelInfo> channels);

        void showChannelInfo(DeviceGroup device);

        void hideEmptyView();

        void removeDevice(IDeviceInfo groupPosition);

        void removeItem(Object item);

        /**
         * One of the display-side methods that returns data: the currently selected channels,
         * alongside getDateText for the shown date text.
         */
        List<ChannelInfo> getSelectedChannels();

        void showEmptyView();

        void showLoading();

        void hideLoading();

        void showRefreshing();

        void hideRefreshing();

        void showLoginView();

        void showAddView();

        String getDateText();

        void showNoDevice();
    }
}
