/*
 * Opens the player on stream 1 of the sample list through PlayerRun and reads back the GL calls
 * that its proxy records as text. From them it checks what a frame draws, which textures are
 * bound, how cardboard mode splits the viewport, and how drag, a rotation-vector event and the
 * compass follow the camera. frame clears the record before drawing, so its list holds only one
 * frame's calls with the given prefix. drag moves a single touch sideways, draws a frame and
 * returns the heading.
 */
package com.ixmeza.mobileplayer.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RenderingTest {

    /** The player on stream 1 of the sample list, prepared (onPrepared hands the 4 hotspots over). */
    private static PlayerRun open() throws Exception {
        // A file URL sends PlayerRun down its asset branch instead of the network client.
        PlayerRun run = new PlayerRun("file:///android_asset/sample_media.json", 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return run;
    }

    /** Vertices of an asset model: 3 per OBJ face, one per line of a preset. */
    private static String draw(String asset) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets", asset));
        // For example, an OBJ with 200 face lines gives "glDrawArrays 4, 0, 600", where 4 is
        // GL_TRIANGLES.
        long n = asset.endsWith(".obj") ? 3 * lines.stream().filter(l -> l.startsWith("f ")).count()
                : lines.stream().filter(l -> !l.isBlank()).count();
        return "glDrawArrays 4, 0, " + n;
    }

    private static List<String> frame(PlayerRun run, String prefix) {
        run.glCalls.clear();
        run.frame();
        return run.glCalls.stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    private static double drag(PlayerRun run, float degrees) {
        // Assumes 4 density-scaled pixels per degree, so 50 degrees at density 1.5 is a 300 px
        // move.
        float px = degrees * 4 * run.activity.getResources().getDisplayMetrics().density;
        run.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        run.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500 + px, 500, 0));
        run.frame();
        double heading = run.surfaceView.getCameraHAngle();
        assertTrue(heading + " in range", heading >= 0 && heading < 360);
        return heading;
    }

    @Test
    public void playerDrawsTheSceneAndTurnsWithDragAndSensorAndCompass() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        PlayerRun run = open();

        // One frame draws gopano.obj, then the round plane, then the logo and square models once
        // per hotspot, which makes 10 draws in this order.
        List<String> expected = new ArrayList<>(Arrays.asList(draw("gopano.obj"), draw("RoundPlaneVertices.txt")));
        for (int i = 0; i < 4; i++) {
            expected.addAll(Arrays.asList(draw("LogoModelData.txt"), draw("SquareModelData.txt")));
        }
        assertEquals(expected, frame(run, "glDrawArrays"));

        float[] camera = run.surfaceView.getCameraMatrix().clone();
        drag(run, 50);
        assertFalse(Arrays.equals(camera, run.surfaceView.getCameraMatrix()));

        camera = run.surfaceView.getCameraMatrix().clone();
        double heading = run.surfaceView.getCameraHAngle();
        // The values are a unit quaternion's z and w for a half-angle of 15 degrees, a 30-degree
        // turn about the device z-axis; the heading must then move by more than 1 degree.
        float s = (float) Math.sin(Math.toRadians(15));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0, 0, s, (float) Math.cos(Math.toRadians(15))}).build());
        run.frame();
        assertFalse(Arrays.equals(camera, run.surfaceView.getCameraMatrix()));
        assertNotEquals(heading, run.surfaceView.getCameraHAngle(), 1);

        // The compass is read only after the main looper has run, and its rotation must equal the
        // heading cast to float exactly.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((float) run.surfaceView.getCameraHAngle(),
                run.activity.findViewById(de.sonymusic.player360.R.id.compass).getRotation(), 0);
    }

    @Test
    public void logoAndHotspotsUseTheirTextureSlots() throws Exception {
        PlayerRun run = open();
        int[] t = run.surfaceView.getTextures();
        // "p": the bind is followed by the filters (prepared), else an upload or a draw
        List<String> binds = new ArrayList<>(Arrays.asList(t[1] + "p", "" + t[1]));
        // The record is not cleared here, so it holds both the setup binds from open and this
        // frame's binds.
        run.frame();
        // Hotspot i owns slots 2+2i and 3+2i (hotspot 3 owns 8 and 9); the first slot is set up
        // and then bound again, the second is only set up.
        for (int i = 0; i < 4; i++) {
            binds.addAll(Arrays.asList(t[2 + 2 * i] + "p", "" + t[2 + 2 * i], t[3 + 2 * i] + "p"));
        }
        // The frame then binds slots 1 to 9 in order, with no filters after them.
        for (int slot = 1; slot <= 9; slot++) {
            binds.add("" + t[slot]);
        }
        List<String> seen = new ArrayList<>();
        List<String> calls = new ArrayList<>(run.glCalls);
        for (int k = 0; k < calls.size(); k++) {
            // 3553 is GL_TEXTURE_2D; dropping the 20-character prefix leaves only the texture
            // name.
            if (calls.get(k).startsWith("glBindTexture 3553, ")) {
                boolean prepared = k + 1 < calls.size() && calls.get(k + 1).startsWith("glTexParameter");
                seen.add(calls.get(k).substring(20) + (prepared ? "p" : ""));
            }
        }
        assertEquals(binds, seen);
        assertEquals(4, run.surfaceView.getVs360Hotspots().size());
    }

    @Test
    public void cardboardSplitsLandscapeFramesInTwo() throws Exception {
        PlayerRun run = open();
        List<String> draws = frame(run, "glDrawArrays");
        // In portrait at 1080x1920, a single full viewport stays even after onChange(4, true).
        assertEquals(Arrays.asList("glViewport 0, 0, 1080, 1920"), frame(run, "glViewport"));
        run.activity.onChange(4, true);
        run.frame();
        assertEquals(Arrays.asList("glViewport 0, 0, 1080, 1920"), frame(run, "glViewport"));

        // A landscape surface gets two side-by-side viewports, each 1920 / 2 = 960 wide, and the
        // scene is drawn once in each.
        run.surfaceView.getRenderer().onSurfaceChanged(run.gl, 1920, 1080);
        assertEquals(Arrays.asList("glViewport 0, 0, 960, 1080", "glViewport 960, 0, 960, 1080"),
                frame(run, "glViewport"));
        List<String> twice = new ArrayList<>(draws);
        twice.addAll(draws);
        assertEquals(twice, frame(run, "glDrawArrays"));

        // Switching the mode off brings back one full viewport and one set of draws.
        run.activity.onChange(4, false);
        run.frame();
        assertEquals(Arrays.asList("glViewport 0, 0, 1920, 1080"), frame(run, "glViewport"));
        assertEquals(draws, frame(run, "glDrawArrays"));
    }

    @Test
    public void yawWrapsAroundLikeTheShortTurn() throws Exception {
        PlayerRun run = open();
        double start = drag(run, 0);
        // Drags add up: +400 degrees ends 40 degrees past the start once the heading is taken
        // modulo 360, so +40 from the start must land on that same heading.
        double past360 = drag(run, 400);
        assertEquals(start, drag(run, -400), 1e-3); // 40 - 400 wraps below 0 back to 0
        assertEquals(past360, drag(run, 40), 1e-3);
        assertNotEquals(start, past360, 1);
    }
}
