/*
 * Loads a device's door alarm log one page at a time for the alarm list screen. It keeps a time
 * range, an event type filter and a page offset. setDateRange and setEventType change the filter
 * but do not trigger a request. loadFirstPage resets the offset and replaces the list shown in the
 * view, while loadNextPage continues from the stored offset and appends. Each successful page
 * moves the offset forward by the page size of 20.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pre.entraceguard.EntraceAlarmContract;
import com.mcu.PeopleFu.R;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.pre.model.device.entracedoor.EntraceSelectMainAlarmType;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class EntraceAlarmPresenter extends BasePresenter implements EntraceAlarmContract.Presenter {
    Context context;
    private Calendar endTime;
    private EventTypeInfo eventType;
    /**
     * Offset of the next page to request; 0 means the first page, and it grows by 20 after each
     * successful response.
     */
    private int pageOffset;
    private EntraceAlarmContract.View view;
    private Calendar startTime;

    public EntraceAlarmPresenter(Context context1, EntraceAlarmContract.View alarmView) {
        pageOffset = 0;
        context = context1;
        view = alarmView;
        startTime = Calendar.getInstance();
        // Field 6 is Calendar.DAY_OF_YEAR, so the default range runs from the first day of the
        // current year, at the current time of day, until now.
        startTime.set(6, 1);
        endTime = Calendar.getInstance();
        // The default filter uses major and minor type 0 with the "all" label, the same entry
        // loadEventTypes puts first.
        eventType = new EventTypeInfo(0, 0, context.getString(R.string.all));
    }

    @Override
    public final void loadEventTypes(List<EventTypeInfo> list) {
        // Appends to the caller's list without clearing it, so calling this twice on the same list
        // repeats every entry.
        list.add(new EventTypeInfo(0, 0, context.getString(R.string.all)));
        int i = 0;
        for(int j = EntraceSelectMainAlarmType.values().length; i < j; i++)
        {
            EntraceSelectMainAlarmType entraceselectmainalarmtype = EntraceSelectMainAlarmType.values()[i];
            list.add(new EventTypeInfo(entraceselectmainalarmtype.logMajor, entraceselectmainalarmtype.logMinjor, context.getString(entraceselectmainalarmtype.typeName)));
        }
    }

    @Override
    public final void loadFirstPage(final String deviceSerial) {
        pageOffset = 0;
        // Requests 20 records from the current offset, which was just reset to 0, using the
        // current date range and event type.
        Observable observableTask = BizFactory.create(IEntraceGuardBiz.class).getDoorAlarmList(deviceSerial, pageOffset, 20, startTime, endTime, eventType.getLogMajor(), eventType.getLogMinor()).compose(Utils.applySchedulers());
        observableTask.subscribe(new Subscriber() {

            public final void onCompleted() {
            }

            public final void onError(Throwable throwable) {
                if(throwable instanceof VideoGoNetSDKException)
                    ((VideoGoNetSDKException)throwable).getErrorCode();
                view.onLoadFail();
            }

            public final void onNext(Object obj) {
                DoorAlarmInfo alarminfo = (DoorAlarmInfo)obj;
                // The offset advances by 20 whatever number of records came back; isListEndPage is
                // what tells the view whether more pages exist.
                pageOffset = pageOffset + 20;
                view.showAlarmList(alarminfo.getLogDataList(), alarminfo.isListEndPage());
            }
        }
        );
    }

    @Override
    public final void loadNextPage(final String deviceSerial) {
        // Uses the offset left by the last success, so a failed page keeps the same offset and a
        // retry requests that page again.
        Observable observableTask = BizFactory.create(IEntraceGuardBiz.class).getDoorAlarmList(deviceSerial, pageOffset, 20, startTime, endTime, eventType.getLogMajor(), eventType.getLogMinor()).compose(Utils.applySchedulers());
        observableTask.subscribe(new Subscriber() {

            public final void onCompleted() {
            }

            public final void onError(Throwable throwable) {
                if(throwable instanceof VideoGoNetSDKException)
                   ((VideoGoNetSDKException)throwable).getErrorCode();
                view.onLoadMoreFail();
            }

            public final void onNext(Object obj) {
                DoorAlarmInfo alarminfo = (DoorAlarmInfo)obj;
                pageOffset = pageOffset + 20;
                view.appendAlarmList(alarminfo.getLogDataList(), alarminfo.isListEndPage());
            }
        }
        );
    }

    @Override
    public final void setDateRange(Calendar calendar) {
        // Both ends are clones of the passed Calendar, so the caller's instance is not changed.
        // They cover that whole day, from 00:00:00 to 23:59:59, and the millisecond field is left
        // as it was.
        startTime = (Calendar)calendar.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        endTime = (Calendar)calendar.clone();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
    }

    @Override
    public final void setEventType(EventTypeInfo eventtypeinfo) {
        // The new filter takes effect on the next loadFirstPage or loadNextPage call.
        eventType = eventtypeinfo;
    }
}
