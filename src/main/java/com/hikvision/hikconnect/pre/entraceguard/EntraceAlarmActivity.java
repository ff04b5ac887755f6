/*
 * Shows a door station's alarm records page by page, filtered by event type and by a picked day.
 * The type dialog and the date picker pass the new filter to the presenter through setEventType or
 * setDateRange and then ask for the first page again. The load-more button asks for the next page.
 * Results come back through showAlarmList, which replaces the rows, or appendAlarmList, which
 * extends them; each carries an endPage flag that hides load-more.
 */
package com.hikvision.hikconnect.pre.entraceguard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EventTypeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DoorAlarmAdapter;
import unnamed.EntraceAlarmPresenter;

/**
 * The door station's alarm log (serial in {@link EntraceGuardMainActivity#EXTRA_DEVICE_ID}): this
 * year's records or one day's, of all or one event type, 20 at a time with "load more" at the end.
 */
public class EntraceAlarmActivity extends RootActivity implements EntraceAlarmContract.View {

    private EntraceAlarmContract.Presenter presenter;
    private DoorAlarmAdapter adapter;
    private String serial;
    private final List<EventTypeInfo> eventTypes = new ArrayList<EventTypeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrace_alarm_page);
        serial = getIntent().getStringExtra(EntraceGuardMainActivity.EXTRA_DEVICE_ID);
        presenter = new EntraceAlarmPresenter(this, this);
        // Must run before the type button is set up: the following lines read eventTypes.get(0),
        // which throws if the list is still empty.
        presenter.loadEventTypes(eventTypes);
        adapter = new DoorAlarmAdapter(this);
        ((ListView) findViewById(R.id.alarm_list)).setAdapter(adapter);
        final Button typeButton = (Button) findViewById(R.id.event_type_btn);
        typeButton.setText(eventTypes.get(0).toString());
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] names = new String[eventTypes.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = eventTypes.get(i).toString();
                }
                // The dialog lists the types' toString texts in list order, so the tapped index
                // maps straight back into eventTypes.
                new AlertDialog.Builder(EntraceAlarmActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The filter is set before loadFirstPage so that the reload uses the new
                        // type and starts again from the first page.
                        presenter.setEventType(eventTypes.get(which));
                        typeButton.setText(eventTypes.get(which).toString());
                        presenter.loadFirstPage(serial);
                    }
                }).show();
            }
        });
        final Button dateButton = (Button) findViewById(R.id.date_btn);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(EntraceAlarmActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar date = Calendar.getInstance();
                        // DatePicker months start at 0, as Calendar's do, so the month goes to
                        // Calendar unchanged while the label adds 1. The ninth of month index 2
                        // shows as year-3-9.
                        date.set(year, month, day);
                        presenter.setDateRange(date);
                        dateButton.setText(year + "-" + (month + 1) + "-" + day);
                        presenter.loadFirstPage(serial);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.load_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNextPage(serial);
            }
        });
        presenter.loadFirstPage(serial);
    }

    @Override
    public void showAlarmList(List<DoorAlarmDataInfo> alarms, boolean endPage) {
        adapter.setAlarms(alarms);
        // The empty label is decided only here, from the first page; appended pages never change
        // it.
        findViewById(R.id.empty_tv).setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.load_more_btn).setVisibility(endPage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void appendAlarmList(List<DoorAlarmDataInfo> alarms, boolean endPage) {
        // The current rows are copied into a new list before appending, so the adapter receives a
        // fresh list with the old rows followed by the new ones.
        List<DoorAlarmDataInfo> all = new ArrayList<DoorAlarmDataInfo>(adapter.alarmList);
        all.addAll(alarms);
        adapter.setAlarms(all);
        findViewById(R.id.load_more_btn).setVisibility(endPage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadFail() {
        // A failed load only shows a toast and leaves the shown rows as they were.
        showToast(R.string.entrace_alarm_load_fail);
    }

    @Override
    public void onLoadMoreFail() {
        showToast(R.string.entrace_alarm_load_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
