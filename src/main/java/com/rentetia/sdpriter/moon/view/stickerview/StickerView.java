/*
 * Lays an editable set of stickers over an image view: addSticker builds a drawable or text
 * sticker sized from the view width, onDraw paints every sticker in list order and outlines the
 * selected one with four corner icons, and onTouchEvent turns touches into select, drag, corner
 * scale, corner rotate, two-finger zoom and rotate, copy and delete. Each sticker keeps its own
 * Matrix and an eight-float corner array that updatePoints refreshes after every matrix change.
 * The icon hit tests, the border and the centre (midpoint of corners 0 and 4) all read that array.
 * currentSticker is the shared selection, and list order is paint order, so the last sticker is on
 * top. readAttributes must run before init, which builds the paint and icon bitmaps from the
 * values it reads.
 */
package com.rentetia.sdpriter.moon.view.stickerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rentetia.sdpriter.moon.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.FitDrawableRenderer;
import unnamed.GestureMath;
import unnamed.ScreenUtils;
import unnamed.Sticker;
import unnamed.TextSticker;

public class StickerView extends AppCompatImageView {
	/**
	 * Stroke paint for the selected sticker's outline; its width and colour come from the
	 * attributes read before init.
	 */
	private Paint borderPaint;

	/**
	 * Gesture chosen on ACTION_DOWN, or switched to DOUBLE_TOUCH by a second pointer, and read by
	 * the later MOVE and UP events; null until the first touch.
	 */
	private TouchState touchState;

	/**
	 * The selected sticker, or null; it receives every transform and is the only one drawn with an
	 * outline and icons.
	 */
	private Sticker currentSticker;
	/**
	 * Paint order as well as storage: later entries are drawn over earlier ones, and hit testing
	 * walks from the end.
	 */
	private ArrayList<Sticker> stickers;

	private float imageBeginScale;//初始的大小
	private int maxStickerCount;//最多添加的图片数量
	private float minStickerSizeScale;//允许缩放的最小尺寸比例

	private int closeIcon;
	private int rotateIcon;
	private int fanIcon;
	private int copyIcon;
	private Bitmap closeBitmap;
	private Bitmap rotateBitmap;
	private Bitmap fanBitmap;
	private Bitmap copyBitmap;
	private int iconSize;
	private int outLineWidth;
	private int outLineColor;
	private OperationListener listener;

	/**
	 * Time of the last press inside a sticker; starting at 0 means the first tap can never count
	 * as a double tap.
	 */
	private long lastClickTime = 0;
	/**
	 * True from a press inside a sticker until the first move, so ACTION_UP can tell a plain tap
	 * from a drag.
	 */
	private boolean touchingInside = false;

	/**
	 * Only one listener is held; null is allowed because every callback is guarded.
	 */
	public void setmClickListener(OperationListener listener) {
		this.listener = listener;
	}

	/**
	 * PRESS_* states are set when ACTION_DOWN lands on a corner icon of the selected sticker;
	 * DOUBLE_TOUCH only when both of the first two pointers land on stickers.
	 */
	public enum TouchState {
		TOUCHING_INSIDE,
		TOUCHING_OUTSIDE,
		PRESS_DELETE,
		PRESS_COPY,
		PRESS_ROTATE,
		PRESS_SCALE,
		DOUBLE_TOUCH
	}

	/**
	 * Delete and copy fire on ACTION_UP over the icon that was pressed, state changes at the end
	 * of a drag, scale or rotate, and double taps on ACTION_DOWN.
	 */
	public interface OperationListener {
		void onStickerDeleted(long oldId);
		void onStickerCopied(long oldId);
		void onTouchStateChanged(TouchState touchState);
		void onStickerDoubleTap();
	}

