package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups that the {@code _ViewBinding} classes call: the app's name for butterknife's
 * {@link Utils}. Required lookups throw when the view is absent; the others return null.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    /** Optional lookup: null when the layout has no view with this id. */
    public static View findView(View source, int id, String who) {
        return Utils.findOptionalViewAsType(source, id, who, View.class);
    }

    /** Optional lookup of a typed view: null when the layout has no view with this id. */
    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }
}
