package cn.torderix.mobile.dongfeng.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.widget.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scanner line animation and result points.
 */
public final class ViewfinderView extends View {
	
	/**
	 * Corner arm length in px, which is 20 dp. At density 1.5 that is 30 px.
	 */
	private int cornerLength;

	/**
	 * Static, so each new instance overwrites the value shared by all instances.
	 */
	private static float density;
	
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    private Paint paint; 
	private int scanLineY; //扫描线y坐标
    private int frameBottom;
	boolean frameInitialized;
    
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//获取屏幕dpi值
		density = context.getResources().getDisplayMetrics().density;
		//四角线长度
		cornerLength = (int) (20 * density);
		
        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        possibleResultColor = resources.getColor(R.color.possible_result_points);
        // A set, so repeated points collapse. 5 is only the initial capacity.
        possibleResultPoints = new HashSet<ResultPoint>(5);
        
	}

	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}
	
	/**
	 * Adds a possible result point for the viewfinder.
	 *
	 * @param resultPoint The point to be displayed.
	 */
	public void addPossibleResultPoint(ResultPoint resultPoint) {
		possibleResultPoints.add(resultPoint);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		// Returning here skips postInvalidateDelayed, so the animation restarts only on an outside
		// invalidate.
		if (frame == null) {
			return;
		}

		// The scan line start is taken once from the first framing rect. Later wrap checks use the
		// current frame.
		if (!frameInitialized) {
			frameInitialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four bands surround the frame. The +1 offsets leave column frame.right and row
		// frame.bottom unmasked.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// This branch schedules no redraw, so the scan animation stops while a result bitmap is
		// shown.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// Draw viewfinder corners 
			paint.setColor(Color.GREEN);
			// Corners are cornerLength long but a fixed 10 px thick, unscaled by density.
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10,
					paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength,
					paint);
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
					frame.top + 10, paint);
			canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top
					+ cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength,
					frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength,
					frame.left + 10, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom - 10,
					frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - 10, frame.bottom - cornerLength,
					frame.right, frame.bottom, paint);
			
			// Draw the moving scan line inside the frame
			scanLineY += 5;
			// The line moves 5 px per redraw and jumps back to the top on reaching the bottom.
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5,
					scanLineY + 3, paint);
			
			paint.setColor(Color.WHITE);
			paint.setTextSize(16 * density);
			// Alpha must be set after setColor, because setColor also replaces the alpha.
			paint.setAlpha(0x80);
			// At density 2 the text starts 64 px right of frame.left and 60 px below frame.bottom.
			canvas.drawText(getResources().getString(R.string.scan_text),
					frame.left + 16 * density * 2, frame.bottom + 30
							* density, paint);
			

			// Points found since the last draw are shown large and then kept as "last" to be drawn
			// small once before being dropped. A fresh set takes points added meanwhile.
			// Coordinates are relative to the frame's top-left.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// With no new points, the previous set is discarded after this final faded pass.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(possibleResultColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setColor(possibleResultColor);
				paint.setAlpha(127);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}
			
			// Request another update at the animation interval, but only
			// repaint the framing rectangle,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10L, frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}

	

}