	public StickerView(Context context) {
		super(context);
		readAttributes(context, null);
		init();
	}

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		init();
	}

	public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		init();
	}

	/**
	 * Each icon is decoded from its resource id and rescaled to an iconSize square, so the drawn
	 * icons and their hit rectangles share that size.
	 */
	private void init() {
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(outLineWidth);
		borderPaint.setColor(outLineColor);

		Paint pentagonPaint = new Paint();
		pentagonPaint.setAntiAlias(true);
		pentagonPaint.setColor(Color.BLACK);
		pentagonPaint.setStyle(Paint.Style.FILL);
		stickers = new ArrayList<>();

		closeBitmap = BitmapFactory.decodeResource(getResources(), closeIcon);
		closeBitmap = Bitmap.createScaledBitmap(closeBitmap, iconSize, iconSize, true);

		rotateBitmap = BitmapFactory.decodeResource(getResources(), rotateIcon);
		rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, iconSize, iconSize, true);

        fanBitmap = BitmapFactory.decodeResource(getResources(), fanIcon);
        fanBitmap = Bitmap.createScaledBitmap(fanBitmap, iconSize, iconSize, true);

		copyBitmap = BitmapFactory.decodeResource(getResources(), copyIcon);
		copyBitmap = Bitmap.createScaledBitmap(copyBitmap, iconSize, iconSize, true);

		// Must exist before the first touch event, which writes it on every action and reads it on
		// ACTION_MOVE.
		lastTouchPoint = new PointF();
	}

	/**
	 * Any attribute left unset, or all of them with a null AttributeSet, falls back to the default
	 * given here; the TypedArray is recycled in finally even if a lookup throws.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StickerView);
		try {
			imageBeginScale = a.getFloat(R.styleable.StickerView_m_image_init_scale, 0.5f);
			maxStickerCount = a.getInt(R.styleable.StickerView_m_max_count, 20);
			minStickerSizeScale = a.getFloat(R.styleable.StickerView_m_image_min_size_scale, 0.20f);
			closeIcon = a.getResourceId(R.styleable.StickerView_m_close_icon, R.mipmap.m_moon_sticker_closed);
			rotateIcon = a.getResourceId(R.styleable.StickerView_m_rotate_icon, R.mipmap.m_moon_sticker_scale);
			fanIcon = a.getResourceId(R.styleable.StickerView_m_fan_icon, R.mipmap.m_moon_sticker_fan);
			copyIcon = a.getResourceId(R.styleable.StickerView_m_copy_icon, R.mipmap.m_moon_sticker_copy);
			iconSize = a.getDimensionPixelSize(R.styleable.StickerView_m_icon_size, dp2px(context, 26));
			outLineWidth = a.getDimensionPixelSize(R.styleable.StickerView_m_outline_width, dp2px(context, 1));
			outLineColor = a.getColor(R.styleable.StickerView_m_outline_color, Color.WHITE);
		} finally {
			a.recycle();
		}
	}

	/**
	 * 向 StickerView 中 添加一个图片
	 */
	public boolean addSticker(String name, Drawable drawable) {
		// Refuses once the list holds maxStickerCount stickers, returning false and leaving the
		// selection unchanged.
		if (stickers.size() >= maxStickerCount) {
			return false;
		}
		// Example: a 1080 px wide view with imageBeginScale 0.5 gives a 540 by 270 box; the height
		// is always half the width.
		int scaleWidth = (int) (getStickerViewW() * imageBeginScale);
		int scaleHeight = (int) (scaleWidth * 0.5f);
		FitDrawableRenderer drawableSticker = new FitDrawableRenderer(drawable, getStickerViewW(), scaleWidth, scaleHeight);
		drawableSticker.setTabId(name);
		setPreMatrix(drawableSticker);
		stickers.add(drawableSticker);
		// The new sticker becomes the selection, so the next one added is offset from it.
		currentSticker = drawableSticker;
		invalidate();
		return true;
	}

	/**
	 * Starts the new sticker from a copy of the selected sticker's matrix moved 20 px right and
	 * down, so repeated adds cascade instead of stacking exactly, and marks it initialized so
	 * drawStickers does not centre it. With no selection the sticker stays uninitialized and is
	 * centred on its first draw.
	 */
	private void setPreMatrix(Sticker sticker) {
		if (currentSticker != null) {
			Matrix preSticker = currentSticker.getMatrix();
			Matrix prematrix = new Matrix(preSticker);
			prematrix.postTranslate(20, 20);
			sticker.setMatrix(prematrix);
			sticker.updatePoints();
			sticker.setInitialized(true);
		}

	}

	/**
	 * 向 StickerView 中 添加一个文字贴纸
	 */
	public boolean addSticker(AppCompatTextView appCompatTextView) {
		// Same limit, sizing and placement as the drawable version; the text sticker gets no tab
		// id.
		if (stickers.size() >= maxStickerCount) {
			return false;
		}
		int scaleWidth = (int) (getStickerViewW() * imageBeginScale);
		int scaleHeight = (int) (scaleWidth * 0.5f);
		TextSticker textSticker = new TextSticker(appCompatTextView, scaleWidth, scaleHeight);
		setPreMatrix(textSticker);
		stickers.add(textSticker);

		currentSticker = textSticker;
		invalidate();
		return true;
	}

	/**
	 * 获取当前View的宽度，未测量时取屏幕宽度
	 */
	private int getStickerViewW() {
		// Before the first measure pass the width is 0, so stickers added during setup are sized
		// against the screen width instead.
		return getMeasuredWidth() > 0 ? getMeasuredWidth() : ScreenUtils.getScreenWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The underlying image is drawn first so the stickers paint on top of it.
		super.onDraw(canvas);
		drawStickers(canvas);

	}

	/**
	 * 绘制 StickerView 中的所有图片
	 */
	private void drawStickers(Canvas canvas) {
		for (Sticker sticker : stickers) {
			if (!sticker.isInitialized()) {
				// Half the starting diagonal times minStickerSizeScale: a 400 by 300 sticker has a
				// 500 diagonal, so with 0.2 the floor is 50, compared later against the
				// centre-to-corner distance when shrinking.
				sticker.setMinSize((float) Math.sqrt(sticker.getWidth() * sticker.getWidth() + sticker.getHeight() * sticker.getHeight()) * minStickerSizeScale / 2);
				// Centres the sticker in the measured view on its first draw. Stickers that
				// setPreMatrix already marked initialized skip this block, so they are neither
				// centred nor given a minimum size here.
				sticker.getMatrix().postTranslate((getMeasuredWidth() - sticker.getWidth()) / 2.0f, (getMeasuredHeight() - sticker.getHeight()) / 2.0f);
				sticker.updatePoints();
				sticker.setInitialized(true);
			}
			sticker.draw(canvas);
			if (sticker == currentSticker) {
				// The four lines join corners 0, 2, 4 and 6 as a closed loop around the sticker.
				float[] stickerPoints = currentSticker.getPoints();

				canvas.drawLine(stickerPoints[0], stickerPoints[1], stickerPoints[2],
						stickerPoints[3], borderPaint);
				canvas.drawLine(stickerPoints[2], stickerPoints[3], stickerPoints[4],
						stickerPoints[5], borderPaint);
				canvas.drawLine(stickerPoints[4], stickerPoints[5], stickerPoints[6],
						stickerPoints[7], borderPaint);
				canvas.drawLine(stickerPoints[6], stickerPoints[7], stickerPoints[0],
						stickerPoints[1], borderPaint);
				drawIcons(sticker, canvas);
			}
		}
	}

	/**
	 * 绘制关闭、缩放、旋转和复制按钮
	 */
	private void drawIcons(Sticker sticker, Canvas canvas) {
		// Each icon is centred on a corner: copy on 0, close on 2, rotateBitmap on 4 and fanBitmap
		// on 6. The isIn*Icon tests build the same rectangles, so a change here must be mirrored
		// there.
		canvas.drawBitmap(closeBitmap, sticker.getPoints()[2] - closeBitmap.getWidth() / 2, sticker.getPoints()[3] - closeBitmap.getHeight() / 2, null);
		canvas.drawBitmap(rotateBitmap, sticker.getPoints()[4] - rotateBitmap.getWidth() / 2, sticker.getPoints()[5] - rotateBitmap.getHeight() / 2, null);
		canvas.drawBitmap(fanBitmap, sticker.getPoints()[6] - fanBitmap.getWidth() / 2, sticker.getPoints()[7] - fanBitmap.getHeight() / 2, null);
		canvas.drawBitmap(copyBitmap, sticker.getPoints()[0] - copyBitmap.getWidth() / 2, sticker.getPoints()[1] - copyBitmap.getHeight() / 2, null);
	}

	/**
	 * Finger spacing from the previous two-finger event; 0 means no baseline yet, so
	 * zoomAndRotateSticker only records the new spacing.
	 */
	private float lastSpacing;
	private PointF lastTouchPoint;
	private float lastAngle;

	/**
	 * Pivot for two-finger scale and rotate, captured once on ACTION_POINTER_DOWN and reused for
	 * the rest of the gesture.
	 */
	private PointF midPoint = new PointF();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Centre of the selected sticker as the midpoint of diagonal corners 0 and 4; stays 0,0
		// with no selection, when every icon test fails anyway.
		float cX = 0;
		float cY = 0;
		float nowX = event.getX(0);
		float nowY = event.getY(0);
		if (currentSticker != null) {
			cX = (currentSticker.getPoints()[0] + currentSticker.getPoints()[4]) / 2;
			cY = (currentSticker.getPoints()[1] + currentSticker.getPoints()[5]) / 2;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Icon tests run only against the selected sticker and in this order, so where
				// icons overlap on a small sticker the earlier test wins; missing every icon falls
				// through to picking a sticker under the finger.
				if (isInCopyIcon(nowX, nowY)) {
					touchState = TouchState.PRESS_COPY;
				}
				else if (isInRotateIcon(nowX, nowY)) {
					// Seeds the rotation baseline so the first move rotates by the angle change
					// rather than being skipped.
					lastRotation = GestureMath.INSTANCE.angle(nowX, nowY, cX, cY);
					touchState = TouchState.PRESS_ROTATE;
				}
				else if (isInDeleteIcon(nowX, nowY)) {
					touchState = TouchState.PRESS_DELETE;
				}
				else if (isInScaleIcon(nowX, nowY)) {
					touchState = TouchState.PRESS_SCALE;
				} else if (selectStickerAt(nowX, nowY)) {
					touchingInside = true;
					touchState = TouchState.TOUCHING_INSIDE;
					// 300ms 内再次按下视为双击
					boolean isDoubleTap = (System.currentTimeMillis() - lastClickTime) < 300;
					if (isDoubleTap) {
						if (listener != null) {
							listener.onStickerDoubleTap();
						}
					}
					lastClickTime = System.currentTimeMillis();
				} else {
					touchState = TouchState.TOUCHING_OUTSIDE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = nowX - lastTouchPoint.x;
				float dy = nowY - lastTouchPoint.y;
				if (touchState == TouchState.PRESS_ROTATE) {
					// Any movement clears touchingInside, so the UP that follows is reported as a
					// drag.
					touchingInside = false;
					 rotateSticker(nowX, nowY);
					invalidate();
				}
				if (touchState == TouchState.PRESS_SCALE) {
					touchingInside = false;
					scaleSticker(nowX, nowY);
					invalidate();
				}
				if (touchState == TouchState.DOUBLE_TOUCH) {
					touchingInside = false;
					zoomAndRotateSticker(event);
					invalidate();
				}
				if (touchState == TouchState.TOUCHING_INSIDE) {
					touchingInside = false;
					translateSticker(dx, dy);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				midPoint = getMidPoint(event);
				lastSpacing = GestureMath.INSTANCE.spacing(event);
				lastAngle = GestureMath.INSTANCE.rotation(event);
				// Each hit re-selects and raises the sticker under that pointer, so the selection
				// ends on the one under the second finger.
				if (selectStickerAt(event.getX(0), event.getY(0))) {
				if (selectStickerAt(event.getX(1), event.getY(1))) {
					touchState = TouchState.DOUBLE_TOUCH;
				}}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Clearing the baselines makes the next two-finger move only re-seed them instead
				// of jumping; touchState stays DOUBLE_TOUCH, and zoomAndRotateSticker ignores
				// single-pointer moves.
				lastSpacing = 0;
				lastAngle = 0;
				break;
			case MotionEvent.ACTION_UP:
				if (touchState == TouchState.PRESS_DELETE) {
					// Deletion happens only if the finger is still over the close icon on release,
					// so sliding off cancels it; currentSticker is non-null here because the icon
					// test requires a selection.
					if (isInDeleteIcon(nowX, nowY)) {
						long oldId = currentSticker.getLayerId();
						stickers.remove(currentSticker);
						currentSticker = null;
						invalidate();
						if (listener != null) {
							listener.onStickerDeleted(oldId);
						}
					}
				}else if (touchState == TouchState.PRESS_COPY) {
					if (isInCopyIcon(nowX, nowY)) {
						long oldId = currentSticker.getLayerId();
						// The copy is appended, so it paints on top and becomes the selection; the
						// listener gets the id of the source sticker.
						stickers.add(currentSticker.copy(true));
						currentSticker = stickers.get(stickers.size() - 1);
						invalidate();
						if (listener != null) {
							listener.onStickerCopied(oldId);
						}
					}
				}else if (touchState == TouchState.TOUCHING_INSIDE||touchState == TouchState.PRESS_SCALE ||
						touchState == TouchState.PRESS_ROTATE) {
					lastRotation = 0;
					// A press inside a sticker with no movement is a tap and is not reported;
					// drags, corner scales and corner rotates are.
					if (!(touchState == TouchState.TOUCHING_INSIDE && touchingInside)) {
						if (listener != null) {
							listener.onTouchStateChanged(touchState);
						}
					}
				} else if (touchState == TouchState.TOUCHING_OUTSIDE) {
					// Tapping empty space clears the selection, hiding the outline and icons.
					currentSticker = null;
					invalidate();
				}

				break;

		}
		// Runs after every action, so the DOWN position becomes the baseline for the first MOVE
		// delta.
		lastTouchPoint.x = nowX;
		lastTouchPoint.y = nowY;
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Scales by the ratio of finger spacings and rotates by the change in finger angle, both about
	 * the stored pivot; spacing going from 200 to 220 scales by 1.1. Growing always applies,
	 * shrinking only while the centre-to-corner distance still exceeds minSize.
	 */
	private void zoomAndRotateSticker(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return;
		}
		float cX = (currentSticker.getPoints()[0] + currentSticker.getPoints()[4]) / 2;
		float cY = (currentSticker.getPoints()[1] + currentSticker.getPoints()[5]) / 2;
		float distance = distance(cX, cY, currentSticker.getPoints()[4], currentSticker.getPoints()[5]);

		float nowSpacing = GestureMath.INSTANCE.spacing(event);
		float nowAngle = GestureMath.INSTANCE.rotation(event);

		if (lastSpacing != 0) {
			Matrix moveMatrix = currentSticker.getMatrix();
			if (nowSpacing - lastSpacing > 0) {
				moveMatrix.postScale(nowSpacing / lastSpacing, nowSpacing / lastSpacing, midPoint.x, midPoint.y);
			} else {
				if (distance > currentSticker.minSize()) {
					moveMatrix.postScale(nowSpacing / lastSpacing, nowSpacing / lastSpacing, midPoint.x, midPoint.y);
				}
			}

			moveMatrix.postRotate(nowAngle - lastAngle, midPoint.x, midPoint.y);

			currentSticker.updatePoints();
		}
		lastSpacing = nowSpacing;
		lastAngle = nowAngle;
	}

	/**
	 * Touch angle around the sticker centre from the previous rotate move; exactly 0 is treated as
	 * no baseline.
	 */
	private float lastRotation;

	/**
	 * 绕中心旋转选中的图片
	 */
	private void rotateSticker(float nowX, float nowY) {
		float cX = (currentSticker.getPoints()[0] + currentSticker.getPoints()[4]) / 2;
		float cY = (currentSticker.getPoints()[1] + currentSticker.getPoints()[5]) / 2;

		// The change in angle between moves goes to postRotate, which takes degrees; 30 then 35
		// rotates by 5 about the centre.
		float nowAngle = GestureMath.INSTANCE.angle(nowX, nowY, cX, cY);
		if (lastRotation != 0) {

			currentSticker.getMatrix().postRotate(nowAngle - lastRotation, cX, cY);
			currentSticker.updatePoints();
		}
		lastRotation = nowAngle;
	}

	/**
	 * 按触点到中心的距离缩放选中的图片
	 */
	private void scaleSticker(float nowX, float nowY) {
		float cX = (currentSticker.getPoints()[0] + currentSticker.getPoints()[4]) / 2;
		float cY = (currentSticker.getPoints()[1] + currentSticker.getPoints()[5]) / 2;

		float distance = distance(cX, cY, nowX, nowY);
		// min is the current centre-to-corner distance, half the diagonal from corner 4 to corner
		// 0, so scaling by distance/min puts the corner under the finger: min 100 with the finger
		// 150 from the centre scales by 1.5.
		float min = distance(currentSticker.getPoints()[4], currentSticker.getPoints()[5],
				currentSticker.getPoints()[0], currentSticker.getPoints()[1]) / 2;

		// Changes of 10 px or less are ignored, so min 100 with the finger at 105 does nothing;
		// shrinking applies only while the finger stays farther than minSize from the centre.
		if (Math.abs(distance - min) > 10 && (distance > min || distance > currentSticker.minSize())) {
			Matrix matrix = currentSticker.getMatrix();
			float value = distance / min;
			matrix.postScale(value, value, cX, cY);
			currentSticker.updatePoints();
		}
	}

	/**
	 * 普通距离算法
	 */
	private float distance(float x, float y, float x2, float y2) {
		// The length of a straight two-point path equals the Euclidean distance between the
		// points.
		Path distancePath = new Path();
		distancePath.moveTo(x, y);
		distancePath.lineTo(x2, y2);
		PathMeasure pathMeasure = new PathMeasure(distancePath, false);
		return pathMeasure.getLength();
	}

	/**
	 * 中点
	 */
	protected PointF getMidPoint(MotionEvent event) {
		// Writes into and returns the shared midPoint field rather than a new object; with fewer
		// than two pointers it yields 0,0.
		if (event == null || event.getPointerCount() < 2) {
			midPoint.set(0, 0);
			return midPoint;
		}
		try {
			float x = (event.getX(0) + event.getX(1)) / 2;
			float y = (event.getY(0) + event.getY(1)) / 2;
			midPoint.set(x, y);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return midPoint;
	}

	/**
	 * 判断点击事件是否在缩放按钮上
	 */
	private boolean isInScaleIcon(float x, float y) {
		// Every icon test returns false with no selection, so icons act only on the selected
		// sticker.
		if (currentSticker == null) {
			return false;
		}
		// Hit area for the scale action is the rotateBitmap rectangle drawn on corner 4.
		RectF rectF = new RectF(currentSticker.getPoints()[4] - rotateBitmap.getWidth() / 2,
				currentSticker.getPoints()[5] - rotateBitmap.getHeight() / 2,
				currentSticker.getPoints()[4] + rotateBitmap.getWidth() / 2,
				currentSticker.getPoints()[5] + rotateBitmap.getHeight() / 2);
		return rectF.contains(x, y);
	}

	/**
	 * 判断点击事件是否在删除按钮上
	 */
	private boolean isInDeleteIcon(float x, float y) {
		if (currentSticker == null) {
			return false;
		}
		RectF rectF = new RectF(currentSticker.getPoints()[2] - closeBitmap.getWidth() / 2,
				currentSticker.getPoints()[3] - closeBitmap.getHeight() / 2,
				currentSticker.getPoints()[2] + closeBitmap.getWidth() / 2,
				currentSticker.getPoints()[3] + closeBitmap.getHeight() / 2);
		return rectF.contains(x, y);
	}

	/**
	 * 判断点击事件是否在复制按钮上
	 */
	private boolean isInCopyIcon(float x, float y) {
		if (currentSticker == null) {
			return false;
		}
		RectF rectF = new RectF(currentSticker.getPoints()[0] - copyBitmap.getWidth() / 2,
				currentSticker.getPoints()[1] - copyBitmap.getHeight() / 2,
				currentSticker.getPoints()[0] + copyBitmap.getWidth() / 2,
				currentSticker.getPoints()[1] + copyBitmap.getHeight() / 2);
		return rectF.contains(x, y);
	}

	/**
	 * 判断点击事件是否在旋转按钮上
	 */
	private boolean isInRotateIcon(float x, float y) {
		if (currentSticker == null) {
			return false;
		}
		// Hit area for the rotate action is the fanBitmap rectangle drawn on corner 6.
		RectF rectF = new RectF(currentSticker.getPoints()[6] - fanBitmap.getWidth() / 2,
				currentSticker.getPoints()[7] - fanBitmap.getHeight() / 2,
				currentSticker.getPoints()[6] + fanBitmap.getWidth() / 2,
				currentSticker.getPoints()[7] + fanBitmap.getHeight() / 2);
		return rectF.contains(x, y);
	}

	/**
	 * 移动选中的图片
	 */
	private void translateSticker(float dx, float dy) {
		if (currentSticker != null) {
			// postTranslate applies after the existing transform, so the move is in screen pixels
			// whatever the sticker's rotation or scale.
			currentSticker.getMatrix().postTranslate(dx, dy);
			currentSticker.updatePoints();
		}
	}

	/**
	 * 选中图片
	 */
	private boolean selectStickerAt(float x, float y) {
		// Walks from the topmost sticker down, so overlapping stickers resolve to the one drawn
		// last. Each outline is clipped to the view bounds and tested at truncated integer
		// coordinates; an empty list returns false.
		int len = stickers.size();
		Region region = new Region(0, 0, getMeasuredWidth(), getMeasuredHeight());

		Region wRegion = new Region();
		for (int i = len - 1; i >= 0 && i < len; i--) {
			Sticker sticker = stickers.get(i);
			wRegion.setEmpty();
			wRegion.setPath(sticker.outlinePath(), region);
			if (wRegion.contains((int)x, (int)y)) {
				currentSticker = sticker;
				// The hit sticker swaps places with the top one, bringing it to the front, while
				// the former top sticker takes its old slot.
				Collections.swap(stickers, i, stickers.size() - 1);
				return true;
			}
		}
		return false;
	}

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    /**
     * Checked only when adding, so lowering it leaves existing stickers in place.
     */
    public void setMaxStickerCount(int maxStickerCount) {
        this.maxStickerCount = maxStickerCount;
    }

    public float getMinStickerSizeScale() {
        return minStickerSizeScale;
    }

    /**
     * Read only when an uninitialized sticker is first drawn, so existing stickers keep their
     * floor.
     */
    public void setMinStickerSizeScale(float minStickerSizeScale) {
        this.minStickerSizeScale = minStickerSizeScale;
    }

    public float getImageBeginScale() {
        return imageBeginScale;
    }

    public void setImageBeginScale(float imageBeginScale) {
        this.imageBeginScale = imageBeginScale;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    /**
     * Only stores the id; the icon bitmaps were already decoded in init from the earlier value.
     */
    public void setCloseIcon(int closeIcon) {
        this.closeIcon = closeIcon;
    }

    public int getRotateIcon() {
        return rotateIcon;
    }

    public void setRotateIcon(int rotateIcon) {
        this.rotateIcon = rotateIcon;
    }

	public int getIconSize() {
		return iconSize;
	}

	/**
	 * Only stores the size; the icon bitmaps were scaled in init, and the hit tests use their
	 * actual size.
	 */
	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public int getOutLineWidth() {
		return outLineWidth;
	}

	/**
	 * The border paint was built in init, so this value and the colour below take effect there
	 * only.
	 */
	public void setOutLineWidth(int outLineWidth) {
		this.outLineWidth = outLineWidth;
	}

	public int getOutLineColor() {
		return outLineColor;
	}

	public void setOutLineColor(int outLineColor) {
		this.outLineColor = outLineColor;
	}

	public int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 26 dp at density 2.625 is 68.25, giving
		// 68.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Null when nothing is selected, such as after a delete or a tap on empty space.
	 */
	public Sticker getCurrentSticker() {
		return currentSticker;
	}
}
