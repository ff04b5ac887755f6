package unnamed;

import android.content.Context;
import android.content.Intent;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.LastedMessageEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pyronix.PyroDbManager;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelAlarms;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.DelAlarmReq;
import com.videogo.restful.model.msgmgr.DelAlarmResp;
import com.videogo.restful.model.msgmgr.GetAlarmListReq;
import com.videogo.restful.model.msgmgr.GetAlarmListResp;
import com.videogo.restful.model.msgmgr.GetMsgUnreadReq;
import com.videogo.restful.model.msgmgr.GetMsgUnreadResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理
 */
public final class MessageManager {

    private static MessageManager sInstance = null;

    /**
     * Restful客户端的引用，用来发送HTTP请求
     *
     * @see CloudApiClient
     **/
    public CloudApiClient restClient = null;
    /** 未读消息信息 **/
    public MsgCount unreadCount = null;

    /**
     * 构造方法
     */
    private MessageManager() {
        restClient = CloudApiClient.getInstance();
    }

    /**
     * 单实例模式获取MessageManager类对象
     *
     * @return MessageManager类对象
     */
    public static MessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new MessageManager();
        }
        return sInstance;
    }

    /**
     * 获取报警消息
     *
     * @param alarmList    报警信息列表，返回内容
     * @param pagePosition 分页基准时间
     */
    public final void loadAlarmLogs(List<AlarmLogInfoEx> alarmList, String pagePosition) throws VideoGoNetSDKException {
        if (restClient == null) {
            restClient = CloudApiClient.getInstance();
        }
        GetAlarmList getAlarmList = new GetAlarmList();
        getAlarmList.setLastTime(pagePosition);
        getAlarmList.setPageSize(15);
        getAlarmList.setQueryType(0);
        AlarmData alarmData = (AlarmData) restClient.restClient.request(new GetAlarmListReq().buidParams(getAlarmList),
                "/api/message/alarms/get", new GetAlarmListResp());
        List alarmLogInfoExs;
        if (alarmData == null) {
            alarmLogInfoExs = null;
        } else {
            alarmLogInfoExs = new ArrayList<>();
            List<AlarmItem> alarmItems = alarmData.getAlarmItems();
            for (int i = 0; i < alarmItems.size(); i++) {
                alarmLogInfoExs.add(alarmItems.get(i).convToAlarmLogInfo());
            }
        }
        if (alarmLogInfoExs != null) {
            for (int i = 0; i < alarmLogInfoExs.size(); i++) {
                AlarmLogInfoEx alarmLogInfo = (AlarmLogInfoEx) alarmLogInfoExs.get(i);
                if (alarmLogInfo != null) {
                    alarmList.add(alarmLogInfo);
                }
            }
        }
    }

    /**
     * 从云端获取未读消息
     *
     * @throws VideoGoNetSDKException SDK异常
     */
    public final void refreshUnreadCount(Context context) throws VideoGoNetSDKException {
        if (restClient == null) {
            restClient = CloudApiClient.getInstance();
        }
        unreadCount = (MsgCount) restClient.restClient.request(new GetMsgUnreadReq().buidParams(new BaseInfo()),
                "/api/message/unreadCount", new GetMsgUnreadResp());
        unreadCount.setLeaveCount(countLocalUnread(context));
        unreadCount.setTotalCount(unreadCount.getAlarmCount() + unreadCount.getLeaveCount());
        EventBus.getDefault().postSticky(new UnreadMessageEvent(unreadCount.getTotalCount(), unreadCount.getAlarmCount(), countLocalUnread(context)));
        EventBus.getDefault().post(new UnreadMessageEvent(unreadCount.getTotalCount(), unreadCount.getAlarmCount(), countLocalUnread(context)));
        EventBus.getDefault().post(new LastedMessageEvent());

        context.sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION"));
    }

    /**
     * 重发一遍当前的未读消息条数事件
     */
    public final void postUnreadCountEvent(Context context) {
        if (unreadCount != null) {
            int localCount = countLocalUnread(context);
            EventBus.getDefault().postSticky(new UnreadMessageEvent(unreadCount.getAlarmCount() + localCount, unreadCount.getAlarmCount(), localCount));
        }
    }

    /**
     * 获取总的未读消息条数<br/>
     * 1.未读消息条数 = 本地未读留言条数 + 云端未读报警条数
     */
    public final int getTotalUnreadCount(Context context) {
        if (unreadCount != null) {
            return unreadCount.getAlarmCount() + countLocalUnread(context);
        } else {
            return 0;
        }
    }

    /**
     * 获取最新的缓存的报警消息条数
     *
     * @return 最新缓存的报警消息条数
     */
    public final int getAlarmUnreadCount() {
        if (unreadCount != null) {
            return unreadCount.getAlarmCount();
        } else {
            return 0;
        }
    }

    /**
     * 计算本地缓存的未读消息条数
     *
     * @return 本地缓存的未读消息条数
     */
    public static int countLocalUnread(Context context) {
        List<PyroMsgInfo> msgList = PyroDbManager.getInstance().getMsgList(context);
        int count = 0;
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).readStatus == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 未读留言条数减一,并更新未读消息条数
     */
    public final void decrementLeaveCount(Context context) {
        if (unreadCount != null) {
            if (unreadCount.getLeaveCount() > 0) {
                unreadCount.setLeaveCount(unreadCount.getLeaveCount() - 1);
                unreadCount.setTotalCount(unreadCount.getTotalCount() - 1);
                EventBus.getDefault().postSticky(new UnreadMessageEvent(unreadCount.getTotalCount(), unreadCount.getAlarmCount(), countLocalUnread(context)));

            }
        }
    }

    /**
     * 未读报警条数减一,并更新未读消息条数
     */
    public final void decrementAlarmCount(Context context) {
        if (unreadCount != null) {
            if (unreadCount.getAlarmCount() > 0) {
                unreadCount.setAlarmCount(unreadCount.getAlarmCount() - 1);
                unreadCount.setTotalCount(unreadCount.getTotalCount() - 1);
                EventBus.getDefault().postSticky(new UnreadMessageEvent(unreadCount.getTotalCount(), unreadCount.getAlarmCount(), countLocalUnread(context)));
            }
        }
    }

    /**
     * 删除报警消息
     */
    public final void deleteAlarms(List<String> alarmIds) throws VideoGoNetSDKException {
        if (restClient != null) {
            DelAlarms delAlarms = new DelAlarms();
            delAlarms.setAlarmIds(alarmIds);
            restClient.restClient.request(new DelAlarmReq().buidParams(delAlarms), "/api/message/alarms/delete",
                    new DelAlarmResp());
        }
    }

    /**
     * 删除消息
     *
     * @param localIds 消息ID列表
     * @throws VideoGoNetSDKException SDK异常
     */
    public final void deleteCachedAlarms(List<String> localIds) throws VideoGoNetSDKException {
        if (restClient != null) {
            restClient.deleteLeaveMessages(localIds);
        }
    }

}
