/*
 * Turns touch events on a GestureImageView into drag, pinch zoom, double-tap zoom and fling. A
 * double-tap detector sees each event first, and only events it leaves unconsumed go on to fling
 * detection and the down/move/up handling. Every gesture edits imagePosition and currentScale
 * here, then pushes them to the view with setScale, setPosition and postInvalidate. updateBounds
 * derives, from the scale, which axes may scroll and the allowed position range, and clampPosition
 * enforces that range. onGestureEnd runs on finger-up and at the end of a zoom animation; it
 * recentres unscrollable axes and resets pinch state.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.widget.FlingAnimation;
import com.videogo.widget.FlingListener;
import com.videogo.widget.GestureImageView;
import com.videogo.widget.MathUtils;
import com.videogo.widget.MoveAnimation;
import com.videogo.widget.VectorF;
import com.videogo.widget.ZoomAnimation;

public final class GestureImageTouchListener implements View.OnTouchListener {

	public View.OnClickListener clickListener;

	private GestureImageView imageView;
	private FlingListener flingListener;
	private FlingAnimation flingAnimation;
	private ZoomAnimation zoomAnimation;

	private GestureDetector tapDetector;
	private GestureDetector flingDetector;

	private ImageViewListener imageListener;

	private boolean doubleTapZoom;
	/**
	 * Scale that a pinch multiplies its finger-distance ratio by. It is reset to currentScale at
	 * each gesture end.
	 */
	private float pinchBaseScale;
	private float currentScale;
	/**
	 * Allowed range for imagePosition. updateBounds recomputes it only for axes that can scroll;
	 * otherwise it keeps earlier values, initially 0 to the viewport size.
	 */
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	public float maxScale;
	public float minScale;
	public float fitWidthScale;
	public float fitHeightScale;
	/**
	 * Compared with the view's scaled image size to pick a double-tap branch. These stay 0 here
	 * until assigned.
	 */
	public int viewWidth;
	public int viewHeight;
	private float centerX;
	private float centerY;
	private float initialScale;

	/**
	 * True when the scaled image is larger than the viewport on that axis. Drags move only along
	 * such axes, and onGestureEnd recentres the others.
	 */
	private boolean canScrollX;
	private boolean canScrollY;

	private final PointF currentPoint;
	private final PointF lastPoint;
	private final PointF imagePosition;
	private final PointF midPoint;

	/**
	 * Runs from the pinch midpoint to imagePosition. Its length is stored divided by
	 * pinchBaseScale, that is, at scale 1.
	 */
	private final VectorF startVector;
	private final VectorF currentVector;

	/**
	 * Finger distance when the pinch was anchored. A value of 0 means the next multi-finger move
	 * anchors a new pinch.
	 */
	private float startDistance;
	private int viewportWidth;
	private int viewportHeight;
	private int imageWidth;
	private int imageHeight;
	private boolean dragStarted;
	private boolean pinching;

	public GestureImageTouchListener(GestureImageView view, int width, int height) {
		currentPoint = new PointF();
		lastPoint = new PointF();
		imagePosition = new PointF();
		midPoint = new PointF();
		startVector = new VectorF();
		currentVector = new VectorF();
		dragStarted = false;
		doubleTapZoom = false;
		pinchBaseScale = 1.0F;
		currentScale = 1.0F;
		minX = 0.0F;
		minY = 0.0F;
		maxX = 0.0F;
		maxY = 0.0F;
		maxScale = 5.0F;
		minScale = 0.25F;
		fitWidthScale = 1.0F;
		fitHeightScale = 1.0F;
		viewWidth = 0;
		viewHeight = 0;
		centerX = 0.0F;
		centerY = 0.0F;
		initialScale = 0.0F;
		canScrollX = false;
		canScrollY = false;
		pinching = false;
		imageView = view;
		viewportWidth = width;
		viewportHeight = height;
		centerX = viewportWidth / 2.0F;
		centerY = viewportHeight / 2.0F;
		imageWidth = view.getImageWidth();
		imageHeight = view.getImageHeight();
		// Scale and position come from the view, so the first gesture continues from what is
		// already shown.
		initialScale = view.getScale();
		currentScale = initialScale;
		pinchBaseScale = initialScale;
		maxX = viewportWidth;
		maxY = viewportHeight;
		minX = 0.0F;
		minY = 0.0F;
		imagePosition.x = view.getImageX();
		imagePosition.y = view.getImageY();
		flingListener = new FlingListener();
		flingAnimation = new FlingAnimation();
		zoomAnimation = new ZoomAnimation();
		MoveAnimation moveAnimation = new MoveAnimation();

		flingAnimation.translateListener = new TranslateListener() {
			@Override
			public final void onTranslate(float offsetX, float offsetY) {
				// Each fling step goes through dragBy as a finger move from currentPoint. It
				// therefore obeys the same scroll flags and clamping as a drag.
				dragBy(currentPoint.x + offsetX, currentPoint.y + offsetY);
			}
		};

		// Only a default; every double tap overwrites targetScale before starting the animation.
		zoomAnimation.targetScale = 2.0F;
		zoomAnimation.zoomListener = new ZoomListener() {
			@Override
			public final void onZoom(float targetScale, float pivotX, float pivotY) {
				// Animation steps outside [minScale, maxScale] are dropped rather than clamped.
				if (targetScale <= maxScale && targetScale >= minScale) {
					applyZoom(targetScale, pivotX, pivotY);
				}
			}

			@Override
			public final void onZoomEnd() {
				// Clearing the flag lets onTouch process events again and re-enables single-tap
				// clicks.
				doubleTapZoom = false;
				onGestureEnd();
			}
		};

		moveAnimation.moveListener = new MoveListener() {
			@Override
			public final void onMove(float posX, float posY) {
				view.setPosition(posX, posY);
				view.postInvalidate();
			}
		};

		// 创建双击手势检测器（缩放功能）
		tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public final boolean onDoubleTap(MotionEvent event) {
				doubleTapZoom = true;
				float targetScale;
				// The one ZoomAnimation instance is reused, so it is rewound to the beginning on
				// every double tap.
				zoomAnimation.reset = true;
				zoomAnimation.elapsed = 0L;

				// 根据屏幕方向计算目标缩放比例
				if (imageView.isLandscape()) {
					// For a landscape image on a portrait device: a scaled height below viewHeight
					// aims at fitHeightScale / currentScale at the tap's x. Otherwise the target
					// is fitWidthScale / currentScale at the view centre.
					if (imageView.getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
						// 横向图片，竖向屏幕
						if (imageView.getScaledHeight() < viewHeight) {
							// 当前缩放的高度小于窗口高度，则去填充窗口高度
							targetScale = fitHeightScale / currentScale;
							zoomAnimation.targetX = event.getX();
							zoomAnimation.targetY = imageView.getCenterY();
						} else {
							// 当前缩放高度大于等于窗口高度
							targetScale = fitWidthScale / currentScale;
							zoomAnimation.targetX = imageView.getCenterX();
							zoomAnimation.targetY = imageView.getCenterY();
						}
					} else {
						// 横向图片，横向屏幕
						int scaledWidth = imageView.getScaledWidth();
						if (scaledWidth == viewWidth) {
							// 当前为填充屏幕，放大4倍
							targetScale = currentScale * 4.0F;
							zoomAnimation.targetX = event.getX();
							zoomAnimation.targetY = event.getY();
						} else if (scaledWidth < viewWidth) {
							// 缩放宽度小于窗口宽度，控制画面竖向填充满窗口
							targetScale = fitWidthScale / currentScale;
							zoomAnimation.targetX = imageView.getCenterX();
							zoomAnimation.targetY = event.getY();
						} else {
							// 缩放宽度大于窗口宽度，恢复适配宽度的比例
							targetScale = fitWidthScale / currentScale;
							zoomAnimation.targetX = imageView.getCenterX();
							zoomAnimation.targetY = imageView.getCenterY();
						}
					}
				} else {
					if (imageView.getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
						// 竖向图片，竖向屏幕
						int scaledHeight = imageView.getScaledHeight();
						if (scaledHeight == viewHeight) {
							// 当前高度填充窗口，放大4倍
							targetScale = currentScale * 4.0F;
							zoomAnimation.targetX = event.getX();
							zoomAnimation.targetY = event.getY();
						} else if (scaledHeight < viewHeight) {
							// 窗口高度大于当前控件的放大高度，放大填充窗口
							targetScale = fitHeightScale / currentScale;
							zoomAnimation.targetX = event.getX();
							zoomAnimation.targetY = imageView.getCenterY();
						} else {
							// 窗口高度小于缩放控件高度，恢复适配高度的比例
							targetScale = fitHeightScale / currentScale;
							zoomAnimation.targetX = imageView.getCenterX();
							zoomAnimation.targetY = imageView.getCenterY();
						}
					} else {
						//竖向图片，横向屏幕
						if (imageView.getScaledWidth() < viewWidth) {
							// 缩放宽度小于窗口宽度，控制画面竖向填充满窗口
							targetScale = fitWidthScale / currentScale;
							zoomAnimation.targetX = imageView.getCenterX();
							zoomAnimation.targetY = event.getY();
						} else {
							// 缩放宽度大于等于窗口宽度，恢复适配高度的比例
							targetScale = fitHeightScale / currentScale;
							zoomAnimation.targetX = imageView.getCenterX();
							zoomAnimation.targetY = imageView.getCenterY();
						}
					}
				}

				// 开始执行缩放
				zoomAnimation.targetScale = targetScale;
				// The target point depends on the branch: the tap position, the view centre, or a
				// mix of the two per axis.
				imageView.animationStart(zoomAnimation);
				return true;
			}

			@Override
			public final boolean onSingleTapConfirmed(MotionEvent event) {
				// 单击时，执行clickListener事件
				boolean ok = false;
				// Clicks are suppressed while a double-tap zoom runs. Returning false leaves the
				// tap unconsumed.
				if (!doubleTapZoom && clickListener != null) {
					clickListener.onClick(view);
					ok = true;
				}
				return ok;
			}
		});

		flingDetector = new GestureDetector(view.getContext(), flingListener);
		imageListener = view.getGestureImageViewListener();
		updateBounds();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {

		// When a double-tap zoom is running, or the tap detector consumes the event, drag and
		// pinch handling is skipped.
		if (!doubleTapZoom && !tapDetector.onTouchEvent(event)) {

			if (event.getPointerCount() == 1 && flingDetector.onTouchEvent(event)) {
				// The velocities captured by the FlingListener seed the fling animation.
				flingAnimation.velocityX = flingListener.velocityX;
				flingAnimation.velocityY = flingListener.velocityY;
				imageView.animationStart(flingAnimation);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				onGestureEnd();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 手指按下时，取消全部动画
				GestureImageView imgView = imageView;
				if (imgView.animationThread != null) {
					// Clearing animating makes the animation thread's frame loop stop, so a new
					// touch halts any fling or zoom.
					imgView.animationThread.animating = false;
				}

				// 默认使用第一个按下的手指的轨迹点用于Drag操作
				lastPoint.x = event.getX();
				lastPoint.y = event.getY();

				if (this.imageListener != null) {
					float px = lastPoint.x;
					float py = lastPoint.y;
				}

				dragStarted = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 手指在屏幕上滑动时，计算出滑动操作的距离
				if (event.getPointerCount() > 1) {
					// 多个手指触摸，识别缩放操作
					pinching = true;
					// The first move with two or more fingers only anchors the pinch; later moves
					// apply the scale.
					if (startDistance > 0.0F) {
						// 已经识别到2个手指点
						currentVector.start.x = event.getX(0);
						currentVector.start.y = event.getY(0);
						currentVector.end.x = event.getX(1);
						currentVector.end.y = event.getY(1);
						currentVector.calculateLength();
						float distance = currentVector.length;
						if (startDistance != distance) {
							// 缩放算法：两指当前距离与起始距离之比乘以基准缩放比例
							float newScale = (distance / startDistance) * pinchBaseScale;
							// Pinches past maxScale are ignored here. A scale below minScale is
							// clamped by applyZoom, which then leaves the position unchanged.
							if (newScale <= maxScale) {
								// Stretching the normalised vector to the new scale gives the new
								// image position along the original direction from the midpoint,
								// which keeps the pinch centre anchored. The length is then
								// divided back for the next move. For example, a stored length of
								// 50 at new scale 3 puts the image 150 px from the midpoint.
								startVector.length *= newScale;
								startVector.calculateEnd();
								startVector.length /= newScale;
								applyZoom(newScale, startVector.end.x, startVector.end.y);
							}
						}
					} else {
						// 识别出多点缩放操作
						startDistance = MathUtils.distance(event);
						MathUtils.midpoint(event, midPoint);
						startVector.setStart(midPoint);
						startVector.setEnd(imagePosition);
						startVector.calculateLength();
						startVector.calculateAngle();
						// Normalising by the base scale lets every later move multiply by the
						// absolute new scale.
						startVector.length /= pinchBaseScale;
					}
				} else if (!dragStarted) {
					// 恢复手指拖动操作
					dragStarted = true;
					// Re-anchors the finger and the image position from the view before any drag
					// delta is applied.
					lastPoint.x = event.getX();
					lastPoint.y = event.getY();
					imagePosition.x = imageView.getImageX();
					imagePosition.y = imageView.getImageY();
				} else if (!pinching) {
					// 执行拖动操作
					if (dragBy(event.getX(), event.getY())) {
						imageView.postInvalidate();
					}
				}
			}
		}

		// The event is always consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	protected final void onGestureEnd() {
		pinching = false;
		startDistance = 0.0F;
		// The next pinch starts from the scale reached now, and startDistance 0 forces it to
		// re-anchor.
		pinchBaseScale = currentScale;

		// Along an axis where the image fits inside the viewport, the image is recentred on the
		// viewport.
		if (!canScrollX) {
			imagePosition.x = centerX;
		}
		if (!canScrollY) {
			imagePosition.y = centerY;
		}

		clampPosition();

		// When the image fits on both axes, the scale snaps to fitWidthScale for landscape images
		// and to fitHeightScale otherwise.
		if (!canScrollX && !canScrollY) {
			// 图片不可移动，回到图片最佳展示比例
			if (imageView.isLandscape()) {
				currentScale = fitWidthScale;
				pinchBaseScale = fitWidthScale;
			} else {
				currentScale = fitHeightScale;
				pinchBaseScale = fitHeightScale;
			}
		}

		imageView.setScale(currentScale);
		imageView.setPosition(imagePosition.x, imagePosition.y);
		if (imageListener != null) {
			float px = imagePosition.x;
			float py = imagePosition.y;
		}

		imageView.postInvalidate();
	}

	/**
	 * Sets the scale, clamped to [minScale, maxScale]. The position moves to (newX, newY) only
	 * when no clamping happened. Bounds are then recomputed for the new scale before the view is
	 * updated.
	 */
	protected final void applyZoom(float newScale, float newX, float newY) {
		currentScale = newScale;
		if (currentScale > maxScale) {
			currentScale = maxScale;
		} else if (currentScale < minScale) {
			currentScale = minScale;
		} else {
			imagePosition.x = newX;
			imagePosition.y = newY;
		}

		updateBounds();
		imageView.setScale(currentScale);
		imageView.setPosition(imagePosition.x, imagePosition.y);
		if (imageListener != null) {
			float px = imagePosition.x;
			float py = imagePosition.y;
		}

		imageView.postInvalidate();
	}

	/**
	 * Moves the image by the finger delta from lastPoint, applied only on scrollable axes and then
	 * clamped. It returns true only when the delta is non-zero and at least one axis can scroll.
	 */
	protected final boolean dragBy(float x, float y) {

		currentPoint.x = x;
		currentPoint.y = y;
		float offsetY;
		float offsetX = currentPoint.x - lastPoint.x;
		offsetY = currentPoint.y - lastPoint.y;

		// 拖动的偏移量不为0时，控制画面随手指移动
		if (offsetX != 0.0F || offsetY != 0.0F) {

			if (canScrollX) {
				imagePosition.x += offsetX;
			}

			if (canScrollY) {
				imagePosition.y += offsetY;
			}

			clampPosition();
			// 重新设置当前坐标为手指坐标
			lastPoint.x = currentPoint.x;
			lastPoint.y = currentPoint.y;

			if (canScrollX || canScrollY) {
				imageView.setPosition(imagePosition.x, imagePosition.y);
				if (imageListener != null) {
					float px = imagePosition.x;
					float py = imagePosition.y;
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * Relies on bounds that updateBounds set for the current scale.
	 */
	private void clampPosition() {
		if (imagePosition.x < minX) {
			imagePosition.x = minX;
		} else if (imagePosition.x > maxX) {
			imagePosition.x = maxX;
		}

		if (imagePosition.y < minY) {
			imagePosition.y = minY;
		} else if (imagePosition.y > maxY) {
			imagePosition.y = maxY;
		}
	}

	/**
	 * For example, an imageWidth of 800 at scale 2 rounds to 1600, which is more than a viewport
	 * width of 1000. canScrollX becomes true, halfOverflow is 300, and with centerX 500 the range
	 * is 200 to 800.
	 */
	private void updateBounds() {
		int scaledWidth = Math.round((float) imageWidth * currentScale);
		int scaledHeight = Math.round((float) imageHeight * currentScale);
		canScrollX = scaledWidth > this.viewportWidth;
		canScrollY = scaledHeight > this.viewportHeight;
		float halfOverflow;
		if (canScrollX) {
			halfOverflow = (float) (scaledWidth - viewportWidth) / 2.0F;
			minX = centerX - halfOverflow;
			maxX = centerX + halfOverflow;
		}

		if (canScrollY) {
			halfOverflow = (float) (scaledHeight - viewportHeight) / 2.0F;
			minY = centerY - halfOverflow;
			maxY = centerY + halfOverflow;
		}
	}
}
