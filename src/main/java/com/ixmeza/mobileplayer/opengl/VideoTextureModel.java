/*
 * Draws video onto a mesh whose positions, normals and texture coordinates come from the model
 * data for the current stream. These are copied once into native-order direct float buffers.
 * setupTexture must run on the GL thread before draw: it sets up an external OES texture, wraps it
 * in a SurfaceTexture and gives a Surface built on it to the video player. The frame callback sets
 * a flag under the object lock, and draw pulls in the latest frame only when that flag is set,
 * then draws the mesh as triangles.
 */
package com.ixmeza.mobileplayer.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.model.ModelData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

class VideoTextureModel implements SurfaceTexture.OnFrameAvailableListener {

    private boolean frameAvailable = false;
    private SurfaceTexture surfaceTexture = null;

    private int textureId;

    private final float[] vertexCoords;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer normalBuffer;
    private final FloatBuffer texCoordBuffer;

    private Surface surface;

    public VideoTextureModel() {

        ModelData player = PlayerManager.getInstance().getPlayer(2);
        vertexCoords = player.getVertexPositions();
        float[] texCoords = player.getTexCoords(MediaHolder.getInstance().getMediaList().getCurrentStream());

        // set up vertex and texture coordinates buffer

        // vertices
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4 * 8);
        // GL reads these floats directly from memory, so the buffer must use the platform's native
        // byte order.
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(vertexCoords);
        // The put moved the position to the end; resetting it to 0 makes GL read from the first
        // float.
        floatBuffer.position(0);
        vertexBuffer = floatBuffer;

        // normals
        ByteBuffer normalByteBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4 * 8);
        normalByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer normalFloatBuffer = normalByteBuffer.asFloatBuffer();
        normalFloatBuffer.put(player.getNormals());
        normalFloatBuffer.position(0);
        normalBuffer = normalFloatBuffer;

        // texture coordinates
        ByteBuffer texByteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4 * 8);
        texByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer texFloatBuffer = texByteBuffer.asFloatBuffer();
        texFloatBuffer.put(texCoords);
        texFloatBuffer.position(0);
        texCoordBuffer = texFloatBuffer;

    }


    // set up the external texture that receives the video frames
    public void setupTexture(GL10 gl, int textureID) {
        // Kept so that draw binds the same texture that the SurfaceTexture writes into.
        textureId = textureID;

        GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureID);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // External OES textures accept only clamp-to-edge wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // init the surface texture with the texture
        surfaceTexture = new SurfaceTexture(textureID);
        surfaceTexture.setOnFrameAvailableListener(this);

        // Sets the size of the frame buffers that the SurfaceTexture requests from its producer,
        // here 1920 by 1080.
        surfaceTexture.setDefaultBufferSize(1920, 1080);

        // init the output surface with the surface texture
        surface = new Surface(surfaceTexture);
        if (surface != null) {
            // If a player already exists, this attaches the surface and starts preparing it;
            // otherwise the surface is held until play.
            VideoPlayer.getInstance().setSurface(surface);
        }
    }

    // draw the video texture onto the model
    public void draw(GL10 gl) {

        gl.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        gl.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // update the texture when a new frame has arrived
        synchronized (this) {
            // updateTexImage must run on the GL thread that owns the texture. Because the flag is
            // read and cleared under the lock, a frame that arrives during the update sets it
            // again for the next draw.
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                frameAvailable = false;
            }
        }

        // Counter-clockwise triangles are front faces, and back faces are culled, so only the side
        // of the mesh facing the camera is drawn.
        gl.glFrontFace(GL10.GL_CCW);

        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // The count is in vertices, three floats each; for example, 2880 position floats give 960
        // vertices, or 320 triangles.
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCoords.length / 3);

        // Turning the client arrays and the OES target off again keeps later draws in the frame
        // from reading these buffers.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    // mark that a new frame is available for the texture
    @Override
    public void onFrameAvailable(SurfaceTexture surface) {
        synchronized (this) {
            // SurfaceTexture may call this on another thread, so the flag is set under the same
            // lock that draw uses.
            frameAvailable = true;
        }
    }

    /**
     * Both fields are set only by setupTexture, so this must come after it.
     */
    public void release() {
        surface.release();
        surface = null;
        surfaceTexture.release();
    }
}
