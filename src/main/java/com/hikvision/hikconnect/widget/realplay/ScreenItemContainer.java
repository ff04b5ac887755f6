/*
 * Builds one live view window entirely in code: an outer frame, padded by a thin band, holds a
 * black screen frame that stacks the video surface under the overlays a player shows or hides
 * through the getters. Children of a FrameLayout draw in the order they are added, so the surface
 * is at the bottom and the play-time limit bar is on top. The padding band shows this view's own
 * background, which setViewSelected paints to draw the selection frame. onMeasure sizes the window
 * from its cell size or frame whenever the grid measures it without a size, and setLiveViewEnum
 * reports each play state to one listener.
 */
package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;

/**
 * One window of the live view grid (or of the floating mini window): the video surface with the
 * overlays a player and its agent drive (status icon, name, loading text, failure text, PTZ and
 * zoom arrows, record dot, scale label, play-time limit bar), plus the window's place in the grid:
 * serial, page (screen), row, column and frame.
 */
public class ScreenItemContainer extends FrameLayout {

    /** Told whenever the window's play state is set. */
    public interface OnPlayStatusChangeListener {
        void onPlayStatusChanged(ScreenItemContainer container, LiveViewEnum viewEnum);
    }

    /**
     * Opaque blue painted as this view's background; only the padding band around the screen frame
     * shows it, so it appears as a border.
     */
    private static final int SELECTED_COLOR = 0xFF2E9CFF;
    /**
     * Raw pixels, not dp, so the border is the same pixel width on every screen density.
     */
    private static final int BORDER_PX = 2;

    /** Small icons and no texts: the window sits in the floating mini window. */
    public boolean isSmallMode;
    /** The screen showing this window is in the background. */
    public boolean inBackground;
    /** The window is the only one shown. */
    public boolean inSingleWindow;
    /** The camera name is never shown on this window. */
    public boolean isNameHidden;
    /** The window is shown enlarged (full width). */
    public boolean isEnlarged;
    /** The window is the selected one of its page. */
    public boolean selected;

    private final FrameLayout screenFrameLayout;
    private final SurfaceView mSurfaceView;
    private final FrameLayout containerLayout;
    private final ImageView mBackgroundIv;
    private final ImageView mRealPlayPtzDirectionIv;
    private final FrameLayout mFocalLengthLayout;
    private final ImageView mAddLeftUp;
    private final ImageView mAddRightUp;
    private final ImageView mAddLeftDown;
    private final ImageView mAddRightDown;
    private final FrameLayout mLiveViewItemControlLy;
    private final TextView mControlStatusTv;
    private final TextView mPlayFailureTv;
    private final LinearLayout mLoadingLy;
    private final TextView mLoadingTv;
    private final TextView mCameraNameTv;
    private final TextView mScaleTv;
    private final ImageView mRecordIv;
    private final LinearLayout mLimitLayout;
    private final TextView mLimitTitle;
    private final Button mLimitBtn;

    private int windowSerial;
    private int screenIndex;
    private int rowIndex;
    private int columnIndex;
    private int pageIndex;
    /**
     * Zero until setCellSize runs; zero or less means no cell size, and onMeasure then falls back
     * to cgRect.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Read by onMeasure as the size fallback; null means no fallback.
     */
    private CGRect cgRect;
    private LiveViewEnum liveViewEnum;
    private OnPlayStatusChangeListener playStatusListener;

