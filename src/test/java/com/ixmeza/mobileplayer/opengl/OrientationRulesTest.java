/*
 * Feeds single angles to OrientationListener and checks the rotation that RotationSensorManager
 * snaps to and the booleans its callback receives; turn sets the start rotation before each angle.
 */
package com.ixmeza.mobileplayer.opengl;

import static org.junit.Assert.*;

import android.content.Context;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OrientationRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new CopyOnWriteArrayList<>();
    private final RotationSensorManager manager = new RotationSensorManager(context, results::add);
    private final OrientationListener listener = new OrientationListener(manager, context, 3);

    private int turn(int from, int orientation) {
        manager.currentRotation = from;
        listener.onOrientationChanged(orientation);
        return manager.currentRotation;
    }

    @Test
    public void bandsAndBoundaries() {
        // Rows are {start, angle, expected}: 46–134 gives 90, 136–224 gives 180 and 226–314 gives
        // 270; everything else, the exact edges 45, 135, 225 and 315 included, gives 0.
        int[][] cases = {{270, 46, 90}, {270, 134, 90}, {0, 136, 180}, {0, 224, 180}, {90, 226, 270},
                {90, 314, 270}, {180, 0, 0}, {180, 44, 0}, {180, 316, 0}, {180, 359, 0},
                {270, 45, 0}, {270, 135, 0}, {90, 225, 0}, {90, 315, 0}};
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[2], turn(c[0], c[1]));
        }
    }

    @Test
    public void changeNeedsMoreThan60Degrees() {
        // An angle of 60 lies in the 90 band but is not more than 60 degrees away from 0; 61 is,
        // so it moves.
        assertEquals(0, turn(0, 60));
        assertEquals(90, turn(0, 61));
        // 330 is exactly 60 degrees from 270 and keeps it; 331 moves to 0.
        assertEquals(270, turn(270, 330));
        assertEquals(0, turn(270, 331));
    }

    @Test
    public void unknownIgnoredFirstKnownAppliedAtOnce() {
        // An angle of -1 brings no callback, while the first known angle, 100, brings a single
        // false.
        listener.onOrientationChanged(-1);
        assertTrue(results.isEmpty());
        listener.onOrientationChanged(100);
        assertEquals(Arrays.asList(false), results);
        // With auto-rotate on, a fresh manager's first angle brings false and then a second value:
        // true for 280 and false for 180.
        for (int orientation : new int[]{280, 180}) {
            results.clear();
            RotationSensorManager auto = new RotationSensorManager(context, results::add);
            auto.setAutoRotate(true);
            new OrientationListener(auto, context, 3).onOrientationChanged(orientation);
            assertEquals(Arrays.asList(false, orientation == 280), results);
        }
    }
}
