/*
 * Callback that receives one AlarmLogInfoEx entry at a time through onAlarmLog.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

public interface AlarmLogCallback {
   void onAlarmLog(AlarmLogInfoEx alarmLog);
}
