package com.ixmeza.mobileplayer.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.ixmeza.mobileplayer.callback.ResponseListener;
import com.ixmeza.mobileplayer.helpers.AssetUtils;
import com.ixmeza.mobileplayer.helpers.NetworkClient;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.model.ModelData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textured plane built from one of PlayerManager's preset models (1 round, 3 square, 4 marker).
 * Base of HudLogo, HotspotMarker and TextLabel.
 */
public class RoundPlane {

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer normalBuffer;
    private final FloatBuffer texCoordBuffer;
    private final int vertexCount;

    private int textureId;

    public RoundPlane(int player) {
        // Presets carry no stream, so the texture coordinates are used as written in the file.
        ModelData model = PlayerManager.getInstance().getPlayer(player);
        float[] vertexCoords = model.getVertexPositions();
        vertexCount = vertexCoords.length / 3;

        vertexBuffer = toFloatBuffer(vertexCoords);
        normalBuffer = toFloatBuffer(model.getNormals());
        texCoordBuffer = toFloatBuffer(model.getTexCoords(null));
    }

    // Buffers passed to GL must be direct and in native byte order, rewound to the first float.
    private static FloatBuffer toFloatBuffer(float[] values) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(values);
        floatBuffer.position(0);
        return floatBuffer;
    }

    /**
     * Keeps the id as this plane's texture and sets its filters. Runs on the GL thread.
     */
    public void prepareTexture(GL10 gl, int textureId) {
        this.textureId = textureId;

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // No mipmaps are uploaded, so the min filter must not use them or the texture stays
        // incomplete and draws blank.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Loads the image into textures[index]. Asset URLs ("file...") load at once on the calling GL
     * thread; others load over HTTP and are uploaded later on the GL thread. Failures leave the
     * texture empty.
     */
    public void loadTexture(String url, VS360SurfaceView surfaceView, GL10 gl, int[] textures, int index) {
        if (url.startsWith("file")) {
            Bitmap bitmap = AssetUtils.loadAssetBitmap(url, surfaceView.getContext());
            new TextureUploadRunnable(gl, textures[index], bitmap).run();
        } else {
            NetworkClient.getInstance(surfaceView.getContext())
                    .loadImage(url, new TextureBitmapListener(surfaceView, gl, textures[index]));
        }
    }

    // draw the plane with its texture
    public void draw(GL10 gl) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

        // Android uploads bitmaps with premultiplied alpha, hence GL_ONE for the source.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Same winding as the video model: the plane's front (+Z side) is counter-clockwise.
        gl.glFrontFace(GL10.GL_CCW);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glDisable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    /**
     * Uploads a bitmap into a texture. Must run on the GL thread; a null bitmap uploads nothing.
     */
    static class TextureUploadRunnable implements Runnable {

        final GL10 gl;
        final int textureId;
        final Bitmap bitmap;

        TextureUploadRunnable(GL10 gl, int textureId, Bitmap bitmap) {
            this.gl = gl;
            this.textureId = textureId;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (bitmap != null) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            }
        }
    }

    /**
     * Receives the HTTP bitmap on the main thread and hands the upload to the GL thread.
     */
    static class TextureBitmapListener implements ResponseListener<Bitmap> {

        final VS360SurfaceView surfaceView;
        final GL10 gl;
        final int textureId;

        TextureBitmapListener(VS360SurfaceView surfaceView, GL10 gl, int textureId) {
            this.surfaceView = surfaceView;
            this.gl = gl;
            this.textureId = textureId;
        }

        @Override
        public void onResponse(Bitmap response) {
            surfaceView.queueEvent(new TextureUploadRunnable(gl, textureId, response));
        }

        @Override
        public void onError() {
            // the texture stays empty
        }
    }
}
