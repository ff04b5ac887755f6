/*
 * Lays out live-view windows (ScreenItemContainer children) as a grid of cells on pages arranged
 * side by side, and sorts each touch into one of several gestures. onLayout puts each visible
 * child at its page offset (screenIndex × width) plus its column and row, and rebuilds containers,
 * the list that hit tests, drag-swap, taps and the play count all read. onTouchEvent passes every
 * event through a fixed chain: the PTZ or fisheye short-circuit, selecting the touched window on
 * DOWN, electronic zoom, two-finger zoom, window dragging, page scrolling and then single or
 * double tap detection. A page snap is animated by the Scroller and driven frame by frame in
 * computeScroll. setCellSize must run before layout, because cellWidth and cellHeight set every
 * grid position.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.ElectronZoomHelper;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;

import java.util.ArrayList;

import unnamed.ElectronZoomListener;

public class LiveViewFrameLayout extends ViewGroup {

    private static final String TAG = LiveViewFrameLayout.class.getName();
    /**
     * Current grid layout. Its column count, row count and ratio (height per width) size every
     * page.
     */
    private WINDOW_MODE windowMode = WINDOW_MODE.MODE_FOUR;

    /**
     * Mode before the last real change, recorded by setWindowMode. onDoubleTapSelect uses it to
     * turn a single-window page number back into a multi-window page.
     */
    private WINDOW_MODE lastWindowMode = WINDOW_MODE.MODE_FOUR;
    /**
     * 布局格子大小
     */
    private int cellWidth;
    /**
     * Cell size set by setCellSize. The last column and row are widened to take up leftover
     * pixels.
     */
    private int cellHeight;
    /**
     * Window under the last ACTION_DOWN, or the one given to setCurrentContainer. It is null when
     * the touch hit no window on the current page, and then the drag and tap branches are skipped.
     */
    private ScreenItemContainer currentContainer;
    /**
     * Previous currentContainer. A second tap counts as a double tap only when it equals
     * currentContainer.
     */
    private ScreenItemContainer lastContainer;

    /**
     * 翻页滑动时的触摸位置
     */
    private float lastTouchX;
    /**
     * X at DOWN for page scrolling. On release it is compared with lastTouchX, the last x seen
     * while scrolling, to decide whether the swipe went past 60 px.
     */
    private float downX;

    /**
     * 电子放大器
     */
    public ElectronZoomHelper zoomHelper;
    /**
     * 滚动 类
     */
    public Scroller scroller;
    /**
     * Visible children, cleared and refilled on each onLayout. GONE children are left out, so they
     * are never hit-tested, swapped with or counted.
     */
    private final ArrayList<ScreenItemContainer> containers = new ArrayList<>();

    /**
     * While set, every touch goes to the zoom helper with ptzOpen. openFishEye instead consumes
     * every touch and does nothing with it.
     */
    private boolean openPtz = false;
    private boolean openFishEye = false;

    /**
     * allowScroll turns off page swipes only. allowTouch set to false makes onTouchEvent consume
     * and ignore all events.
     */
    private boolean allowScroll = true;
    private boolean allowTouch = true;

    /**
     * Passed to Utils.getDisplayMetrics wherever the display width is used: getWindowRect,
     * onMeasure and the snap-back after a drag.
     */
    private boolean navBarShown;
    /** Touch-down point used to detect a click. */
    private float clickDownX, clickDownY;
    /** Last raw point while dragging a window. */
    private float touchDownRawX, touchDownRawY;
    /** Whether two pointers are performed. */
    private boolean multiTouch;
    /** Touch state while dragging a window or scrolling pages. */
    static final class TouchState {
        public static final int IDLE = 1;
        public static final int MOVING_WINDOW = 2;
        public static final int SCROLLING_PAGE = 3;
        private static final int[] STATES = new int[]{IDLE, MOVING_WINDOW, SCROLLING_PAGE};

        protected TouchState() {
        }
    }

    /**
     * Holds IDLE, MOVING_WINDOW or SCROLLING_PAGE and is reset to IDLE at the end of every UP or
     * CANCEL. While MOVING_WINDOW the page-scroll branch is skipped, and while SCROLLING_PAGE the
     * drag branch is skipped, so the two gestures never run together.
     */
    private int touchState = TouchState.IDLE;
    /**
     * Set once a horizontal move passes 20 px inside the page bounds, and kept for the rest of the
     * gesture. It also blocks the tap on release.
     */
    private boolean scrolling = false;
    /**
     * Latches when the finger first moves more than 20 px from the drag anchor. Once set, the
     * release is not taken as a tap.
     */
    private boolean scrollDecided = false;

    /**
     * 当前listener 实现功能
     * 1. 交换
     * 2. 模式切换
     * 3. 拖动窗格
     */
    private WindowActionListener longClickListener;
    /**
     * True when no tap is pending. The first tap clears it and posts ResetDoubleTapTask for 300
     * ms. A second tap within that time sets it back to true, so the task later skips the
     * single-tap callback.
     */
    private boolean doubleTapReady = true;

    /**
     * Number of pages. It bounds both scrolling and the page a swipe may reach, and defaults to 1.
     */
    private int screenCount = 1;

    /**
     * Page on screen. onMeasure scrolls to currentPage × display width, and the hit tests only
     * consider windows on this page.
     */
    private int currentPage;

    private OnPageChangeListener pageChangeListener;
    private OnWindowModeChangeListener windowModeListener;

    /**
     * 翻页回调
     */
    public interface OnPageChangeListener {
        /**
         * toRight is true when the snap moved the scroll position forward, to a higher page.
         */
        void onPageChanged(int page, boolean toRight);
    }

    /**
     * 长按拖动和交换窗格,模式切换的回调
     */
    public interface WindowActionListener {
        /**
         * 当前拖动即将开始
         */
        void onWindowDragStart();

        /**
         * 拖动结束
         */
        void onWindowDragEnd();

        /**
         * 拖动过程中，当前窗格与其中心点所在的窗格
         */
        void onWindowSwapped(ScreenItemContainer from, ScreenItemContainer to);

        /**
         * 模式切换
         */
        void onWindowModeSwitched(WINDOW_MODE windowMode);
    }

    public interface OnWindowModeChangeListener {
        void onWindowModeChanged(WINDOW_MODE newMode);
    }

    /**
     * 当前窗口监听
     */
    public interface CurrentWindowListener {
        /**
         * onWindowTap fires for a single tap once 300 ms pass with no second tap.
         * onWindowTouchDown fires on every DOWN that reaches selection, even if no window was hit.
         */
        void onWindowTap();
        void onWindowTouchDown();
    }

    public LiveViewFrameLayout(Context context) {
        super(context);
        initHelpers(context);
    }

    public LiveViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers(context);
    }

    public LiveViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelpers(context);
    }

    //初始化
    private void initHelpers(Context context) {
        // Called by all three constructors, so the scroller and zoom helper are never null.
        scroller = new Scroller(context);
        zoomHelper = new ElectronZoomHelper();
    }

    /**
     * 设置窗格的宽高，并重置电子放大状态
     */
    public final void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;

        // The display rect and base rect both become one cell at the origin, and the scale resets
        // to 1 with a maximum of 8, so any zoom in progress is dropped.
        zoomHelper.displayRect.set(0.0f, 0.0f, cellWidth, cellHeight);
        zoomHelper.baseRect.set(0.0f, 0.0f, cellWidth, cellHeight);
        zoomHelper.maxScale = 8.0f;
        zoomHelper.offset.x = 0.0f;
        zoomHelper.offset.y = 0.0f;
        zoomHelper.startDistance = 0.0f;
        zoomHelper.lastScale = 1.0f;
        zoomHelper.startScale = 1.0f;
        zoomHelper.currentScale = 1.0f;
    }

    public void setIsNavBarShow(boolean isShow) {
        navBarShown = isShow;
    }

    /**
     * The page width comes from this view's own bounds, and the height is width × ratio.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int screenWidth = r - l;
        int screenHeight = (int) (screenWidth * windowMode.ratio);

        // Leftover pixels after whole cells, plus (columns − 1), are added to the last column. For
        // example, width 1080 with 2 columns of 539 leaves 2, plus 1 gives 3. Rows work the same
        // way.
        float spareHorizontalScreen = screenWidth - cellWidth * windowMode.mColumnCount;
        int widthDividerWidth = (int) spareHorizontalScreen + (windowMode.mColumnCount - 1);
        float spareVerticalScreen = screenHeight - cellHeight * windowMode.mRowCount;
        int heightDividerHeight = (int) spareVerticalScreen + (windowMode.mRowCount - 1);
        // Rebuilt from scratch, so containers reflects visibility only as of this layout.
        containers.clear();
        //只布局可见的
        LogUtil.debugLog("WindowGroup", "onLayout:" + widthDividerWidth + "  " + heightDividerHeight + "  0");
        for (int i = 0; i < getChildCount(); i++) {
            ScreenItemContainer view = (ScreenItemContainer) getChildAt(i);

            if (view.getVisibility() != View.GONE) {
                // Each page starts one full width to the right of the previous one. For example,
                // page 1, column 1, width 1080 and cell 539 give left = 1080 + 539 = 1619.
                int left = screenWidth * view.getScreenIndex() + (cellWidth) * view.getColumnIndex();
                int right = left + (cellWidth);
                int top = 0 + (cellHeight) * view.getRowIndex();
                int bottom = top + (cellHeight);

                // 处理中间间隔及最后一行列间隔
                if (view.getColumnIndex() == windowMode.mColumnCount - 1) {
                    right += widthDividerWidth;
                }
                if (view.getRowIndex() == windowMode.mRowCount - 1) {
                    bottom += heightDividerHeight;
                }
                LogUtil.debugLog(TAG, "left : " + left + ",top : " + top + ", right : " + right + ", bottom : " + bottom);
                view.layout(left, top, right, bottom);
                // 保存一份可见的窗格
                containers.add(view);
            }
        }
        LogUtil.debugLog("onLayout", containers.size() + "  " + changed);
    }

    /**
     * Builds a grid rectangle the way onLayout does, but from the display width (using
     * navBarShown) instead of this view's bounds. It steps columns and rows by cell size minus
     * one, so neighbouring cells overlap by a pixel. For example, with cell 539, column 1 starts
     * at 538.
     */
    public final CGRect getWindowRect(int screenIndex, int columnIndex, int rowIndex) {
        int screenWidth = Utils.getDisplayMetrics(getContext(), navBarShown).widthPixels;
        int screenHeight = (int) (screenWidth * windowMode.ratio);

        //计算宽高
        float spareHorizontalScreen = screenWidth - cellWidth * windowMode.mColumnCount;
        int widthDividerWidth = (int) spareHorizontalScreen + (windowMode.mColumnCount - 1);
        float spareVerticalScreen = screenHeight - cellHeight * windowMode.mRowCount;
        int heightDividerHeight = (int) spareVerticalScreen + (windowMode.mRowCount - 1);

        //计算四个位置
        int left = screenWidth * screenIndex + (cellWidth - 1) * columnIndex;
        int right = left + cellWidth;
        int top = 0 + (cellHeight - 1) * rowIndex;
        int bottom = top + cellHeight;

        // 处理中间间隔及最后一行列间隔
        if (columnIndex == windowMode.mColumnCount - 1) {
            right += widthDividerWidth;
        }
        if (rowIndex == windowMode.mRowCount - 1) {
            bottom += heightDividerHeight;
        }
        LogUtil.debugLog("calcRect", "left:" + left + ",top:" + top + ",right:");
        return new CGRect(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //只测量显示的
        for (int i = 0; i < getChildCount(); i++) {
            // Visible children are measured with a zero spec. Their real size comes from onLayout.
            if (getChildAt(i).getVisibility() != View.GONE) {
                getChildAt(i).measure(0, 0);
            }
        }
        // After measuring, the view scrolls to currentPage × display width, so every measure pass
        // snaps to the current page and drops any partial scroll.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置滚动位置
        scrollTo(Utils.getDisplayMetrics(getContext(), navBarShown).widthPixels * getCurrentPage(), 0);
    }

    /**
     * Always returns true, so this view keeps the whole gesture once it gets the DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowTouch) {
            return true;
        }
        ScreenItemContainer child;
        Log.d("getPointerCount", event.getAction() + "  " + event.getPointerCount());
        // PTZ mode sends every event to the zoom helper and skips selection, dragging, scrolling
        // and taps.
        if (openPtz) {
            zoomHelper.ptzOpen = openPtz;
            zoomHelper.handleTouchEvent(event);
            return true;
        } else if (openFishEye) {
            return true;
        }

        /**
         * 控制 可被点击的一级大窗口
         *
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The old selection is saved before the hit test on raw screen coordinates, so the tap
            // logic can tell whether two taps hit the same window.
            lastContainer = currentContainer;
            currentContainer = findContainerAt(getCurrentPage(), (int) event.getRawX(), (int) event.getRawY());
            if (currentContainer != null) {
                // Raised above its siblings so a dragged window draws on top of the others.
                currentContainer.bringToFront();
                for (ScreenItemContainer view : containers) {
                    if (view != currentContainer) {
                        view.setViewSelected(false);
                    }
                }

                // The window is highlighted only in multi-window modes. In MODE_ONE it stays
                // unselected.
                currentContainer.setViewSelected(getWindowMode() != WINDOW_MODE.MODE_ONE);
            }
            if (null != windowListener) {
                windowListener.onWindowTouchDown();
            }
        }
        /**
         * 电子放大器
         *
         */
        ElectronZoomHelper zoomHelper = this.zoomHelper;
        // When the zoom listener reports a scale above 1, the window is zoomed. All events then go
        // to the zoom helper for panning, and drag, scroll and tap are skipped. Without a
        // listener, zoom is never detected here.
        boolean isElectronZoom = false;
        if (zoomHelper.zoomListener != null) {
            zoomHelper.currentScale = zoomHelper.zoomListener.getZoomScale();
            isElectronZoom = zoomHelper.currentScale > 1.0f;
        }
        if (isElectronZoom) {
            zoomHelper.handleTouchEvent(event);
            return true;
        }

        /**
         * 多触控 实现电子放大功能
         *
         */
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 多触控
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second pointer starts a pinch. From then until UP or CANCEL, moves go to the
                // zoom helper and the check below ends handling.
                multiTouch = true;
                zoomHelper.handleTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    zoomHelper.handleTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (multiTouch) {
                    zoomHelper.handleTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multiTouch) {
                    zoomHelper.handleTouchEvent(event);
                }
                // multiTouch is cleared before that check, so the last UP of a pinch still reaches
                // the drag, scroll and tap branches.
                multiTouch = false;
            default:
                break;
        }

        if (multiTouch) {
            return true;
        }
        /**
         * 交换，拖动过程
         *
         */
        if (null != currentContainer && TouchState.SCROLLING_PAGE != touchState) {
            float curX = event.getRawX();
            float curY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownRawX = curX;
                    touchDownRawY = curY;
                    scrollDecided = false;
                    break;
                /**
                 * 手指滑动控制
                 *
                 */
                case MotionEvent.ACTION_MOVE:
                    // Before a drag starts, deltas are measured from DOWN. While dragging, the
                    // anchor moves on each move, so deltas are per step. Only a mostly vertical
                    // move past the slop starts a drag; horizontal moves are left for page
                    // scrolling.
                    float deltaX = curX - touchDownRawX;
                    float deltaY = curY - touchDownRawY;
                    if (!scrollDecided) {
                        scrollDecided = isBeyondTouchSlop(deltaX, deltaY);
                    }

                    // 只有为上下滑动，才会触发上下滑动的处理
                    if (scrollDecided && Math.abs(deltaX) < Math.abs(deltaY) && TouchState.IDLE == touchState) {
                        if (null != longClickListener) {
                            longClickListener.onWindowDragStart();
                        }
                        invalidate();
                        touchState = TouchState.MOVING_WINDOW;
                    }
                    if (TouchState.MOVING_WINDOW != touchState) {
                        //长按回调逻辑
                        long downTime = event.getDownTime();
                        // A long press can also start a drag: on a MOVE, the finger must still be
                        // within 20 px of the anchor at least 300 ms after DOWN.
                        long upTime = event.getEventTime();
                        long longTime = upTime - downTime;
                        boolean isLongPreDetected = !isBeyondTouchSlop(deltaX, deltaY) && longTime >= 300;
                        if (isLongPreDetected) {
                            if (null != longClickListener) {
                                longClickListener.onWindowDragStart();
                            }
                            invalidate();
                            touchState = TouchState.MOVING_WINDOW;
                        }
                    }
                    // The window moves by the delta, and its centre is used to find the window
                    // beneath it on the current page. The listener gets that window as the target,
                    // or null when the centre is over none.
                    if (TouchState.MOVING_WINDOW == touchState) {
                        child = currentContainer;
                        int left = child.getLeft() + (int) deltaX;
                        int right = left + child.getWidth();
                        int top = child.getTop() + (int) deltaY;
                        int bottom = top + child.getHeight();
                        child.layout(left, top, right, bottom);
                        int moveX = (left + right) / 2;
                        int moveY = (top + bottom) / 2;

                        child.invalidate();
                        final int[] point = {moveX, moveY};
                        invalidate();
                        ScreenItemContainer last = findOverlappedContainer(currentContainer, containers, point);
                        LogUtil.debugLog("upDownMoveWindow", "center:" + point[0] + "*" + point[1] + "         " + last);
                        if (null != longClickListener) {
                            longClickListener.onWindowSwapped(currentContainer, last);
                        }
                        // The anchor moves forward so the next delta is only the step since this
                        // move.
                        touchDownRawX = curX;
                        touchDownRawY = curY;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (TouchState.MOVING_WINDOW == touchState) {
                        child = currentContainer;
                        // On release, the dragged window snaps back to its own grid cell, using
                        // the same display-width geometry as getWindowRect. Any real rearranging
                        // is left to the listener's onWindowDragEnd.
                        float spareHorizontalScreen = Utils.getDisplayMetrics(getContext(), navBarShown).widthPixels - cellWidth * windowMode.mColumnCount;
                        int widthDividerWidth = (int) spareHorizontalScreen + (windowMode.mColumnCount - 1);

                        float spareVerticalScreen = (int) (Utils.getDisplayMetrics(getContext(), navBarShown).widthPixels * windowMode.ratio)
                                - cellHeight * windowMode.mRowCount;
                        int heightDividerHeight = (int) spareVerticalScreen + (windowMode.mRowCount - 1);

                        int left, right, top, bottom;
                        int screenWidth = Utils.getDisplayMetrics(getContext(), navBarShown).widthPixels;
                        left = screenWidth * child.getScreenIndex() + (cellWidth - 1) * child.getColumnIndex();
                        right = left + (cellWidth);
                        top = 0 + (cellHeight - 1) * child.getRowIndex();
                        bottom = top + (cellHeight);

                        // 处理中间间隔及最后一行列间隔
                        if (child.getColumnIndex() == windowMode.mColumnCount - 1) {
                            right += widthDividerWidth;
                        }
                        if (child.getRowIndex() == windowMode.mRowCount - 1) {
                            bottom += heightDividerHeight;
                        }

                        child.layout(left, top, right, bottom);
                        child.invalidate();
                        touchState = TouchState.IDLE;
                        if (null != longClickListener) {
                            longClickListener.onWindowDragEnd();
                        }
                        invalidate();
                    }
                    break;
            }
        }

        /**
         * 滚动，页面滑动
         */
        if (TouchState.MOVING_WINDOW != touchState && allowScroll) {
            final float x = event.getX();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops a running snap, so a page can be grabbed while it is still
                    // moving.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastTouchX = x;
                    downX = lastTouchX;
                    scrolling = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int deltaX = (int) (lastTouchX - x);
                    // Scrolling starts only after 20 px, and not when dragging right on the first
                    // page (scrollX ≤ 0, delta < 0) or left past the last one. For example, with 3
                    // pages of width 1080, scrollX must be below 2160 to go further right. Once
                    // started, it is not checked again.
                    if (!scrolling) {
                        // 判断有木有超出位移

                        if ((Math.abs(deltaX) < 20)) {
                            scrolling = false;
                        } else if (getScrollX() <= 0 && deltaX < 0) {
                            scrolling = false;
                        } else {
                            LogUtil.debugLog(TAG, "isCanMove : " + getScreenCount());
                            if (getScrollX() < (getScreenCount() - 1) * getWidth()
                                    || deltaX <= 0) {
                                scrolling = true;
                            } else {
                                scrolling = false;
                            }
                        }
                    }
                    Log.d("mIsLandscapeCanMove", "" + scrolling);
                    if (scrolling) {
                        if (TouchState.IDLE == touchState) {
                            touchState = TouchState.SCROLLING_PAGE;
                        }
                        // lastTouchX is updated only while scrolling, so small moves add up until
                        // one passes the threshold.
                        lastTouchX = x;
                        scrollBy(deltaX, 0);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (getWidth() > 0) {
                        // A swipe of more than 60 px since DOWN moves one page: finger right
                        // (lastTouchX > downX) goes back, finger left goes forward, bounded by 0
                        // and screenCount − 1. Shorter swipes snap back to the current page.
                        int screen = getCurrentPage();
                        // 滑动距离大于60 则翻页
                        if (Math.abs(lastTouchX - downX) > 60) {
                            if (lastTouchX > downX) {
                                if (screen > 0) {
                                    screen--;
                                }
                            } else {
                                if (screen < screenCount - 1) {
                                    screen++;
                                }
                            }
                        }
                        Log.d("destinationScreen", String.valueOf(screen));
                        // The clamp also brings a currentPage outside 0..screenCount−1 back into
                        // range.
                        int destinationScreen = Math.max(0, Math.min(screen, getScreenCount() - 1));
                        // Nothing happens when already aligned. Otherwise a 200 ms Scroller
                        // animation covers the gap. For example, scrollX 700 heading for page 1 at
                        // width 1080 gives delta 380.
                        if (getScrollX() != (destinationScreen * getWidth())) {
                            final int delta = destinationScreen * getWidth() - getScrollX();
                            Log.d("滚动 = ", getScrollX() + "  " + delta);
                            scroller.startScroll(getScrollX(), 0, delta, 0, 200);
                            // currentPage changes right away, before the animation ends. The
                            // listener is called only when the page really changed.
                            int preTage = getCurrentPage();
                            setCurrentPage(destinationScreen);
                            if (destinationScreen != preTage && pageChangeListener != null) {
                                pageChangeListener.onPageChanged(destinationScreen, delta > 0);
                            }

                            invalidate();
                        }
                    }
                    break;
            }
        }

        // 处理currentContainer的点击事件的分支
        if (null != currentContainer) {
            float curX = event.getRawX();
            float curY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    clickDownX = curX;
                    clickDownY = curY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float deltaX = curX - clickDownX;
                    float deltaY = curY - clickDownY;
                    // 只有是在move距离小于isBeyondTouchSlop，且没有移动窗格或者滑动窗口的情况下，才触发点击
                    boolean isDown = Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20;
                    // A release within 20 px of DOWN, with no slop crossed and no page scroll, is
                    // a tap and plays the click sound.
                    if (!isDown && !scrollDecided && !scrolling) {
                        playSoundEffect(SoundEffectConstants.CLICK);
                        // The first tap waits 300 ms for a second one. If none comes,
                        // ResetDoubleTapTask reports a single tap.
                        if (doubleTapReady) {
                            doubleTapReady = false;
                            postDelayed(new ResetDoubleTapTask(), 300);
                        } else {
                            doubleTapReady = true;
                            // A second tap within 300 ms is a double tap only if it hits the same
                            // window as the first. Otherwise it counts as neither a single nor a
                            // double tap.
                            if (lastContainer == currentContainer) {
                                onDoubleTapSelect();
                            }
                        }
                    }
                    break;
            }
        }

        // Every gesture ends in IDLE, whichever branch handled it.
        if (MotionEvent.ACTION_UP == event.getAction() ||
                MotionEvent.ACTION_CANCEL == event.getAction()) {
            touchState = TouchState.IDLE;
        }
        return true;
    }

    private CurrentWindowListener windowListener;

    public void setAllowScorll(boolean allowScorll) {
        this.allowScroll = allowScorll;
    }

    /**
     * Runs 300 ms after a first tap. If no second tap has reset doubleTapReady, it reports a
     * single tap through windowListener.
     */
    final class ResetDoubleTapTask implements Runnable {
        @Override
        public final void run() {
            if (!doubleTapReady) {
                doubleTapReady = true;
                if (null != windowListener) {
                    windowListener.onWindowTap();
                }
            }
        }
    }

    /**
     * Toggles between single-window and multi-window view. It makes the selected window current,
     * works out the page for the other mode, stores it, and asks longClickListener to switch.
     * Without that listener, only the current window changes.
     */
    private void onDoubleTapSelect() {
        for (ScreenItemContainer view : containers) {
            if (view.selected) {
                currentContainer = view;
                break;
            }
        }
        if (null != longClickListener) {
            int pageNo;
            if (WINDOW_MODE.MODE_ONE != getWindowMode()) {
                // From multi-window view, the page is the window's overall number: page × cells
                // per page + row × rows + column. For example, with 2 rows and 2 columns, page 1,
                // row 1, column 0 gives 4 + 2 + 0 = 6.
                pageNo = getCurrentPage() * (windowMode.mRowCount * windowMode.mColumnCount)
                        + (currentContainer.getRowIndex() * windowMode.mRowCount + currentContainer
                        .getColumnIndex());
            } else {
                // 单窗单屏的情况，换算回多窗的页码
                pageNo = getCurrentPage() / (getLastWindowMode().mRowCount * getLastWindowMode().mColumnCount);
            }
            // Stored before the callback, so the listener can read the new page through
            // getCurrentPage.
            setCurrentPage(pageNo);
            longClickListener.onWindowModeSwitched(getWindowMode());// windowmode用于记录当前的模式
        }

    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    /**
     * Hides every window on the given page. The windows stay in containers until the next layout.
     */
    public final void hideScreen(int screenIndex) {
        for (int i = 0; i < containers.size(); i++) {
            ScreenItemContainer child1 = containers.get(i);
            if (child1.getScreenIndex() == screenIndex) {
                child1.setVisibility(View.GONE);
                Log.d("LiveView", "-------");
            }
        }
    }

    /**
     * Returns the first window other than the source whose getCGRect strictly contains the point
     * and whose serial falls in the current page's range. For example, with 4 cells per page, page
     * 1 accepts serials 4–7. Returns null when none matches.
     */
    private ScreenItemContainer findOverlappedContainer(ScreenItemContainer sourceView,
                                                        ArrayList<ScreenItemContainer> targetViews, int[] start) {
        for (ScreenItemContainer view : targetViews) {
            if (view != sourceView) {
                if (start[0] > view.getCGRect().left && start[0] < view.getCGRect().right
                        && start[1] > view.getCGRect().top && start[1] < view.getCGRect().bottom) {
                    // 判断是否已经在对应的屏幕上,也就是滚动的情况
                    int[] tmp = {getCurrentPage() * windowMode.mRowCount * windowMode.mColumnCount,
                            (getCurrentPage() + 1) * (windowMode.mRowCount * windowMode.mColumnCount) - 1};
                    if (tmp[0] <= view.getWindowSerial() && tmp[1] >= view.getWindowSerial()) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A 20 px limit on either axis, the same value the click and scroll checks use.
     */
    private static boolean isBeyondTouchSlop(float x, float y) {
        return Math.abs(x) > 20 || Math.abs(y) > 20;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(final int scrCnt) {
        screenCount = scrCnt;
    }

    /**
     * Hit-tests raw coordinates against the window position of each current-page window's
     * screen_frame_layout. Bounds are exclusive, so a point exactly on an edge matches nothing.
     * The first match wins.
     */
    private ScreenItemContainer findContainerAt(int screenIndex, int x, int y) {
        for (ScreenItemContainer r : containers) {
            if (r.getScreenIndex() == screenIndex) {
                FrameLayout layout = (FrameLayout) r.findViewById(R.id.screen_frame_layout);
                int[] position = new int[2];
                layout.getLocationInWindow(position);
                int width = layout.getWidth();
                int height = layout.getHeight();
                int left = position[0];
                int right = position[0] + width;
                int top = position[1];
                int bottom = position[1] + height;
                if (x > left && x < right && y > top && y < bottom) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Only stores the page. The view scrolls there on the next measure pass or swipe snap.
     */
    public void setCurrentPage(int newPage) {
        this.currentPage = newPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOpenPtz(boolean openPtz) {
        this.openPtz = openPtz;
    }

    public void setOpenFishEye(boolean openFishEye) {
        this.openFishEye = openFishEye;
    }

    public WINDOW_MODE getWindowMode() {
        return windowMode;
    }

    /**
     * Counts windows on the current page that are playing or loading. Only windows visible at the
     * last layout are counted.
     */
    public int getCurrentPlayCount() {
        int count = 0;
        int size = containers.size();
        ScreenItemContainer container;
        for (int i = 0; i < size; i++) {
            container = containers.get(i);
            if (container.getScreenIndex() == getCurrentPage() && container.getLiveViewEnum() != null &&
                    (container.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_PLAYING ||
                            container.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_LOADING)) {
                count++;
            }
        }
        return count;
    }

    /**
     * On a real change, the old mode is saved and the listener is notified before the new mode is
     * stored, so getWindowMode inside the callback still returns the old mode. Setting the same
     * mode changes nothing.
     */
    public void setWindowMode(WINDOW_MODE windowMode) {
        if (windowMode != this.windowMode) {
            setLastWindowMode(this.windowMode);

            if (null != windowModeListener) {
                windowModeListener.onWindowModeChanged(windowMode);
            }
        }

        this.windowMode = windowMode;
    }

    public void setOnWindowModeChangeListener(OnWindowModeChangeListener listener) {
        windowModeListener = listener;
    }

    public WINDOW_MODE getLastWindowMode() {
        return lastWindowMode;
    }

    public void setLastWindowMode(WINDOW_MODE lastWindowMode) {
        this.lastWindowMode = lastWindowMode;
    }

    public ScreenItemContainer getCurrentContainer() {
        return currentContainer;
    }


    public void setOnWindowLongClickListener(WindowActionListener listener) {
        this.longClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnCurrentSelectedWindowListener(CurrentWindowListener listener) {
        windowListener = listener;
    }

    /**
     * The previous window is kept as lastContainer so the double-tap check still works after a
     * change made in code.
     */
    public void setCurrentContainer(ScreenItemContainer currentContainer) {
        this.lastContainer = this.currentContainer;
        this.currentContainer = currentContainer;
    }

    /**
     * On each touch, the listener's getZoomScale decides whether the view is in zoom mode.
     */
    public void setOnElectronZoomListener(ElectronZoomListener listener) {
        zoomHelper.zoomListener = listener;
    }


    /**
     * Made public and passed straight to ViewGroup, which adds the child without requesting a
     * layout.
     */
    @Override
    public boolean addViewInLayout(View child, int index, LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    /**
     * Runs while drawing. While the swipe-snap Scroller is active, the view moves to its current
     * position and another frame is requested. This stops once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        boolean isScrollerOffset = scroller.computeScrollOffset();
        Log.d("滚动坐标", String.valueOf(isScrollerOffset));
        if (isScrollerOffset) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            Log.d("滚动坐标", x + ":" + y);

            scrollTo(x, y);
            postInvalidate();
        }
    }


}
