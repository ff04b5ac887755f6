package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;

import java.util.List;

/**
 * A device setting's choices in a list (time zone, time format, language): the current one is
 * marked, and a tap closes the screen with the pick as its RESULT_OK result.
 */
abstract class ChoiceListActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_list_page);
        ListView list = (ListView) findViewById(R.id.choice_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, choices()));
        if (current() >= 0) {
            list.setItemChecked(current(), true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, result(position));
                finish();
            }
        });
    }

    /** The texts of the choices, in list order. */
    abstract List<String> choices();

    /** The position of the current choice; -1 when none is known. */
    abstract int current();

    /** The result that hands the choice at this position back. */
    abstract Intent result(int position);
}
