package com.ixmeza.mobileplayer.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixmeza.mobileplayer.callback.DoubleCallback;

/**
 * A plain compass: a round dial with a needle. The needle points up at heading 0, and the whole view
 * is turned to the heading it gets from the renderer.
 */
public class CompassView extends View implements DoubleCallback {

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();
    private final Path tail = new Path();

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dialPaint.setColor(0x99000000);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(0xFFE53935);
        tailPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Called on the GL thread with the camera's heading in degrees; the turn happens on the UI thread.
     */
    @Override
    public void onValue(double heading) {
        post(new CompassRotationRunnable(this, (float) heading));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        float r = Math.min(w, h) / 2f;
        float half = r * 0.18f;
        // north half of the needle, then the south half
        needle.reset();
        needle.moveTo(cx, cy - r * 0.8f);
        needle.lineTo(cx + half, cy);
        needle.lineTo(cx - half, cy);
        needle.close();
        tail.reset();
        tail.moveTo(cx, cy + r * 0.8f);
        tail.lineTo(cx + half, cy);
        tail.lineTo(cx - half, cy);
        tail.close();
        ringPaint.setStrokeWidth(Math.max(1f, r * 0.06f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (r <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, dialPaint);
        canvas.drawCircle(cx, cy, r - ringPaint.getStrokeWidth() / 2f, ringPaint);
        canvas.drawPath(tail, tailPaint);
        canvas.drawPath(needle, needlePaint);
    }
}
