package unnamed;

import android.app.Application;
import android.content.Context;

import com.hik.CASClient.CASClient;
import com.hik.RelayClient.RelayClient;
import com.hik.ppvclient.PPVClient;
import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.player.EZVoiceTalk;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

import org.MediaPlayer.PlayM4.Player;

/**
 * Holds the app-wide SDK objects (device SDK, player, stream client, STUN and CAS clients) and the
 * state the players share: which surfaces are bound and which voice talk is running.
 */
public final class AppManager {
    private static AppManager instance;

    public Application application;
    public Context context;
    public AccountManager accountManager;

    public StunClient stunClient;
    public HCNetSDK netSdk;
    public Player player;
    public CASClient casClient;
    /** Stream client; it also holds the stream tokens. Created by {@link #init()}. */
    public EZStreamClientManager streamClient;
    public SessionManager sessionManager;
    public PPVClient ppvClient;
    public RelayClient relayClient;
    /** Current network type as text, shown in the players' debug line. */
    public String netType = "";

    private final Set<Object> surfacesInUse = new HashSet<Object>();
    private EZVoiceTalk voiceTalk;
    private String voiceTalkSerial;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Creates the stream client and the session manager. The application and the SDK singletons
     * must be set first.
     */
    public void init() {
        StreamManager streamManager = StreamManager.getInstance();
        streamManager.init(application);
        streamClient = streamManager.mStreamClient;
        sessionManager = SessionManager.getInstance();
    }

    public EZStreamClientManager getStreamClient() {
        return streamClient;
    }

    public CloudManager getCloudManager() {
        return CloudManager.getInstance();
    }

    /** Asks the cloud for the side servers (log server address). */
    public ServerInfo getServerInfo() throws VideoGoNetSDKException {
        return CloudApiClient.getInstance().getServerInfo();
    }

    public synchronized boolean isSurfaceInUse(Object surface) {
        return surface != null && surfacesInUse.contains(surface);
    }

    /** Marks a player's surface as bound (true) or free (false); null is ignored. */
    public synchronized void setSurfaceInUse(Object surface, boolean inUse) {
        if (surface == null) {
            return;
        }
        if (inUse) {
            surfacesInUse.add(surface);
        } else {
            surfacesInUse.remove(surface);
        }
    }

    /**
     * Records the running voice talk and the device it talks to. A null serial ends the record.
     */
    public synchronized void bindVoiceTalk(EZVoiceTalk talk, String deviceSerial) {
        if (deviceSerial == null) {
            voiceTalk = null;
            voiceTalkSerial = null;
        } else {
            voiceTalk = talk;
            voiceTalkSerial = deviceSerial;
        }
    }

    /** Whether any voice talk is running. */
    public synchronized boolean isVoiceTalking() {
        return voiceTalkSerial != null;
    }

    /** Whether a voice talk with this device is running. */
    public synchronized boolean isVoiceTalking(String deviceSerial) {
        return voiceTalkSerial != null && voiceTalkSerial.equals(deviceSerial);
    }

    /** Resolves a host name to its IP address; the name itself when it cannot be resolved. */
    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }
}
