package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header or footer of a pull-to-refresh view. The pull view tells it which state the pull is
 * in; subclasses show that state.
 */
public abstract class LoadingLayout extends FrameLayout {
    /** True for a header (pulled from the start), false for a footer. */
    protected final boolean header;

    /**
     * @param header true for a header, false for a footer
     */
    protected LoadingLayout(Context context, boolean header, AttributeSet attrs) {
        super(context, attrs);
        this.header = header;
    }

    /** Pulled, but not far enough yet to refresh on release. */
    public abstract void pullToRefresh();

    /** A refresh is running. */
    public abstract void refreshing();

    /** Pulled far enough: letting go now refreshes. */
    public abstract void releaseToRefresh();

    /** The pull went on; percent is the pulled distance relative to the refresh distance. */
    public abstract void onPull(float percent);

    /** Back to rest. */
    public abstract void reset();

    /** There is nothing more to load. */
    public abstract void noMore();
}