    public ScreenItemContainer(Context context) {
        super(context);
        // The padding insets every child by BORDER_PX, leaving the band where the selection colour
        // shows.
        setPadding(BORDER_PX, BORDER_PX, BORDER_PX, BORDER_PX);

        // Black, so any part the video does not cover shows black; the resource id lets other code
        // find this frame by id.
        screenFrameLayout = new FrameLayout(context);
        screenFrameLayout.setId(R.id.screen_frame_layout);
        screenFrameLayout.setBackgroundColor(Color.BLACK);
        addView(screenFrameLayout, match());

        // Added first, so every later overlay is drawn over the video.
        mSurfaceView = new SurfaceView(context);
        screenFrameLayout.addView(mSurfaceView, match());

        // Starts hidden; a caller adds its views here and shows it.
        containerLayout = new FrameLayout(context);
        containerLayout.setVisibility(View.GONE);
        screenFrameLayout.addView(containerLayout, match());

        // FIT_XY stretches the image to the whole window whatever its aspect ratio; while it is
        // visible it covers the surface and the container below it.
        mBackgroundIv = new ImageView(context);
        mBackgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
        screenFrameLayout.addView(mBackgroundIv, match());

        mRealPlayPtzDirectionIv = new ImageView(context);
        mRealPlayPtzDirectionIv.setVisibility(View.GONE);
        screenFrameLayout.addView(mRealPlayPtzDirectionIv, wrap(Gravity.CENTER));

        // One full-size layer with an arrow pinned to each corner, hidden as a whole until a
        // caller shows it.
        mFocalLengthLayout = new FrameLayout(context);
        mFocalLengthLayout.setVisibility(View.GONE);
        mAddLeftUp = new ImageView(context);
        mAddRightUp = new ImageView(context);
        mAddLeftDown = new ImageView(context);
        mAddRightDown = new ImageView(context);
        mFocalLengthLayout.addView(mAddLeftUp, wrap(Gravity.TOP | Gravity.LEFT));
        mFocalLengthLayout.addView(mAddRightUp, wrap(Gravity.TOP | Gravity.RIGHT));
        mFocalLengthLayout.addView(mAddLeftDown, wrap(Gravity.BOTTOM | Gravity.LEFT));
        mFocalLengthLayout.addView(mAddRightDown, wrap(Gravity.BOTTOM | Gravity.RIGHT));
        screenFrameLayout.addView(mFocalLengthLayout, match());

        // Full-size layer for the centred status and failure texts; both start hidden, so the
        // layer itself shows nothing at first.
        mLiveViewItemControlLy = new FrameLayout(context);
        mControlStatusTv = new TextView(context);
        mControlStatusTv.setVisibility(View.GONE);
        mLiveViewItemControlLy.addView(mControlStatusTv, wrap(Gravity.CENTER));
        mPlayFailureTv = new TextView(context);
        mPlayFailureTv.setTextColor(Color.WHITE);
        mPlayFailureTv.setGravity(Gravity.CENTER);
        mPlayFailureTv.setVisibility(View.GONE);
        mLiveViewItemControlLy.addView(mPlayFailureTv, wrap(Gravity.CENTER));
        screenFrameLayout.addView(mLiveViewItemControlLy, match());

        // Spinner stacked above its text, centred in the window, hidden until loading starts.
        mLoadingLy = new LinearLayout(context);
        mLoadingLy.setOrientation(LinearLayout.VERTICAL);
        mLoadingLy.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingLy.setVisibility(View.GONE);
        mLoadingLy.addView(new ProgressBar(context));
        mLoadingTv = new TextView(context);
        mLoadingTv.setTextColor(Color.WHITE);
        mLoadingLy.addView(mLoadingTv);
        screenFrameLayout.addView(mLoadingLy, wrap(Gravity.CENTER));

        // The only overlay visible from the start; single line keeps a long name from growing
        // upward over the video.
        mCameraNameTv = new TextView(context);
        mCameraNameTv.setTextColor(Color.WHITE);
        mCameraNameTv.setSingleLine(true);
        screenFrameLayout.addView(mCameraNameTv, wrap(Gravity.BOTTOM | Gravity.LEFT));

        mScaleTv = new TextView(context);
        mScaleTv.setTextColor(Color.WHITE);
        mScaleTv.setVisibility(View.GONE);
        screenFrameLayout.addView(mScaleTv, wrap(Gravity.TOP | Gravity.RIGHT));

        // Uses a platform drawable, so it needs no app resource.
        mRecordIv = new ImageView(context);
        mRecordIv.setImageResource(android.R.drawable.presence_busy);
        mRecordIv.setVisibility(View.GONE);
        screenFrameLayout.addView(mRecordIv, wrap(Gravity.TOP | Gravity.LEFT));

        // Added last, so it draws over every other overlay; the half-transparent black keeps its
        // white text readable over video.
        mLimitLayout = new LinearLayout(context);
        mLimitLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLimitLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLimitLayout.setBackgroundColor(0x99000000);
        mLimitLayout.setVisibility(View.GONE);
        mLimitTitle = new TextView(context);
        mLimitTitle.setTextColor(Color.WHITE);
        // Width 0 with weight 1 gives the title all width the button does not take, so the button
        // keeps its natural size at the right.
        mLimitLayout.addView(mLimitTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mLimitBtn = new Button(context);
        mLimitBtn.setId(R.id.limit_btn);
        mLimitBtn.setText(android.R.string.ok);
        mLimitLayout.addView(mLimitBtn);
        screenFrameLayout.addView(mLimitLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Returns a new LayoutParams on each call, so no two children share one.
     */
    private static LayoutParams match() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private static LayoutParams wrap(int gravity) {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
    }

    /**
     * The grid measures its windows without a size; a window then takes its cell size, or the
     * size of its frame.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: cell size 0 x 0 and frame (10, 20, 370, 220) give 360 x 200; a cell size of 300
        // x 200 is used as is and the frame is ignored.
        int width = cellWidth;
        int height = cellHeight;
        // If either cell side is zero or less, both sides come from the frame; with no frame both
        // stay as they are.
        if ((width <= 0 || height <= 0) && cgRect != null) {
            width = cgRect.right - cgRect.left;
            height = cgRect.bottom - cgRect.top;
        }
        // Only an UNSPECIFIED spec is replaced; an EXACTLY or AT_MOST spec from the parent wins.
        // With no size known the spec stays unspecified and the FrameLayout sizes to its content.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && width > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Size of the window's cell in pixels. */
    public void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
        // Asks for a new layout pass so onMeasure picks up the new size.
        requestLayout();
    }

    /** Marks the window as selected (framed) or not. */
    public void setViewSelected(boolean selected) {
        this.selected = selected;
        // Fills only the padding band around the black frame; transparent removes the border.
        setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    /** In the floating mini window the window uses small icons and hides its texts. */
    public void setFloatWindow(boolean floatWindow) {
        // Turning the mode off only clears the flag: the name and failure texts stay hidden until
        // a caller shows them again.
        isSmallMode = floatWindow;
        if (floatWindow) {
            mCameraNameTv.setVisibility(View.GONE);
            mPlayFailureTv.setVisibility(View.GONE);
            // A window in the mini window never keeps the selection border.
            setViewSelected(false);
        }
    }

    /** Text describing the window (its number), read out by accessibility services. */
    public void setPlayInfo(String playInfo) {
        // Set on the inner screen frame rather than on this container.
        screenFrameLayout.setContentDescription(playInfo);
    }

    /** The page the grid now shows. */
    public void moveToScreen(int page) {
        // Only stores the page; nothing in the view changes.
        pageIndex = page;
    }

    public void setLiveViewEnum(LiveViewEnum liveViewEnum) {
        // Stored before the listener runs, so a listener that calls getLiveViewEnum sees the new
        // state; the listener hears every call, including a repeat of the same state.
        this.liveViewEnum = liveViewEnum;
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(this, liveViewEnum);
        }
    }

    public LiveViewEnum getLiveViewEnum() {
        return liveViewEnum;
    }

    public void setOnPlayStatusChangeListener(OnPlayStatusChangeListener listener) {
        // Holds one listener: a new one replaces the old, and null stops notifications.
        playStatusListener = listener;
    }

    public int getWindowSerial() {
        return windowSerial;
    }

    public void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public CGRect getCGRect() {
        return cgRect;
    }

    /** The window's frame in its parent layout. */
    public void setCGRect(CGRect cgRect) {
        // Does not request a layout, so a new frame affects the size only at the next measure
        // pass.
        this.cgRect = cgRect;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    /** Holds extra views over the surface (the fisheye view). */
    public ViewGroup getContainerLayout() {
        return containerLayout;
    }

    public ImageView getmBackgroundIv() {
        return mBackgroundIv;
    }

    public ImageView getmRealPlayPtzDirectionIv() {
        return mRealPlayPtzDirectionIv;
    }

    /**
     * Returned as View: callers show, hide or move the arrow layer, and reach each arrow through
     * its own getter.
     */
    public View getmFocalLengthLayout() {
        return mFocalLengthLayout;
    }

    public ImageView getmAddLeftUp() {
        return mAddLeftUp;
    }

    public ImageView getmAddRightUp() {
        return mAddRightUp;
    }

    public ImageView getmAddLeftDown() {
        return mAddLeftDown;
    }

    public ImageView getmAddRightDown() {
        return mAddRightDown;
    }

    public View getmLiveViewItemControlLy() {
        return mLiveViewItemControlLy;
    }

    public TextView getmControlStatusTv() {
        return mControlStatusTv;
    }

    public TextView getmPlayFailureTv() {
        return mPlayFailureTv;
    }

    public View getmLoadingLy() {
        return mLoadingLy;
    }

    public TextView getmLoadingTv() {
        return mLoadingTv;
    }

    public TextView getmCameraNameTv() {
        return mCameraNameTv;
    }

    public TextView getmScaleTv() {
        return mScaleTv;
    }

    public ImageView getmRecordIv() {
        return mRecordIv;
    }

    public View getmLimitLayout() {
        return mLimitLayout;
    }

    public TextView getmLimitTitle() {
        return mLimitTitle;
    }

    public View getmLimitBtn() {
        return mLimitBtn;
    }
}
