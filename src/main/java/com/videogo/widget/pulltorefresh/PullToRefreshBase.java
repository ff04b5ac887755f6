/*
 * Lays out a subclass-made scrolling view to fill the padding box, with the optional header just
 * above it and the footer just below, then scrolls this whole group to bring them into sight.
 * onInterceptTouchEvent and onTouchEvent share the drag state: once the finger passes the touch
 * slop at a ready end, moves scroll the group by half the finger travel and switch the layout
 * between pull and release states. Lifting past the trigger sets refreshing, keeps the layout in
 * view and calls the listener. setRefreshing and onRefreshComplete start or end a refresh without
 * touch, and each settle is animated by smoothScrollTo.
 */
package com.videogo.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.videogo.util.Utils;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.LoadingLayout;

/**
 * Pull-to-refresh around a scrolling view: the header sits above the view and the footer below
 * it, out of sight; pulling the view past its start or end scrolls them in, and letting go past
 * their height starts a refresh. Header and footer come from the {@link LoadingLayoutCreator};
 * without one, pulls use a fixed distance and show nothing.
 *
 * @param <T> the wrapped scrolling view
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup implements IPullToRefresh<T> {

    /** Makes header and footer, e.g. with the screen's own texts. */
    public abstract static class LoadingLayoutCreator {
        /** @param header true for the header, false for the footer */
        public abstract LoadingLayout createLoadingLayout(Context context, boolean header);
    }

    /** The header layouts, e.g. to set their last-refresh text. */
    public static class LoadingLayoutProxy {
        /**
         * Only the header is added, in insertion order; the set is emptied whenever the creator is
         * replaced, so it holds no removed layouts.
         */
        public final Set<LoadingLayout> loadingLayouts = new LinkedHashSet<LoadingLayout>();
    }

    /** Pull distance divided by the distance the layout moves. */
    private static final float FRICTION = 2.0f;
    /**
     * Duration of each smoothScrollTo animation.
     */
    private static final long SCROLL_MS = 250;
    /** Pull distance that starts a refresh when there is no header or footer. */
    private static final int DEFAULT_TRIGGER_DP = 60;

    private final T refreshableView;
    private final int touchSlop;
    private final LoadingLayoutProxy proxy = new LoadingLayoutProxy();

    /**
     * BOTH allows pulls at either end; PULL_FROM_END blocks start pulls only, and end pulls are
     * further gated by footerRefreshEnabled.
     */
    private Mode mode = Mode.BOTH;
    private OnRefreshListener<T> listener;
    private LoadingLayout header;
    private LoadingLayout footer;
    private boolean footerRefreshEnabled = true;

    private boolean refreshing;
    /**
     * Which end the current refresh belongs to; picks the scroll target and tells
     * setFooterRefreshEnabled when the footer must be left alone.
     */
    private boolean refreshingFromStart;
    private boolean dragging;
    /**
     * Direction of the current drag, fixed in startDrag; a start pull scrolls negative (header),
     * an end pull positive (footer).
     */
    private boolean pullingFromStart;
    /**
     * Whether the last move was past the trigger; layout state calls happen only when this flips,
     * and ACTION_UP refreshes only when it is true.
     */
    private boolean releaseToRefresh;
    /**
     * Y of ACTION_DOWN, then moved to the Y where the drag started so the scroll begins at 0
     * instead of jumping by the slop.
     */
    private float initialY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs inside this constructor, before a subclass's own fields are set, so implementations
        // must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view (it gets the XML attributes of this view). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its very end. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public final Mode getMode() {
        return mode;
    }

    @Override
    public final void setMode(Mode mode) {
        // A null mode turns pulling off rather than keeping the old mode.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    @Override
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Replaces header and footer with ones from the creator. */
    public final void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        if (header != null) {
            removeView(header);
        }
        if (footer != null) {
            removeView(footer);
        }
        proxy.loadingLayouts.clear();
        // A null creator leaves neither layout, so pulls use DEFAULT_TRIGGER_DP and only scroll
        // empty space.
        header = creator == null ? null : creator.createLoadingLayout(getContext(), true);
        footer = creator == null ? null : creator.createLoadingLayout(getContext(), false);
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            proxy.loadingLayouts.add(header);
        }
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A new footer starts in the no-more state if end pulls are already off.
            if (!footerRefreshEnabled) {
                footer.noMore();
            }
        }
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return proxy;
    }

    /** Whether pulling past the end refreshes; while off the footer shows that there is no more. */
    public final void setFooterRefreshEnabled(boolean enabled) {
        footerRefreshEnabled = enabled;
        // Skipped while the footer itself is refreshing so its refreshing display stays;
        // onRefreshComplete applies the flag when that refresh ends.
        if (footer != null && !(refreshing && !refreshingFromStart)) {
            if (enabled) {
                footer.reset();
            } else {
                footer.noMore();
            }
        }
    }

    @Override
    public final void setRefreshing(boolean doScroll) {
        // Ignored while a refresh runs, so the listener is told once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Header side unless mode is PULL_FROM_END; DISABLED also gives the header side.
        refreshingFromStart = mode != Mode.PULL_FROM_END;
        LoadingLayout layout = refreshingFromStart ? header : footer;
        if (layout != null) {
            layout.refreshing();
        }
        if (doScroll) {
            // Posted because layout heights are 0 until measured; refreshing is checked again
            // since the listener may have called onRefreshComplete in the meantime.
            post(new Runnable() {
                @Override
                public void run() {
                    if (refreshing) {
                        smoothScrollTo(refreshingFromStart ? -height(header) : height(footer));
                    }
                }
            });
        }
        if (listener != null) {
            listener.onRefresh(refreshingFromStart);
        }
    }

    @Override
    public final void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            header.reset();
        }
        // The footer returns to noMore when end pulls are off, since reset alone would show it as
        // pullable.
        if (footer != null) {
            if (footerRefreshEnabled) {
                footer.reset();
            } else {
                footer.noMore();
            }
        }
        smoothScrollTo(0);
    }

    private static int height(View view) {
        return view == null ? 0 : view.getMeasuredHeight();
    }

    private int triggerDistance(LoadingLayout layout) {
        int height = height(layout);
        // A layout's own height is the trigger, e.g. a 120 px header needs a scroll of 120, which
        // at FRICTION 2 is 240 px of finger travel; with no measured layout it is 60 dp in pixels.
        return height > 0 ? height : Utils.dip2px(getContext(), DEFAULT_TRIGGER_DP);
    }

    private void smoothScrollTo(int y) {
        // Cancelled first so two animators never drive scrollTo at once; when already at y the old
        // animation still stops where it is.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    // ---- layout: the wrapped view fills this view, header above it, footer below it ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so this view fills what the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        refreshableView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        // Header and footer take their natural height at full inner width; that height is also
        // their trigger distance.
        int loadingHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), loadingHeightSpec);
        }
        if (footer != null) {
            footer.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), loadingHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + refreshableView.getMeasuredWidth();
        int bottom = top + refreshableView.getMeasuredHeight();
        refreshableView.layout(left, top, right, bottom);
        if (header != null) {
            // Placed just above the top padding edge, so a scrollY of minus its height shows it
            // whole.
            header.layout(left, top - header.getMeasuredHeight(), right, top);
        }
        if (footer != null) {
            // Placed just below the wrapped view, shown whole at a scrollY equal to its height.
            footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While off or refreshing the child gets every event, so no new pull starts during a
        // refresh.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = event.getY() - initialY;
                    // Finger down past the slop is a start pull, only in BOTH with the view at its
                    // start; finger up past the slop with the view at its end is an end pull.
                    if (dy > touchSlop && mode == Mode.BOTH && isReadyForPullStart()) {
                        startDrag(true, event.getY());
                    } else if (dy < -touchSlop && footerRefreshEnabled && isReadyForPullEnd()) {
                        startDrag(false, event.getY());
                    }
                }
                break;
            default:
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture from the child into
        // onTouchEvent.
        return dragging;
    }

    private void startDrag(boolean fromStart, float y) {
        dragging = true;
        pullingFromStart = fromStart;
        releaseToRefresh = false;
        initialY = y;
        LoadingLayout layout = fromStart ? header : footer;
        if (layout != null) {
            layout.pullToRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached without a drag when the child did not take the touch; the same start test runs
        // here against the ACTION_DOWN Y.
        if (!dragging) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode != Mode.DISABLED && !refreshing) {
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode == Mode.BOTH && isReadyForPullStart()) {
                    startDrag(true, event.getY());
                } else if (dy < -touchSlop && footerRefreshEnabled && isReadyForPullEnd()) {
                    startDrag(false, event.getY());
                }
                return true;
            }
            // ACTION_DOWN is claimed only when a pull could start at an end; otherwise no moves
            // arrive here.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED && !refreshing
                    && (isReadyForPullStart() || isReadyForPullEnd());
        }
        LoadingLayout layout = pullingFromStart ? header : footer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, e.g. 150 px down gives pulled 75 and scroll -75;
                // clamping keeps a start pull from crossing 0, e.g. 40 px up gives 20, clamped to
                // 0.
                float pulled = (event.getY() - initialY) / FRICTION;
                int scroll = pullingFromStart ? Math.min(0, Math.round(-pulled)) : Math.max(0, Math.round(-pulled));
                scrollTo(0, scroll);
                int trigger = triggerDistance(layout);
                boolean pastTrigger = Math.abs(scroll) >= trigger;
                if (layout != null) {
                    // Progress can exceed 1, e.g. scroll -75 with a 100 px header gives 0.75, and
                    // -150 gives 1.5.
                    layout.onPull(Math.abs(scroll) / (float) trigger);
                    if (pastTrigger && !releaseToRefresh) {
                        layout.releaseToRefresh();
                    } else if (!pastTrigger && releaseToRefresh) {
                        layout.pullToRefresh();
                    }
                }
                releaseToRefresh = pastTrigger;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a lift past the trigger refreshes; ACTION_CANCEL always settles back.
                if (releaseToRefresh && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    refreshingFromStart = pullingFromStart;
                    if (layout != null) {
                        layout.refreshing();
                    }
                    // Settles on the layout's full height rather than 0, keeping it in view until
                    // onRefreshComplete.
                    smoothScrollTo(pullingFromStart ? -height(header) : height(footer));
                    if (listener != null) {
                        listener.onRefresh(pullingFromStart);
                    }
                } else {
                    if (layout != null) {
                        layout.reset();
                        // The flag may have been turned off during the drag, and reset would undo
                        // that noMore state, so it is put back.
                        if (!pullingFromStart && !footerRefreshEnabled) {
                            layout.noMore();
                        }
                    }
                    smoothScrollTo(0);
                }
                releaseToRefresh = false;
                return true;
            default:
                return true;
        }
    }

    /** True when the list shows its first item from the top (or is empty). */
    static boolean isListAtStart(AbsListView list) {
        Adapter adapter = list.getAdapter();
        // No adapter, no data or no children counts as the start, so an empty list can be pulled.
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        // The first item must be shown with its top not above the top padding, e.g. a top of -5
        // with no padding means it is partly scrolled off.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** True when the list shows its last item to the bottom (or is empty). */
    static boolean isListAtEnd(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int lastIndex = list.getCount() - 1;
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last position must be visible with its bottom not below the bottom padding, so a
        // partly hidden last row blocks end pulls.
        return list.getLastVisiblePosition() >= lastIndex
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
