/*
 * Lets the user drag and pinch an image behind a fixed crop rectangle, then saves the part the
 * rectangle covers. imageHandler receives the crop Rect, decodes the bitmap once, picks a starting
 * scale and centres the image on the rect. Touch events rebuild the matrices and drawImage renders
 * them; on release, zoomToFit and translateIntoBounds push the image back over the rect. The
 * title's right button runs saveCroppedImage. The touch and save paths read sourceBitmap and
 * originalRect, which only that handler message sets.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.CaptureView;

import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.BitmapUtils;
import unnamed.LogUtils;

/**
 * Crop screen. It reads the image path from extra "userSelectPath" and writes the cropped PNG to
 * "saveSelectPath". It returns RESULT_OK with an empty Intent, so the caller must read the file
 * itself; if the PNG could not be written it returns RESULT_CANCELED.
 */
public class CutOutImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cutout_image_activity);
		initViews();
	}


	private String imagePath, savePath;

	private CaptureView captureView;

	private ImageView imageView;

	/**
	 * Used only when the bitmap is at least three times the crop rect on some axis, to stretch
	 * each axis to the screen.
	 */
	private int screenWidth, screenHeight;

	/**
	 * originalRect is the rect as the handler received it and the reference for all fitting.
	 * cropRect is reset to it on each touch-down and shifted into imageView coordinates on
	 * release; that shifted region is what gets saved.
	 */
	private Rect cropRect, originalRect;

	/**
	 * resultBitmap holds the latest view-sized rendering from drawImage, and the save step crops
	 * from it.
	 */
	Bitmap sourceBitmap, resultBitmap;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * pinchDistance is the finger spacing when the second finger lands and is the divisor of the
	 * pinch scale; oldDistance keeps the first such spacing of a gesture and is reset to 0 on
	 * release.
	 */
	float pinchDistance = 1f;
	private float oldDistance;

	/**
	 * displayMatrix is what gets drawn. Each move rebuilds workMatrix from the savedMatrix
	 * snapshot taken when the gesture began, so offsets do not pile up per event; the fit steps
	 * then post further changes onto workMatrix.
	 */
	Matrix displayMatrix = new Matrix();
	Matrix workMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	/**
	 * 0 means no gesture, 1 a one-finger drag, 2 a pinch; MOVE events in mode 0 are ignored.
	 */
	int touchMode = 0;
	boolean dirty = false;

	/**
	 * These pick the correction that runs on release: drag moves set isTranslating and pinch moves
	 * set isScaling, each clearing the other.
	 */
	private Boolean isTranslating = false;

	private Boolean isScaling = true;

	private void initViews()
	{
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		imagePath = getIntent().getStringExtra("userSelectPath");
		savePath = getIntent().getStringExtra("saveSelectPath");
		imageView = (ImageView) findViewById(R.id.iv_me);
		captureView = (CaptureView) findViewById(R.id.capture);
		captureView.setHandler(imageHandler);
		displayMatrix = new Matrix();
		CTitle title = (CTitle) findViewById(R.id.cTitle);
		title.setRightTextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCroppedImage();
			}
		});
		title.setRightText(getString(R.string.used));
		imageView.setOnTouchListener(new View.OnTouchListener() {
			float x_down = 0;
			float y_down = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Start from a fresh copy, since the previous release shifted cropRect into
					// view coordinates.
					cropRect = new Rect(originalRect);
					touchMode = 1;
					x_down = event.getX();
					LogUtils.logError("x_down", x_down + "");
					y_down = event.getY();
					LogUtils.logError("y_down", y_down + "");
					LogUtils.logError("event.getY()", event.getRawY() + "");
					// MOVE applies the finger offset from x_down/y_down to this snapshot.
					savedMatrix.set(displayMatrix);
					break;
				case MotionEvent.ACTION_UP:
					zoomToFit();
					int cutWidth, cutHeight;
					// This acts only when isTranslating is set, either by a drag or by zoomToFit
					// finding the image larger than the rect.
					translateIntoBounds();
					oldDistance = 0;
					touchMode = 0;

					cutWidth = cropRect.width();
					cutHeight = cropRect.height();
					// Subtract the view's offset in its parent while keeping the size. A 300x300
					// rect at 90,200 with the view at (0,150) becomes 90,50 to 390,350.
					cropRect.left -= v.getLeft();
					cropRect.top -= v.getTop();
					cropRect.right = cutWidth + cropRect.left;
					cropRect.bottom = cutHeight + cropRect.top;

					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Mode 0 stops MOVE handling until the next ACTION_DOWN, so lifting one finger
					// of a pinch freezes the image.
					touchMode = 0;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					touchMode = 2;
					// This midpoint is also the pivot that zoomToFit scales about later.
					pinchDistance = spacing(event);
					if (oldDistance == 0) {
						oldDistance = pinchDistance;
						LogUtils.logError("oldDistSpac", pinchDistance + "");
					}
					savedMatrix.set(displayMatrix);
					midPoint(midPoint, event);
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 2) {
						// pinch zooming
						isTranslating = false;
						isScaling = true;
						workMatrix.set(savedMatrix);
						// Fingers moving from 100 to 150 apart give a scale of 1.5, applied about
						// the starting midpoint.
						float scale = spacing(event) / pinchDistance;
						workMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
						displayMatrix.set(workMatrix);
						drawImage();

					} else if (touchMode == 1) {
						isTranslating = true;
						isScaling = false;
						workMatrix.set(savedMatrix);
						float x = event.getX();
						float y = event.getY();
						workMatrix.postTranslate(x - x_down, y - y_down);
						displayMatrix.set(workMatrix);
						drawImage();
					}

					break;
				}
				// Returning true claims the gesture, so MOVE and UP events keep arriving.
				return true;
			}
		});
	}

	/**
	 * After a pinch, if the image is larger than the rect both ways, this only shifts it back over
	 * the rect. Otherwise it enlarges the image so that it covers the rect.
	 */
	private void zoomToFit() {
		float[] values = new float[9];
		workMatrix.getValues(values);
		float x00 = 0f;
		float y00 = 0f;
		float x01 = 0f;
		float y01 = (float) sourceBitmap.getHeight();
		float x10 = (float) sourceBitmap.getWidth();
		float y10 = 0f;
		// The values are scaleX, skewX, transX, skewY, scaleY, transY. A 512x384 bitmap at scale 3
		// with translation (-528,-226) spans x -528..1008 and y -226..926.
		float new_y00 = x00 * values[3] + y00 * values[4] + values[5];
		float new_x01 = x01 * values[0] + y01 * values[1] + values[2];
		float new_x10 = x10 * values[0] + y10 * values[1] + values[2];
		// the bottom edge is derived from the vertical scale
		float new_y11 = y01 * values[4] + values[5];
		float imageLeftBound = new_x01;
		float imageRightBound = new_x10;
		float imageTopBound = new_y00;
		float imageBottomBound = new_y11;
		boolean isNeedScale = false;
		Rect rect = new Rect(originalRect);
		float maxScale = 0f;
		if (isScaling) {
			ArrayList<Float> list = new ArrayList<Float>();
			if (rect.width() < (imageRightBound - imageLeftBound)
					&& rect.height() < (imageBottomBound - imageTopBound)) {
				isTranslating = true;
				translateIntoBounds();
			} else {
				// Each overhang branch adds two gaps, each doubled and divided by the image width
				// or height; negative values never win because maxScale starts at 0.
				if (rect.top < imageTopBound) {// top
					float w = imageRightBound - imageLeftBound, h = imageBottomBound - imageTopBound;
					float d = (imageLeftBound - rect.left) * 2 / w;
					list.add(d);
					d = (imageTopBound - rect.top) * 2 / h;
					list.add(d);
					isNeedScale = true;
				}
				if (rect.right > imageRightBound) {// right
					float w = imageRightBound - imageLeftBound, h = imageBottomBound - imageTopBound;
					float d = (rect.top - imageTopBound) * 2 / h;
					list.add(d);

					d = (rect.right - imageRightBound) * 2 / w;
					list.add(d);

					isNeedScale = true;
				}
				if (rect.left < imageLeftBound) {// left
					float w = imageRightBound - imageLeftBound, h = imageBottomBound - imageTopBound;
					float d = (imageLeftBound - rect.left) * 2 / w;
					list.add(d);

					d = (rect.bottom - imageBottomBound) * 2 / h;
					list.add(d);

					isNeedScale = true;
				}
				if (rect.bottom > imageBottomBound) {// bottom
					float w = imageRightBound - imageLeftBound, h = imageBottomBound - imageTopBound;
					float d = (rect.left - imageLeftBound) * 2 / w;
					list.add(d);

					d = (rect.bottom - imageBottomBound) * 2 / h;
					list.add(d);
					isNeedScale = true;
				}
				if (isNeedScale) {
					for (int j = 0; j < list.size(); j++) {
						maxScale = list.get(j) > maxScale ? list.get(j) : maxScale;
					}
					// The factor is 1 plus the largest ratio plus 0.2, rounded up to hundredths,
					// so a ratio of 0.5 gives 1.7. The string round trip only turns the rounded
					// double into a float.
					maxScale += 1;

					maxScale += 0.2;
					float num = Float
							.parseFloat(String.valueOf(Math
									.ceil(maxScale * 100.0f)
									/ 100));

					workMatrix.postScale(num, num, midPoint.x,
							midPoint.y);
					displayMatrix.set(workMatrix);
					drawImage();

				}
			}
		}

	}

	/**
	 * Moves the image by the gap wherever originalRect sticks out past it, so the two edges meet.
	 * When both opposite sides stick out, bottom overrides top and right overrides left.
	 */
	private void translateIntoBounds() {
		if (isTranslating) {

			float[] values = new float[9];
			workMatrix.getValues(values);
			float x00 = 0f;
			float y00 = 0f;
			float x01 = 0f;
			float y01 = (float) sourceBitmap.getHeight();
			float x10 = (float) sourceBitmap.getWidth();
			float y10 = 0f;

			float new_y00 = x00 * values[3] + y00 * values[4] + values[5];
			float new_x01 = x01 * values[0] + y01 * values[1] + values[2];
			float new_x10 = x10 * values[0] + y10 * values[1] + values[2];
			// the bottom edge is derived from the vertical scale
			float new_y11 = y01 * values[4] + values[5];

			float imageLeftBound = new_x01;
			float imageRightBound = new_x10;
			float imageTopBound = new_y00;
			float imageBottomBound = new_y11;

			float deltaX = 0f, deltaY = 0f;
			Rect rect = new Rect(originalRect);

			// shift the image so that it covers the crop rect
			if (rect.top < imageTopBound)
				deltaY = imageTopBound - rect.top;

			if (rect.bottom > imageBottomBound)
				deltaY = -1 * (rect.bottom - imageBottomBound);
			if (rect.left < imageLeftBound)
				deltaX = imageLeftBound - rect.left;
			if (rect.right > imageRightBound)
				deltaX = -1 * (rect.right - imageRightBound);
			// The deltas are negated here: an image top at 250 with the rect top at 200 gives
			// deltaY 50, which lifts the image by 50.
			workMatrix.postTranslate(-1 * deltaX, -1 * deltaY);
			displayMatrix.set(workMatrix);
			drawImage();
		}
	}

	public void loadSourceBitmap() {
		sourceBitmap = BitmapUtils.decodeSampledBitmap(imagePath, 512);
	}

	private int loadCount = 0;
	private final Handler imageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				// Decode the file only on the first message; later rect messages reuse the bitmap
				// and just redo the placement.
				if (loadCount == 0) {
					loadSourceBitmap();
				}
				loadCount++;
				float scalex;
				float scaley;
				cropRect = (Rect) msg.obj;
				originalRect = new Rect(cropRect);
				// A 512x384 bitmap against a 300x300 rect gives 1.71 and 1.28. Both are under 3,
				// so the image gets a uniform scale of 3.
				scalex = (float) sourceBitmap.getWidth()
						/ (float) (cropRect.right - cropRect.left);
				scaley = (float) sourceBitmap.getHeight()
						/ (float) (cropRect.bottom - cropRect.top);
				if (scalex < 3 && scaley < 3) {
					scalex = scaley = 3;
				} else {
					scalex = (float) screenWidth
						/ (float) sourceBitmap.getWidth();
				scaley = (float) screenHeight
						/ (float) sourceBitmap.getHeight();
				}
				// setScale drops any earlier pose. isTranslating starts true, so a plain tap also
				// runs translateIntoBounds.
				displayMatrix.setScale(scalex, scaley);
				workMatrix.set(displayMatrix);
				isTranslating = true;
				centerRect();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Left empty: this screen does nothing with network results.
	 */
	@Override
	public void netFinishOk(String tag, BaseRes obj, String msg, boolean isCache) {

	}

	/**
	 * Distance between the first two pointers: fingers at (0,0) and (30,40) are 50 apart.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		point.set(x, y);
	}

	/**
	 * Renders the source through displayMatrix into a new bitmap the size of imageView, shows it,
	 * and keeps it as resultBitmap. A new bitmap is allocated on every call, including every MOVE.
	 */
	public Bitmap drawImage() {
		resultBitmap = Bitmap.createBitmap(imageView.getWidth(),
				imageView.getHeight(), Bitmap.Config.ARGB_8888);// 创建一个与控件大小相同的位图
		Canvas cv = new Canvas(resultBitmap);

		cv.drawBitmap(sourceBitmap, displayMatrix, null);// 画上去

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 恢复
		imageView.setImageBitmap(resultBitmap);
		return resultBitmap;
	}

	// 将截图保存到本地
	private void saveCroppedImage() {

		// cropRect serves as the source region. After a release it is in imageView coordinates;
		// before any release it is still the rect the handler received.
		Rect dstRect = cropRect;
		int width = dstRect.width();
		int height = dstRect.height();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect rect = new Rect(0, 0, width, height);

		// Without any drawImage call, the decoded source is used, and scaleBitmap stretches it to
		// the view size.
		if (resultBitmap == null) {
			resultBitmap = sourceBitmap;
		}
		resultBitmap = scaleBitmap(resultBitmap);
		canvas.drawBitmap(resultBitmap, dstRect, rect, null);
		boolean saved = false;
		try {
			FileOutputStream out = new FileOutputStream(savePath);

			// PNG is lossless, so quality 90 is ignored. A false return or an exception gives
			// RESULT_CANCELED.
			saved = output.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
		}
		// Both are recycled just before finish(), and no code after this uses them.
		if (!resultBitmap.isRecycled()) {
			resultBitmap.recycle();
		}
		if (!sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}

		Intent mIntent = new Intent();
		setResult(saved ? RESULT_OK : RESULT_CANCELED, mIntent);
		finish();
	}

	/**
	 * Stretches each axis separately to imageView's size: 512x384 into a 1080x1200 view scales by
	 * about 2.11 and 3.13. A bitmap from drawImage scales by 1.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		int newWidth = imageView.getWidth();
		int newHeight = imageView.getHeight();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / w;
		float scaleHeight = ((float) newHeight) / h;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * Aligns the image centre with the rect centre. For a 1536x1152 image at the origin and a
	 * 300x300 rect at 90,200, the half-excess is 618 and 426 and the shifts are -528 and -226.
	 * Both centres then land on (240,350).
	 */
	private void centerRect() {
		float[] values = new float[9];
		workMatrix.getValues(values);
		float x00 = 0f;
		float y00 = 0f;
		float x01 = 0f;
		float y01 = (float) sourceBitmap.getHeight();
		float x10 = (float) sourceBitmap.getWidth();
		float y10 = 0f;
		float new_y00 = x00 * values[3] + y00 * values[4] + values[5];
		float new_x01 = x01 * values[0] + y01 * values[1] + values[2];
		float new_x10 = x10 * values[0] + y10 * values[1] + values[2];
		// the bottom edge is derived from the vertical scale
		float new_y11 = y01 * values[4] + values[5];

		float imageLeftBound = new_x01;
		float imageRightBound = new_x10;
		float imageTopBound = new_y00;
		float imageBottomBound = new_y11;

		Rect rect = new Rect(originalRect);
		float deltaStartX = (imageRightBound - imageLeftBound - (rect.right - rect.left)) / 2;
		float deltaStartY = (imageBottomBound - imageTopBound - (rect.bottom - rect.top)) / 2;
		float startX = rect.left, startY = rect.top;
		if (startY > imageTopBound) {
			startY = startY + -1 * deltaStartY;
		} else {
			startY = startY + deltaStartY;
		}
		if (startX > imageLeftBound) {
			startX = startX + -1 * deltaStartX;

		} else {
			startX = startX + deltaStartX;
		}
		workMatrix.postTranslate(startX, startY);
		displayMatrix.set(workMatrix);
		drawImage();

	}
}
