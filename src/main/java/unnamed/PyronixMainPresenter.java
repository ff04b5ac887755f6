/*
 * Presenter for an alarm panel screen that sends login, arm, disarm and output requests to the
 * shared PyronixController and turns the controller's replies into view updates. refresh hands the
 * handler to login, and the handler then acts on each message by its what code. Code 0 reloads the
 * panel info and areas, 1 shows a text message, and 2 to 5 set the arm state of the area whose id
 * is in arg1. The areas list is the presenter's own list, which those messages edit before asking
 * the view to redraw.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hikvision.hikconnect.pre.BasePresenter;
import com.hikvision.hikconnect.pyronix.PyronixMainContact;
import com.mcu.PeopleFu.R;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class PyronixMainPresenter extends BasePresenter implements PyronixMainContact.Presenter {

    /**
     * Replaced on every info reload (what 0) and edited in place by arm and disarm replies; it
     * holds the same bean objects as the info's area list.
     */
    List<PyroAreaBean> areas = new ArrayList<>();
    public PyronixController biz;
    private Context context;
    private PyronixMainContact.View view;
    public String deviceSerial;
    /**
     * Status texts written into an area's statusText after a confirmed arm or disarm.
     */
    private final String stateDisarmed = "Disarmed";
    private final String stateArmed = "Armed";
    private final String stateNone = "None";

    public PyronixMainPresenter(PyronixMainContact.View view, Context context, String deviceSerial) {
        this.biz = PyronixController.getInstance();
        this.context = context;
        this.view = view;
        this.deviceSerial = deviceSerial;
    }


    /**
     * Built with the default constructor, so it is bound to the Looper of the thread that creates
     * the presenter, and its messages run there, where they touch the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    PyronixInfo info = biz.getPyronixInfo(deviceSerial);
                    areas.clear();
                    areas.addAll(info.areas);
                    view.showInfo(info);
                    // Each output that is enabled and set to auto-sync has its target state sent
                    // to the panel, and its local state is set to that target at once, without
                    // waiting for a reply.
                    for (PyroOutputInfo output : info.outputs) {
                        if (output.enabled == 1) {
                            if (output.autoSync == 1) {
                                bypassArea(output.outputNo, output.targetState);
                                output.state = output.targetState;
                            }
                        }
                    }
                    break;
                case 1:

                    view.showMessage((String) msg.obj);
                    break;
                case 2://arm
                    // arg1 carries the area id; every area with that id gets the armed text and
                    // state 1.
                    int arm = msg.arg1;
                    for (PyroAreaBean bean3 : areas) {
                        if (bean3.areaId == arm) {
                            bean3.statusText = stateArmed;
                            bean3.armState = 1;
                        }
                    }
                    view.refreshAreas();
                    break;
                case 3://arm-fail
                    int armFail = msg.arg1;
                    for (PyroAreaBean bean4 : areas) {
                        if (bean4.areaId == armFail) {
                            // An arm failure puts the state back to 0 and a disarm failure (what
                            // 5) to 1; statusText is left unchanged in both cases.
                            bean4.armState = 0;
                        }
                    }
                    view.refreshAreas();
                    Utils.showToast(context, R.string.operational_fail);
                    break;
                case 4://disarm
                    int disarm = msg.arg1;
                    for (PyroAreaBean bean5 : areas) {
                        if (bean5.areaId == disarm) {
                            bean5.statusText = stateDisarmed;
                            bean5.armState = 0;
                        }
                    }
                    view.refreshAreas();
                    break;
                case 5://disarm-fail
                    int disarmFail = msg.arg1;
                    for (PyroAreaBean bean6 : areas) {
                        if (bean6.areaId == disarmFail) {
                            bean6.armState = 1;
                        }
                    }
                    view.refreshAreas();
                    Utils.showToast(context, R.string.operational_fail);
                    break;

            }
        }
    };


    public void refresh(String deviceSerial, String pass, String name) {
        view.showLoading();
        try {
            // The three checked exceptions are only printed, not passed to the view.
            biz.login(context, deviceSerial, pass, name, handler);
        } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a waiting dialog before sending; disarmArea below sends its request without one.
     */
    public void armArea(String s, int areaNo, int type) {
        view.showWaitingDialog();
        biz.armArea(s, areaNo, type);
    }

    public PyronixInfo getInfo(String deviceSerial) {
        return biz.getPyronixInfo(deviceSerial);
    }

    public void disarmArea(String deviceSerial, int areaNo, int type) {
        biz.disarmArea(deviceSerial, areaNo, type);
    }


    /**
     * Sends the output number and target state for this presenter's deviceSerial; the handler also
     * calls it for auto-synced outputs.
     */
    public void bypassArea(int outputNo, int type) {
        biz.setOutput(deviceSerial, outputNo, type);
    }

    /**
     * Bypasses (1) or restores (0) an input; the panel answers by having the info reloaded (what 0).
     */
    public void bypassInput(String inputName, int type) {
        biz.bypassInput(deviceSerial, inputName, type);
    }
}
