/*
 * A Handler that keeps its host only through a weak reference and can report whether that host is
 * gone or finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * WeakReferenceHandler
 */
public class WeakReferenceHandler extends Handler {

    private WeakReference<Object> contextRef;

    public WeakReferenceHandler(Object host) {
        contextRef = new WeakReference<Object>(host);
    }

    /**
     * Returns true when the host was null or has been collected, when an activity host is
     * finishing, or when a fragment's activity is finishing. A detached fragment, which has a null
     * activity, or any other host type gives false.
     */
    public final boolean isHostFinishing() {
        Object host;
        boolean finished;
        host = contextRef == null ? null : contextRef.get();
        if (host == null)
            return true;
        if (host instanceof Activity)
            return ((Activity) (host)).isFinishing();
        finished = false;
        if (!(host instanceof Fragment)) 
        	return finished;
        Activity activity = ((Fragment) (host)).getActivity();
        if (activity != null && activity.isFinishing()) {
        	return true;
        } else {
            return false;
        }
    }
}
