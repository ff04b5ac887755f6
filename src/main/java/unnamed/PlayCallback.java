package unnamed;

/** What a LAN live view window is told about its stream by {@link PlayManager} (on the UI thread). */
public interface PlayCallback extends PlayParam.PlayListener, PlayParam.StatusListener {
}
