/*
 * Draws a round plane as a logo 0.96 units ahead of the camera, scaled to 0.3 and turned 175
 * degrees, then undoes each step in reverse order.
 */
package com.ixmeza.mobileplayer.opengl;

import javax.microedition.khronos.opengles.GL10;

public class HudLogo extends RoundPlane{


    public HudLogo() {
        super(1);
    }

    @Override
    public void draw(GL10 gl) {
        gl.glTranslatef(0, 0 ,-0.96f);
        gl.glScalef(0.3f, 0.3f, 1.0f);
        gl.glRotatef(175,0,0,1);
        super.draw(gl);
        gl.glRotatef(-175,0,0,1);
        // 3.3333333 is about 1/0.3, so this undoes the earlier scale, leaving the matrix close to
        // its prior state but not exactly equal.
        gl.glScalef(3.3333333f, 3.3333333f, 1.0f);
        gl.glTranslatef(0, 0 ,0.96f);
    }
}
