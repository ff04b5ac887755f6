/*
 * Feeds a pinned-section list of AlarmLogInfoEx and PyroMsgInfo messages, grouped by day. setItems
 * parses each message time, inserts a Calendar header whenever the day changes, and carries check
 * marks over by message id. getView then draws headers and message rows as two view types. Check
 * marks live in checkedStates keyed by id rather than in the views, so recycled rows redraw
 * correctly. The checkbox change listener writes the marks, and checkAll, clearChecked and
 * setSelectionMode edit them in bulk. Clicks, selection changes and context menus are reported to
 * the optional MessageListListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.util.LogUtil;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 消息列表适配器
 */
public final class MessageListAdapter extends BaseAdapter
        implements
        View.OnClickListener,
        View.OnCreateContextMenuListener,
        CompoundButton.OnCheckedChangeListener,
        PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Callbacks for row events. The adapter checks the listener field for null before each call,
     * so it may stay unset.
     */
    public interface MessageListListener {
        void onItemMenu(int position);

        void onItemClick(BaseAdapter adapter, int position);

        void onSelectionChanged();
    }

    /**
     * 上下文
     */
    private Context context;
    /**
     * 图片加载类
     */
    private ImageLoader imageLoader;
    /**
     * 数据项，按日期分组，每组前插入一个{@link Calendar}作为日期标题
     */
    public List<Object> items;
    /**
     * 列表项事件回调
     */
    public MessageListListener listener;
    /**
     * When true, rows show checkboxes and row taps toggle them instead of opening an item; the
     * context menu is suppressed.
     */
    private boolean selectionMode;
    /**
     * 针对每个列表项，保存对应的复选框状态，防止状态丢失<br>
     * 数据类型为 {@link String} ， {@link Boolean}
     */
    private Map<String, Boolean> checkedStates;

    // 为true时不弹出上下文菜单，见onCreateContextMenu
    public boolean contextMenuDisabled;

    /**
     * Builds the state shared by both construction paths. The public constructor calls it first,
     * so setItems finds checkedStates and dateFormat already set.
     */
    private MessageListAdapter(Context context) {
        this.checkedStates = new HashMap<String, Boolean>();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.weekdayNames = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();

        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * A null list leaves items null; getCount then reports zero rows and getItem returns null.
     */
    public MessageListAdapter(Context context, List<? extends Object> items) {
        this(context);
        this.setItems(items);
    }

    /**
     * setter
     *
     * @param items 数据源，可为null
     */
    public void setItems(List<? extends Object> items) {
        // A null argument keeps the current items and check marks unchanged.
        if (items == null) {
            return;
        }

        List<Object> temp = new ArrayList<Object>();

        // A mark survives only if its id was checked and still appears in the new list; every
        // other mark is dropped with the old map.
        Map<String, Boolean> lastCheckedStates = this.checkedStates;
        this.checkedStates = new HashMap<String, Boolean>();

        Calendar lastDate = null;
        Calendar currentDate = Calendar.getInstance();
        // A ParseException from any item stops the whole loop. Rows and marks gathered before it
        // are kept, and later items are left out.
        try {
            for (Object item : items) {
                // Every item must be a PyroMsgInfo or an AlarmLogInfoEx, because any other type
                // fails the cast. Times must match dateFormat's yyyy-MM-dd HH:mm:ss pattern.
                String id = (item instanceof PyroMsgInfo) ? ((PyroMsgInfo) item).msgId : ((AlarmLogInfoEx) item).alarmLogId;
                String time = (item instanceof PyroMsgInfo) ? ((PyroMsgInfo) item).msgTime : ((AlarmLogInfoEx) item).alarmStartTime;

                currentDate.setTime(this.dateFormat.parse(time));

                // Each day is compared only with the previous item, so the list is expected in
                // time order, and a day that returns after another day gets a second header.
                // Example: times on day A, day A, day B give header A, item, item, header B, item.
                if (lastDate == null || !isSameDay(lastDate, currentDate)) {
                    // currentDate is reused for every parse, so each header must be a clone;
                    // otherwise every header would share one object and show the last parsed day.
                    lastDate = (Calendar) currentDate.clone();
                    temp.add(lastDate);
                }
                temp.add(item);

                Boolean checked = lastCheckedStates.get(id);
                if (checked != null && checked) {
                    this.checkedStates.put(id, true);
                }
            }
        } catch (ParseException e) {
            // do nothing
        }

        // No notifyDataSetChanged is called here, so callers refresh the list themselves.
        this.items = temp;
    }

    /**
     * Compares day of year and year. Example: day 365 of one year and day 365 of the next match on
     * DAY_OF_YEAR but differ in YEAR, so they are different days.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    /**
     * 是否开启多选模式
     */
    public void setSelectionMode(boolean selectionMode) {
        // Setting the same mode again does nothing. Leaving selection mode clears all marks and
        // redraws through clearChecked. Entering it does not itself call notifyDataSetChanged.
        if (this.selectionMode != selectionMode) {
            this.selectionMode = selectionMode;
            if (!selectionMode) {
                this.clearChecked();
            }
        }
    }

    /**
     * 是否全选
     */
    public boolean isAllChecked() {
        // items stays null when the adapter was built with a null list; treat it as empty.
        if (this.items == null) {
            return true;
        }
        // Date headers have no id and are skipped. Any message without a true mark makes the
        // result false, and an empty list returns true.
        for (Object item : this.items) {
            String id = null;
            if (item instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) item).alarmLogId;
            } else if (item instanceof PyroMsgInfo) {
                id = ((PyroMsgInfo) item).msgId;
            }
            if (id == null) {
                continue;
            }
            Boolean checked = this.checkedStates.get(id);
            if (checked == null || !checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全选
     */
    public void checkAll() {
        if (this.items == null) {
            return;
        }
        // Marks every message id and skips Calendar headers, then redraws so visible checkboxes
        // show the marks.
        for (Object item : this.items) {
            String id = null;
            if (item instanceof AlarmLogInfoEx) {
                id = ((AlarmLogInfoEx) item).alarmLogId;
            } else if (item instanceof PyroMsgInfo) {
                id = ((PyroMsgInfo) item).msgId;
            }
            if (id != null) {
                this.checkedStates.put(id, true);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 清空选中
     */
    public void clearChecked() {
        // Drops every mark, including false entries, and redraws.
        this.checkedStates.clear();
        this.notifyDataSetChanged();
    }

    /**
     * @return 选中项的id
     */
    public List<String> getCheckedIds() {
        // Only ids mapped to true are returned, because onCheckedChanged leaves an id mapped to
        // false after an uncheck. The order follows HashMap iteration and is unspecified.
        List<String> checkedIds = new ArrayList<String>();
        Set<Map.Entry<String, Boolean>> entrySet = this.checkedStates.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            if (entry.getValue() != null && entry.getValue()) {
                checkedIds.add(entry.getKey());
            }
        }
        return checkedIds;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a Calendar day header and type 1 a message row. The list recycles convert
        // views only within a type, so getView can rely on the holder it finds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) instanceof Calendar ? 0 : 1;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the first row is pinnable; setItems always puts a day header there when the list is
        // non-empty.
        return position == 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setItems regroups the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        int itemType = this.getItemViewType(position);
        // Inflates the layout that matches the row type and caches its views in a ViewHolder
        // stored as the view tag. Header holders fill only timeText.
        if (convertView == null) {
            holder = new ViewHolder();
            if (itemType == 0) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.message_list_section, parent, false);

                holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            } else {
                this.getItem(position);
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.message_list_item, parent, false);

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.message_check);
                holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
                holder.layout = (ViewGroup) convertView.findViewById(R.id.message_layout);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.message_image);
                holder.fromTip = (TextView) convertView.findViewById(R.id.message_from_tip);
                holder.fromText = (TextView) convertView.findViewById(R.id.message_from);
                holder.typeText = (TextView) convertView.findViewById(R.id.message_type);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.message_image_progress);
                holder.unreadIcon = (ImageView) convertView.findViewById(R.id.message_unread);
                holder.durationText = (TextView) convertView.findViewById(R.id.message_duration);

                // scrolling performance
                holder.thumbnail.setDrawingCacheEnabled(false);
                holder.thumbnail.setWillNotCacheDrawing(true);
                // Listeners are attached once per inflated row. The message they act on comes from
                // the position tag, which is refreshed at each bind.
                holder.layout.setOnCreateContextMenuListener(this);
                holder.layout.setOnClickListener(this);
                holder.checkBox.setOnClickListener(this);
                holder.checkBox.setOnCheckedChangeListener(this);

            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (itemType == 0) {
            Calendar date = (Calendar) this.getItem(position);
            String dateStr;
            // Today's header shows the today string. Other headers print year-month-day and the
            // weekday: Calendar.MONTH 11 prints as 12 because months start at 0, and DAY_OF_WEEK
            // (1 to 7) indexes weekdayNames.
            if (isSameDay(date, Calendar.getInstance())) {
                dateStr = context.getString(com.mcu.iVMS.R.string.today);
            } else {
                dateStr = date.get(Calendar.YEAR)
                        + "-" + (date.get(Calendar.MONTH) + 1)
                        + "-" + date.get(Calendar.DAY_OF_MONTH)
                        + " (" + this.weekdayNames[date.get(Calendar.DAY_OF_WEEK)]
                        + ")";
            }
            holder.timeText.setText(dateStr);
        } else {
            // The position is tagged before setChecked below, because setChecked fires
            // onCheckedChanged, which reads this tag to find the message id.
            holder.layout.setTag(com.mcu.iVMS.R.id.tag_key_position, position);
            holder.checkBox.setTag(com.mcu.iVMS.R.id.tag_key_position, position);
            // Checkboxes are updated only in selection mode. Outside it they are hidden and keep
            // whatever state the recycled row had.
            holder.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);

            Object item = this.getItem(position);
            if (item instanceof AlarmLogInfoEx) {
                AlarmLogInfoEx alarmLog = (AlarmLogInfoEx) item;
                if (selectionMode) {
                    Boolean checked = this.checkedStates.get(alarmLog.alarmLogId);
                    holder.checkBox.setChecked(checked == null ? false : checked);
                }

                AlarmType alarmType = alarmLog.getAlarmType();
                try {
                    // Doorbell alarms show their custom type name; other types look up text by the
                    // alarm type's resource id. If that lookup throws, the unknown-type text is
                    // shown.
                    holder.typeText.setText(alarmType == AlarmType.DOORBELL_ALARM ? alarmLog.customTypeName : context.getString(alarmType.getTextResId()));
                } catch (Exception e) {
                    holder.typeText.setText(context.getString(com.mcu.iVMS.R.string.alarm_type_unknown));
                }

                // The source name falls back from the log's device name to the name from
                // DeviceInfoManager, and then to the raw serial.
                if (TextUtils.isEmpty(alarmLog.getDeviceName())) {
                    DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(alarmLog.deviceSerial);
                    holder.fromText.setText(deviceInfo == null ? alarmLog.deviceSerial : deviceInfo.getName());
                } else {
                    holder.fromText.setText(alarmLog.getDeviceName());
                }

                if (alarmLog.alarmTime != null) {
                    // Shows the second space-separated token, the clock part of a yyyy-MM-dd
                    // HH:mm:ss time; the day is already shown by the header.
                    holder.timeText.setText(alarmLog.alarmTime.split(" ")[1]);
                } else {
                    holder.timeText.setText(null);
                }

                // readStatus 0 shows the unread icon. INVISIBLE rather than GONE keeps the icon's
                // space in the layout.
                holder.unreadIcon.setVisibility(alarmLog.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);
                // The progress bar is reset and shown before the thumbnail path is chosen. The
                // loader callbacks or the no-picture branch hide it later.
                holder.progress.setProgress(0);
                holder.progress.setVisibility(View.VISIBLE);

                AlarmLogInfo obtainCameraAlarmLog = alarmLog.cameraAlarmLog;
                // A linked camera log of type DETECTOR_IPC_LINK supplies the picture URL, decrypt
                // flag and key. Otherwise the log's own picture URL is used when it is non-empty.
                if (obtainCameraAlarmLog != null && obtainCameraAlarmLog.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                    loadThumbnail(holder, obtainCameraAlarmLog);
                } else if (!TextUtils.isEmpty(alarmLog.alarmPicUrl)) {
                    loadThumbnail(holder, alarmLog);
                } else {
                    // Cancelling the pending request for this recycled ImageView stops an earlier
                    // row's download from replacing the type icon set next.
                    this.imageLoader.cancelDisplayTask(holder.thumbnail);
                    holder.thumbnail.setBackgroundResource(R.drawable.message_a1_bg);
                    holder.thumbnail.setImageResource(alarmType.getDrawableResId());
                    holder.progress.setVisibility(View.GONE);
                }
            } else if (item instanceof PyroMsgInfo) {
                PyroMsgInfo pyroMsg = (PyroMsgInfo) item;

                if (selectionMode) {
                    Boolean checked = this.checkedStates.get(pyroMsg.msgId);
                    holder.checkBox.setChecked(checked == null ? false : checked);
                }

                try {
                    holder.typeText.setText(pyroMsg.msgTypeName);
                } catch (Exception e) {
                    holder.typeText.setText(context.getString(com.mcu.iVMS.R.string.alarm_type_unknown));
                }

                // Unlike alarm logs, the name comes from DeviceInfoManager first and falls back to
                // the serial.
                DeviceInfoEx deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoEx(pyroMsg.deviceSerial);
                if (deviceInfo != null) {
                    holder.fromText.setText(deviceInfo.getName());
                } else {
                    holder.fromText.setText(pyroMsg.deviceSerial);
                }

                if (pyroMsg.msgTime != null) {
                    holder.timeText.setText(pyroMsg.msgTime.split(" ")[1]);
                } else {
                    holder.timeText.setText(null);
                }

                // PyroMsgInfo rows never load a picture: any pending download is cancelled and a
                // fixed icon is shown, the alarm icon for msgCategory 1 and the event icon for any
                // other value.
                holder.progress.setVisibility(View.GONE);
                this.imageLoader.cancelDisplayTask(holder.thumbnail);
                holder.thumbnail.setBackgroundDrawable(null);

                if (pyroMsg.msgCategory == 1) {
                    holder.thumbnail.setImageResource(R.drawable.pyro_alarm_small);
                } else {
                    holder.thumbnail.setImageResource(R.drawable.pyro_event_small);
                }

                holder.unreadIcon.setVisibility(pyroMsg.readStatus == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Shows the notify_bg placeholder with no background, then loads alarmPicUrl through the image
     * loader with memory and disk caching. The log's needDecrypt flag and a DecryptFileInfo built
     * from its serial and decryptKey go to the downloader. Empty URLs and failures show
     * event_list_fail_pic, and decrypt failures show alarm_encrypt_image_mid. The listener only
     * resets, shows or hides the row's progress bar, and progress updates are only logged.
     */
    private void loadThumbnail(final ViewHolder holder, AlarmLogInfo alarmLog) {
        // 清除背景，先显示占位图
        holder.thumbnail.setBackgroundDrawable(null);
        holder.thumbnail.setImageResource(R.drawable.notify_bg);

        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .needDecrypt(alarmLog.needDecrypt)
                        .showImageForEmptyUri(R.drawable.event_list_fail_pic)
                        .showImageOnFail(R.drawable.event_list_fail_pic)
                        .showImageOnDecryptFail(R.drawable.alarm_encrypt_image_mid).extraForDownloader(
                        new DecryptFileInfo(alarmLog.deviceSerial, alarmLog.decryptKey)).build();
        this.imageLoader.displayImage(alarmLog.alarmPicUrl, holder.thumbnail, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setProgress(0);
                holder.progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.progress.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                LogUtil.debugLog("download pic", "current=" + current + ",total=" + total);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Row clicks and checkbox clicks share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.message_layout:
                int position = (Integer) v.getTag(com.mcu.iVMS.R.id.tag_key_position);
                // toggle() fires onCheckedChanged, so checkedStates already holds the new mark
                // when onSelectionChanged runs.
                if (this.selectionMode) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.message_check);
                    checkBox.toggle();
                    if (this.listener != null) {
                        this.listener.onSelectionChanged();
                    }
                } else {
                    if (this.listener != null) {
                        this.listener.onItemClick(this, position);
                    }
                }
                break;
            // The click has already toggled the checkbox, and onCheckedChanged has stored the
            // mark, so only the listener is told.
            case R.id.message_check:
                int pos = (Integer) v.getTag(com.mcu.iVMS.R.id.tag_key_position);
                boolean checked = ((CheckBox) v).isChecked();
                if (this.listener != null) {
                    this.listener.onSelectionChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (this.selectionMode || this.contextMenuDisabled) {
            return;
        }

        // Adds menu item ids 2 (delete) and 3 (tab_more text), then passes the row position from
        // the tag to the listener.
        menu.add(0, 2, 0, context.getString(R.string.delete));

        int position = (Integer) v.getTag(com.mcu.iVMS.R.id.tag_key_position);
        menu.add(0, 3, 0, context.getString(R.string.tab_more));
        if (this.listener != null) {
            listener.onItemMenu(position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Resolves the message through the position tag set in getView. Unchecking stores false
        // instead of removing the id.
        int position = (Integer) buttonView.getTag(com.mcu.iVMS.R.id.tag_key_position);
        Object item = this.getItem(position);
        if (item instanceof AlarmLogInfoEx) {
            this.checkedStates.put(((AlarmLogInfoEx) item).alarmLogId, isChecked);
        } else if (item instanceof PyroMsgInfo) {
            this.checkedStates.put(((PyroMsgInfo) item).msgId, isChecked);
        }
    }

    /**
     * Fixed yyyy-MM-dd HH:mm:ss pattern in the default locale, used by setItems to parse message
     * times.
     */
    private final DateFormat dateFormat;
    /**
     * Indexed by Calendar.DAY_OF_WEEK, whose values run from 1 to 7.
     */
    private final String[] weekdayNames;

    /**
     * Cached views of one row. Header rows set only timeText, and message rows set the rest.
     */
    public final class ViewHolder {
        CheckBox checkBox;
        TextView timeText;
        ViewGroup layout;
        public ImageView thumbnail;
        TextView fromTip;
        TextView fromText;
        TextView typeText;
        public ProgressBar progress;
        ImageView unreadIcon;
        TextView durationText;
    }
}
