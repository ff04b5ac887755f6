/*
 * View contract that takes a channel list with a Calendar, clears and refreshes itself, and hears
 * date-selection show and dismiss.
 */
package unnamed;

import java.util.Calendar;
import java.util.List;

public interface TimeRecordView extends PresenterView{
    void setTimeRecords(List<ChannelInfo> channelInfoList,Calendar calendar);
    void clear();//清理
    void refresh();//刷新
    void onDateSelectShow();
    void onDateSelectDismiss();
}
