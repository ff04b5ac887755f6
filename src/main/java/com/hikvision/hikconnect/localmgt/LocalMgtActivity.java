/*
 * Shows the More tab's rows and wires each one to its screen or action, keeping the account rows
 * and two live view switches in step with stored state. onResume calls showState, which shows the
 * account rows only while AccountManager reports a login and copies the two AppSettings flags into
 * the switches; toggling a switch writes its flag back. Logout first asks for confirmation, then
 * runs in a HikAsyncTask, which reruns showState and posts UpdateMainTabEvent on the EventBus once
 * it finishes.
 */
package com.hikvision.hikconnect.localmgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.PswSecurityActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.AccountSafeActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.pre.wish.WishListActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.UpdateMainTabEvent;
import com.videogo.main.RootActivity;

import de.greenrobot.event.EventBus;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.ExitTask;

/**
 * "More" tab of the main screen (local settings and files): saved files, the home list's live view
 * settings, the wish list, the account's screens and log out (those only while logged in), exit.
 */
public class LocalMgtActivity extends RootActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Rows that showState switches between VISIBLE and GONE, following the login state.
     */
    private static final int[] ACCOUNT_ROWS = {R.id.modify_password_tv, R.id.account_safe_tv, R.id.logout_tv};

    private CompoundButton multiSelectSwitch;
    private CompoundButton directLiveViewSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_mgt_page);
        // All six rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        for (int id : new int[] {R.id.local_files_tv, R.id.wish_list_tv, R.id.modify_password_tv,
                R.id.account_safe_tv, R.id.logout_tv, R.id.exit_tv}) {
            findViewById(id).setOnClickListener(this);
        }
        multiSelectSwitch = (CompoundButton) findViewById(R.id.multi_select_live_view_switch);
        directLiveViewSwitch = (CompoundButton) findViewById(R.id.direct_live_view_switch);
        // The listeners are set before showState runs from onResume, so its setChecked calls reach
        // onCheckedChanged when a value differs, and that only writes back the value just read.
        multiSelectSwitch.setOnCheckedChangeListener(this);
        directLiveViewSwitch.setOnCheckedChangeListener(this);
    }

    /** The tab resumes each time it is shown: the rows follow the login state and the settings. */
    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        for (int id : ACCOUNT_ROWS) {
            findViewById(id).setVisibility(AccountManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        multiSelectSwitch.setChecked(AppSettings.MULTI_SELECT_LIVE_VIEW.get());
        directLiveViewSwitch.setChecked(AppSettings.DIRECT_LIVE_VIEW.get());
    }

    /**
     * Only the two switches use this listener, so any button other than multiSelectSwitch is taken
     * as the direct live view switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        (button == multiSelectSwitch ? AppSettings.MULTI_SELECT_LIVE_VIEW : AppSettings.DIRECT_LIVE_VIEW).set(checked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_files_tv:
                ActivityUtils.startLocalFileActivity(this);
                break;
            case R.id.wish_list_tv:
                launchActivity(WishListActivity.class);
                break;
            case R.id.modify_password_tv:
                launchActivity(PswSecurityActivity.class);
                break;
            case R.id.account_safe_tv:
                launchActivity(AccountSafeActivity.class);
                break;
            case R.id.logout_tv:
                // The negative button has no listener, so cancelling just closes the dialog
                // without logging out.
                new AlertDialog.Builder(this).setMessage(R.string.more_logout_confirm)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                break;
            case R.id.exit_tv:
                // Exit is handed to ExitTask along with the application and this activity.
                new ExitTask((CustomApplication) getApplication(), this).execute();
                break;
            default:
                break;
        }
    }

    /** Logs out and forgets the saved password; the main screen then shows the home list. */
    private void logout() {
        showWaitingDialog();
        // The logout call sits in doInBackground; the waiting dialog shown just before stays up
        // until onPostExecute dismisses it.
        new HikAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                AccountLoginService.getInstance().logout(getApplication(), true);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                dismissWaitingDialog();
                // showState re-reads the login state, so the account rows follow the logout's
                // result before other screens get the event.
                showState();
                EventBus.getDefault().post(new UpdateMainTabEvent());
            }
        }.execute();
    }
}
