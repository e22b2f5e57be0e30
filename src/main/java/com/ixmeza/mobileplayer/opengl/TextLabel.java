package com.ixmeza.mobileplayer.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A hotspot title drawn into a bitmap (white text on a dark translucent rounded box) and shown on
 * the square plane just under its marker.
 */
public class TextLabel extends RoundPlane {

    // 4:1 like the plane after the scale in draw(); powers of two suit every GL ES 1 device
    private static final int BITMAP_WIDTH = 512;
    private static final int BITMAP_HEIGHT = 128;
    private static final float TEXT_SIZE = 64f;
    private static final float PADDING = 16f;

    // In the marker's local units the marker spans -1..1. The label (2 x 0.5 times the -1..1
    // square) is 4 wide and 1 high, its top a quarter unit below the marker's bottom edge.
    private static final float OFFSET_Y = -1.75f;
    private static final float SCALE_X = 2f;
    private static final float SCALE_Y = 0.5f;

    private final Bitmap bitmap;

    public TextLabel(String text) {
        super(3);
        bitmap = createBitmap(text == null ? "" : text);
    }

    private static Bitmap createBitmap(String text) {
        Bitmap bitmap = Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
        // An empty title leaves the bitmap fully transparent.
        if (text.length() == 0) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TEXT_SIZE);

        // shrink long titles until they fit the bitmap width
        float maxTextWidth = BITMAP_WIDTH - 4 * PADDING;
        float textWidth = textPaint.measureText(text);
        if (textWidth > maxTextWidth) {
            textPaint.setTextSize(TEXT_SIZE * maxTextWidth / textWidth);
            textWidth = textPaint.measureText(text);
        }

        // The box is centred and only as wide as the text needs; the rest stays transparent.
        Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(Color.argb(160, 0, 0, 0));
        float centerX = BITMAP_WIDTH / 2f;
        float halfBoxWidth = textWidth / 2 + PADDING;
        RectF box = new RectF(centerX - halfBoxWidth, PADDING / 2, centerX + halfBoxWidth, BITMAP_HEIGHT - PADDING / 2);
        canvas.drawRoundRect(box, PADDING, PADDING, boxPaint);

        // ascent is negative, so this puts the text's vertical middle on the bitmap's middle
        float baseline = BITMAP_HEIGHT / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(text, centerX, baseline, textPaint);
        return bitmap;
    }

    /**
     * Takes the id as this label's texture and uploads the title bitmap into it. Runs on the GL
     * thread.
     */
    @Override
    public void prepareTexture(GL10 gl, int textureId) {
        // binds the id and sets its filters
        super.prepareTexture(gl, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    @Override
    public void draw(GL10 gl) {
        // Called under the marker's model matrix, whose local -Y is down. The transforms are
        // undone in reverse order; the factors are powers of two, so the undo is exact.
        gl.glTranslatef(0, OFFSET_Y, 0);
        gl.glScalef(SCALE_X, SCALE_Y, 1f);
        super.draw(gl);
        gl.glScalef(1f / SCALE_X, 1f / SCALE_Y, 1f);
        gl.glTranslatef(0, -OFFSET_Y, 0);
    }
}
