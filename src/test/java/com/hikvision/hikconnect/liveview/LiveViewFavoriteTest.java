/*
 * Tests favourites made from MultiLiveViewActivity against a CloudServer. The setup logs in and
 * loads cameras and devices into the managers the live view reads from. Every live view opened is
 * kept so teardown can close it, and teardown then removes every favourite group and stops the
 * server. The test reaches the view's LiveViewOpAgent and its FavoritePopup through private fields
 * found by reflection, and uses name() to drive the favourite dialog.
 */
package com.hikvision.hikconnect.liveview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cloudstandin.CloudServer;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgent;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.core.RetrofitFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountLoginService;
import unnamed.AccountManager;
import unnamed.CameraChannelManager;
import unnamed.CloudApiClient;
import unnamed.DeviceGroup;
import unnamed.DeviceInfoManager;
import unnamed.FavoriteManager;
import unnamed.FavoritePopup;

/** Favourites from live view: name a new one (empty or taken names refused), or add to one through FavoritePopup. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewFavoriteTest {
    private CloudServer server;
    /**
     * Every controller built by open(), so teardown can take each through pause, stop and destroy.
     */
    private final List<ActivityController<MultiLiveViewActivity>> controllers = new ArrayList<>();

    @Before
    public void signInAndLoadCameras() throws Exception {
        server = CloudServer.start(0);
        // Points the account manager at the server before RetrofitFactory.init() is called.
        AccountManager.defaultUrl = server.url();
        RetrofitFactory.init();
        CloudApiClient.getInstance().setSessionId("");
        AccountLoginService.getInstance().login("demo", "Demo-1234", null);
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        // The two lists are filled in place by the call and then stored in the camera and device
        // managers.
        CloudApiClient.getInstance().loadCamerasAndDevices("", 0, cameras, devices);
        CameraChannelManager.getInstance().saveCameras(cameras);
        DeviceInfoManager.getInstance().updateDeviceList(devices);
    }

    @After
    public void closeAndStopCloud() {
        for (ActivityController<MultiLiveViewActivity> c : controllers) {
            c.pause().stop().destroy();
        }
        // The favourites live on in the manager: later tests start without this one.
        for (DeviceGroup g : FavoriteManager.getInstance().getFavorites()) {
            // Removes each group by its id.
            FavoriteManager.getInstance().removeGroup(g.id);
        }
        server.stop();
    }

    @Test
    public void nameAFavoriteThenAddAnotherCameraToIt() throws Exception {
        LiveViewOpAgent agent = agent(open("C10000001"));
        // name() returns 0 for a saved name, otherwise the string id of the error shown. An empty
        // name is refused, the first use of a name is saved, and a repeat of it is refused.
        assertEquals(R.string.kErrorFavoriteNameNull, name(agent, ""));
        assertEquals(0, name(agent, "Garden side"));
        DeviceGroup group = group("Garden side");
        assertEquals(1, group.getChannels().size());
        assertEquals("C10000001", group.getChannels().get(0).deviceSerial);
        assertEquals(R.string.kErrorFavoriteNameExist, name(agent, "Garden side"));

        // A second camera joins it: the dialog's link opens the popup of favourites.
        LiveViewOpAgent other = agent(open("C10000002"));
        other.showFavoriteDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View link = dialog.findViewById(R.id.add_favorite_tv);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // favoriteAdder is the popup that clicking the link set up.
        FavoritePopup popup = (FavoritePopup) field(other, "favoriteAdder");
        ListView list = popup.popupWindow.getContentView().findViewById(R.id.favorite_list);
        // The row used is the group's index in getFavorites(), the order the popup's list shows
        // the groups in.
        int position = FavoriteManager.getInstance().getFavorites().indexOf(group("Garden side"));
        // performItemClick needs a row view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Running the main looper lets the add and its toast complete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, group("Garden side").getChannels().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
    }

    /** Types the name in the favourite dialog and confirms: 0 if saved, else the error shown. */
    private static int name(LiveViewOpAgent agent, String name) throws Exception {
        agent.showFavoriteDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.channel_favorite_nameedit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Either the dialog itself is still the latest one, or the latest dialog is no longer
        // showing. In both cases no error dialog appeared, so the name counts as saved.
        if (shown == dialog || !shown.isShowing()) {
            return 0;
        }
        String message = shadowOf(shown).getMessage().toString();
        shown.dismiss();
        // The error dialog's message is matched against the two known errors. Any other message
        // gives -1.
        for (int id : new int[] {R.string.kErrorFavoriteNameNull, R.string.kErrorFavoriteNameExist}) {
            if (RuntimeEnvironment.getApplication().getString(id).equals(message)) {
                return id;
            }
        }
        return -1;
    }

    private static DeviceGroup group(String name) {
        for (DeviceGroup g : FavoriteManager.getInstance().getFavorites()) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        // Throwing AssertionError makes a missing group show up as a test failure.
        throw new AssertionError("no favourite " + name);
    }

    private MultiLiveViewActivity open(String serial) {
        BaseDmInfo info = new BaseDmInfo();
        // The values are used as given, to open one live view on channel 1 of the serial.
        info.mDeviceType = 35;
        info.mDeviceId = serial;
        info.mChannelNo = 1;
        ArrayList<BaseDmInfo> infos = new ArrayList<>();
        infos.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", infos);
        intent.putExtra("is_receive_all_datats", 0);
        ActivityController<MultiLiveViewActivity> c = Robolectric.buildActivity(MultiLiveViewActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static LiveViewOpAgent agent(MultiLiveViewActivity activity) throws Exception {
        return (LiveViewOpAgent) field(activity.opControl, "agent");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields declared on that exact class, so the search climbs the
        // superclasses. It throws once it runs out of classes.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
