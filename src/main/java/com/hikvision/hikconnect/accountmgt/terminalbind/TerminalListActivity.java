/*
 * Shows the terminals bound to the account and lets the user select and delete them. onCreate
 * wires the views and listeners, then initData either takes the over-limit list held in the shared
 * TerminalBindCache (when not logged in, opening straight into edit mode) or queries the server
 * through the presenter, whose subscriber reports back through the TerminalListView callbacks.
 * Selection is kept both in selectedDevices and in each device's selected flag, and
 * updateDeleteButton keeps the delete button, edit toggle and adapter in step with them. When
 * logged in, a delete goes straight to the presenter. Otherwise a confirm dialog leads to
 * TerminalValidateCodeGetActivity, and a TerminalEvent of type 3 sends the delete again with the
 * current selection.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import unnamed.AccountManager;
import unnamed.TerminalBindAdapter;
import unnamed.TerminalBindCache;
import unnamed.TerminalEvent;
import unnamed.TerminalListPresenter;
import unnamed.TerminalListSubscriber;

public class TerminalListActivity extends BaseActivity implements TerminalListContract.TerminalListView {
    @BindView(R.id.have_data_ll)
    LinearLayout mDatalayout;
    @BindView(R.id.retry_layout)
    RelativeLayout mNoDataLayout;
    @BindView(R.id.retry_iv)
    ImageView mRetryImageview;
    @BindView(R.id.terminal_device_count_tv)
    TextView mTerminalDeviceCountTv;
    @BindView(R.id.terminal_device_delete_tv)
    TextView mTerminalDeviceDeleteTv;
    @BindView(R.id.terminal_device_list)
    PullToRefreshListView mTerminalDeviceListview;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * True when the account is logged in. It chooses between deleting directly and the
     * confirm-then-validate path.
     */
    boolean isBindAccount;
    /**
     * Rows picked in edit mode. onDeleteSucceeded removes these from deviceList, so they must be
     * the same objects the adapter shows.
     */
    List<TerminalBindDeviceInfo> selectedDevices = new ArrayList<>();
    boolean isEditMode;
    private TerminalBindAdapter adapter;
    /**
     * The list shown by the adapter. It is replaced by refreshDeviceList, and by initData when not
     * logged in.
     */
    List<TerminalBindDeviceInfo> deviceList = new ArrayList<>();
    /**
     * Hardware code of this device. It is used to move this device's row to the top and is sent
     * with each delete request.
     */
    String currentSign;
    private CheckTextButton editButton;
    /**
     * Shared singleton that carries the list, the selected signs and bindCount between this screen
     * and the validation screen.
     */
    TerminalBindCache terminalState;
    private String selectedSigns = "";
    TerminalListPresenter presenter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_terminal_bind_page);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive TerminalEvent posts. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The presenter must exist before initData, which uses it when logged in.
        this.presenter3 = new TerminalListPresenter(this);
        this.mTitleBar.setTitle(R.string.terminal_manage_hint);
        this.mTitleBar.addBackButton(new BackClickListener(this));
        // The edit button must be created before initData, which sets its checked state and
        // visibility.
        this.editButton = this.mTitleBar.addCheckButton(getText(R.string.edit_txt), getText(R.string.cancel), new EditModeToggleListener(this));
        // Pull-to-refresh is off, so the list reloads only through initData, for example from the
        // retry icon.
        this.mTerminalDeviceListview.setMode(IPullToRefresh.Mode.DISABLED);
        initData();
        this.mTerminalDeviceDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!ConnectionDetector.isNetworkAvailable(TerminalListActivity.this)) {
                    Utils.showToast(TerminalListActivity.this, R.string.offline_warn_text);
                } else if (TerminalListActivity.this.isBindAccount) {
                    // When logged in, the comma-joined selected signs and this device's sign go to
                    // the presenter. The first two arguments are passed empty.
                    TerminalListActivity.this.presenter3.deleteTerminals("", "", getSelectedSigns(), TerminalListActivity.this.currentSign);
                } else {
                    // When not logged in, confirm first. The signs are stored in the cache so the
                    // later validation step can use them, and bindCount 4 tells that step to delete
                    // them once it has logged in. The dialog only acts on a later button press, so
                    // storing after showing is in time.
                    showConfirmDialog(2, null);
                    TerminalListActivity.this.terminalState.message = getSelectedSigns();
                    TerminalListActivity.this.terminalState.bindCount = 4;
                }
            }
        });
        this.mTerminalDeviceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps change the selection only in edit mode and are ignored otherwise.
                if (TerminalListActivity.this.isEditMode) {
                    List<TerminalBindDeviceInfo> devices = TerminalListActivity.this.deviceList;
                    // The flag and selectedDevices change together, so both always describe the
                    // same selection. Tapping a selected row removes it and clears its flag, so
                    // the count drops by one.
                    if (devices.get(position).isSelected()) {
                        TerminalListActivity.this.selectedDevices.remove(devices.get(position));
                        devices.get(position).setSelected(false);
                    } else {
                        TerminalListActivity.this.selectedDevices.add(devices.get(position));
                        devices.get(position).setSelected(true);
                    }
                    // Redraws the delete button with the new count. For example, two picks give
                    // the delete label followed by (2).
                    updateDeleteButton(TerminalListActivity.this.deviceList.size(), TerminalListActivity.this.isEditMode,
                            TerminalListActivity.this.selectedDevices.size());
                }
            }
        });
        this.mRetryImageview.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Loads the list for this screen. It is called from onCreate and again by the retry icon.
     */
    final void initData() {
        this.currentSign = AccountManager.getInstance().getHardwareCode();
        this.terminalState = TerminalBindCache.getInstance();
        this.adapter = new TerminalBindAdapter(this, this.deviceList);
        this.mTerminalDeviceListview.setAdapter(this.adapter);
        AccountManager.getInstance();
        this.isBindAccount = AccountManager.isLoggedIn();
        this.currentSign = AccountManager.getInstance().getHardwareCode();
        // With no network the screen shows a toast and closes without loading anything.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.offline_warn_text);
            finish();
        } else if (!this.isBindAccount) {
            // When not logged in, the rows come from the over-limit response kept in the cache.
            // Edit mode is forced on and the toggle is hidden, so the user can only pick rows to
            // delete.
            this.deviceList = this.terminalState.overMaxResp.terminalObject.getTerminalList();
            this.adapter.replaceDevices(this.deviceList);
            this.isEditMode = true;
            this.editButton.setChecked(this.isEditMode);
            this.editButton.setVisibility(View.INVISIBLE);
            refreshDeviceList(this.deviceList);
        } else {
            TerminalListPresenter presenter = this.presenter3;
            // When logged in, a loading state is shown and the list is queried off the main
            // thread. TerminalListSubscriber handles the result with this presenter.
            presenter.view.showLoading();
            Observable observable = presenter.terminalBindBiz.queryTerminalBindList().compose(Utils.applySchedulers());
            observable.subscribe(new TerminalListSubscriber(presenter));
        }
    }

    @Override
    public final void showNoData() {
        // Switches to the retry layout, whose icon calls initData again.
        this.mDatalayout.setVisibility(View.GONE);
        this.mNoDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showDeviceList(List<TerminalBindDeviceInfo> list) {
        refreshDeviceList(list);
    }

    /**
     * Shows the data layout and moves this device's row to the front. It then shares the list with
     * the cache and adapter, sets the count text and resets the delete button to zero selected.
     */
    private void refreshDeviceList(List<TerminalBindDeviceInfo> list) {
        this.mDatalayout.setVisibility(View.VISIBLE);
        this.mNoDataLayout.setVisibility(View.GONE);
        // Scans for the first row whose sign equals currentSign, leaving i as its index, or -1
        // when there is none.
        int i = 0;
        int i2 = -1;
        while (true) {
            if (i >= list.size()) {
                i = i2;
                break;
            } else if (list.get(i).getSign().equals(this.currentSign)) {
                break;
            } else {
                i++;
            }
        }
        // Move this terminal to the top of the list
        if (i != -1) {
            // Example: signs [A, B, C] with current C give i = 2. add(0) makes [C, A, B, C] and
            // remove(3) leaves [C, A, B].
            list.add(0, list.get(i));
            list.remove(i + 1);
        }
        // The cache and the field hold the same list object, so later removals show in both.
        this.terminalState.deviceList = list;
        this.deviceList = list;
        this.adapter.replaceDevices(this.terminalState.deviceList);
        this.mTerminalDeviceCountTv.setText(getResources().getString(R.string.terminal_bind_current_count, Integer.valueOf(list.size())));
        updateDeleteButton(this.deviceList.size(), this.isEditMode, 0);
    }

    @Override
    public final void onDeleteFailed() {
        // Only logs the failure. The list and selection stay as they were.
        LogUtil.debugLog("TerminalListActivity", "删除失败");
    }

    @Override
    public final void onUnbindRequested(TerminalBindUserInfo terminalBindUserInfo) {
        showConfirmDialog(1, terminalBindUserInfo);
        // bindCount 3 marks the unbind path, which onDeleteSucceeded checks.
        this.terminalState.bindCount = 3;
    }

    @Override
    public final void onDeleteSucceeded() {
        // Removal matches the rows in selectedDevices against deviceList, so both must refer to
        // the same device objects.
        this.deviceList.removeAll(this.selectedDevices);
        this.terminalState.deviceList = this.deviceList;
        if (this.terminalState.bindCount == 3) {
            // On the unbind path, the first row, where refreshDeviceList put this device, is
            // marked as type "Bind".
            this.deviceList.get(0).setSignType("Bind");
        }
        this.adapter.replaceDevices(this.deviceList);
        // Leaves edit mode, unchecks the toggle and updates the count to the shortened list.
        this.isEditMode = false;
        updateDeleteButton(this.deviceList.size(), this.isEditMode, 0);
        this.editButton.setChecked(false);
        this.mTerminalDeviceCountTv.setText(getResources().getString(R.string.terminal_bind_current_count, Integer.valueOf(this.deviceList.size())));
    }

    /**
     * Sets the delete button for the terminal count, the edit mode and the selected count.
     */
    final void updateDeleteButton(int terminalCount, boolean editMode, int selectedCount) {
        // With one terminal the edit toggle is hidden. Nothing here shows it again when the count
        // grows.
        if (terminalCount == 1) {
            this.editButton.setVisibility(View.INVISIBLE);
        }
        if (editMode) {
            // Three picks give an enabled button labelled delete followed by (3). Zero picks give
            // a disabled button with the plain label.
            if (selectedCount > 0) {
                this.mTerminalDeviceDeleteTv.setEnabled(true);
                this.mTerminalDeviceDeleteTv.setText(getString(R.string.delete) + "（" + selectedCount + "）");
            } else {
                this.mTerminalDeviceDeleteTv.setEnabled(false);
                this.mTerminalDeviceDeleteTv.setText(getString(R.string.delete));
            }
        }
        // The delete button is visible only in edit mode.
        this.mTerminalDeviceDeleteTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The adapter is told the mode and redrawn, so rows show or hide their selection state.
        this.adapter.editMode = editMode;
        this.adapter.notifyDataSetChanged();
    }

    // Comma-separated signs of the selected terminals
    final String getSelectedSigns() {
        // Reads the selected flags on deviceList, not selectedDevices. It also leaves the result
        // in selectedSigns.
        this.selectedSigns = "";
        StringBuilder sb = new StringBuilder();
        sb.append(this.selectedSigns);
        for (int i = 0; i < this.deviceList.size(); i++) {
            if (this.deviceList.get(i).isSelected()) {
                sb.append(this.deviceList.get(i).getSign());
                sb.append(",");
                this.selectedSigns = sb.toString();
            }
        }
        // Drops the trailing comma. With A and C selected, the builder holds "A,C," and the method
        // returns "A,C".
        this.selectedSigns = this.selectedSigns.substring(0, this.selectedSigns.length() - 1);
        LogUtil.debugLog("TerminalListActivity", "选中要删除的终端" + this.selectedSigns);
        return this.selectedSigns;
    }

    /**
     * promptType 1 is the unbind prompt, and 2 is the over-limit delete prompt. Any other value
     * leaves the message and button text empty.
     */
    final void showConfirmDialog(int promptType, TerminalBindUserInfo terminalBindUserInfo) {
        String message = "";
        String positiveText = "";
        if (promptType == 1) {
            message = getResources().getString(R.string.terminal_manage_dialog_delete_hint);
            positiveText = getResources().getString(R.string.terminal_manage_dialog_positive_text);
        } else {
            if (promptType == 2) {
                message = getResources().getString(R.string.terminal_manage_dialog_delete_over_max_hint);
                positiveText = getResources().getString(R.string.confirm);
            }
        }
        // The positive button opens the validation screen with validate_is_bind set to false.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(TerminalListActivity.this, TerminalValidateCodeGetActivity.class);
                intent.putExtra("validate_is_bind", false);
                // Only the unbind prompt passes user info. Its type and masked contact go into the
                // cache as accountName and terminalSign, which the validation screen reads when no
                // over-limit response is cached.
                if (terminalBindUserInfo != null) {
                    TerminalBindCache.getInstance().accountName = terminalBindUserInfo.getType();
                    TerminalBindCache.getInstance().terminalSign = terminalBindUserInfo.getFuzzyContact();
                }
                TerminalListActivity.this.startActivity(intent);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog and leaves the cached signs and bindCount in place.
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        dialog.show();
    }

    public void onEventMainThread(TerminalEvent terminalEvent) {
        // Only type 3 acts. It sends the delete again with the current selection and this device's
        // sign, and other types are ignored.
        if (terminalEvent.type == 3) {
            StringBuilder sb = new StringBuilder();
            sb.append("再次走删除逻辑getSelectedDeviceFeature:");
            sb.append(getSelectedSigns());
            sb.append(" myFeatureCode:");
            sb.append(this.currentSign);
            LogUtil.debugLog("TerminalListActivity", sb.toString());
            this.presenter3.deleteTerminals("", "", getSelectedSigns(), this.currentSign);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the activity stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Retry icon of the terminal list: loads the list again.
     */
    public static final class RetryClickListener implements View.OnClickListener {
        final TerminalListActivity activity;

        public RetryClickListener(TerminalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            activity.initData();
        }
    }

    /**
     * Back button of the terminal list: closes the screen.
     */
    public static final class BackClickListener implements View.OnClickListener {
        final TerminalListActivity activity;

        public BackClickListener(TerminalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * Edit toggle of the terminal list. Checked enters edit mode (rows can be picked for deletion);
     * unchecked leaves it and drops the selection.
     */
    public static final class EditModeToggleListener implements CompoundButton.OnCheckedChangeListener {
        final TerminalListActivity activity;

        public EditModeToggleListener(TerminalListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.isEditMode = isChecked;
            // Unchecking clears every flag and the selection list, so the next edit session starts
            // with nothing picked.
            if (!isChecked) {
                for (TerminalBindDeviceInfo device : activity.deviceList) {
                    device.setSelected(false);
                }
                activity.selectedDevices.clear();
            }
            // Runs for both states, so entering edit mode with no picks shows a disabled delete
            // button.
            activity.updateDeleteButton(activity.deviceList.size(), activity.isEditMode, activity.selectedDevices.size());
        }
    }
}
