/*
 * Pairs the alarm host's main screen with its presenter. The presenter's four requests take the
 * device as a string and a sub-system or zone index. The view gets the loading status, the
 * sub-system list, success callbacks for status and defend-type changes, and a failure method for
 * each of the three changes.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import java.util.List;

import unnamed.ViewContract;

/**
 * The alarm host's main screen (its sub-systems and their zones) and the presenter behind it.
 */
public class AlarmMainActivityContract {

    public interface View extends ViewContract.View2 {
        /** 0 loading, 1 loaded, 2 failed. */
        void updateLoadingStatus(int status);

        void showSubSystems(List subSystems);

        void onSubSystemStatusChanged(int status);

        void showSetSubSystemStatusFailure();

        void showDeleteAlarmFailure();

        void onDefendTypeChanged(int zoneIdx, int guardType);

        void showSetDefendTypeFailure();
    }

    public interface Presenter extends ViewContract.Presenter {
        void loadSubSystems(String device, int subSystemId);

        void updateSubSystemStatus(String device, int subSystemId, int status);

        void deleteSubSystemAlarm(String device, int subSystemId);

        void updateDefendType(String device, int zoneIdx, int guardType);
    }
}
