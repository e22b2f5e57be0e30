/*
 * Exercises ModelLoader, PresetModels and ModelData with the Robolectric application context. It
 * covers the parsing of inline OBJ text into mesh buffers plus a camera position, preset meshes
 * read from the assets, and texture coordinates derived from a stream's x, y, source size and
 * scale.
 */
package com.ixmeza.mobileplayer.model;

import static org.junit.Assert.*;

import android.content.Context;
import com.google.gson.Gson;
import com.ixmeza.mobileplayer.jsonModel.Stream;
import com.ixmeza.mobileplayer.opengl.MeshBuffers;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void objFacesCameraAndBrokenLine() {
        List<MeshBuffers> m = ModelLoader.parseModel("camera_position 2.5\nv 1 2 3\nv 4 5 6\nv 7 8 9\n"
                + "vt 0.1 0.2\nvt 0.3 0.4\nvn 0 0 1\nvn 0 1 0\nf 3/2/1 1/1/2 2/2/2\nf 9/1/1 1/1/1 1/1/1\n"
                + "f 1/1/1 1/1/1 1/1/1\n");
        assertEquals(3, m.size());
        // The first buffer starts at corner 3/2/1: vertex 3 (7, 8, 9), texture coordinate 2 (0.3,
        // 0.4) and normal 1 (0, 0, 1).
        assertArrayEquals(new float[]{7, 8, 9, 0.3f, 0.4f, 0, 0, 1}, concat(m.get(0)), 0);
        assertArrayEquals(new float[]{1, 2, 3, 0.1f, 0.2f, 0, 1, 0}, concat(m.get(1)), 0);
        assertEquals(2.5f, ModelLoader.cameraPosition, 0);
        float[] camera = {-1};
        // 528 * 9 is 528 triangles at nine floats each. The callback writes into camera[0], so 0
        // there means it was called with 0, not the 2.5 left in ModelLoader.cameraPosition by the
        // parse above.
        assertEquals(528 * 9, new ModelData(context, null, v -> camera[0] = v).getVertexPositions().length);
        assertEquals(0f, camera[0], 0);
    }

    /**
     * Builds the first corner of a buffer as eight floats: position at 0 to 2, texture coordinate
     * at 3 to 4 and normal at 5 to 7. copyOf pads past the vertex data, and the copies then
     * overwrite those slots.
     */
    private static float[] concat(MeshBuffers b) {
        float[] r = Arrays.copyOf(b.getVertices(), 8);
        System.arraycopy(b.getTexCoords(), 0, r, 3, 2);
        System.arraycopy(b.getNormals(), 0, r, 5, 3);
        return r;
    }

    @Test
    public void presetsFromAssets() {
        List<MeshBuffers> round = PresetModels.loadPreset(context, 1);
        assertEquals(48, round.size());
        assertArrayEquals(new float[]{0.92388f, 0.382683f, 0, 0.96194f, 0.308658f, 0, 0, 1}, concat(round.get(2)), 1e-6f);
        assertEquals(6, PresetModels.loadPreset(context, 3).size());
        assertEquals(6, PresetModels.loadPreset(context, 4).size());
        // Preset 7 gives an empty list rather than an exception.
        assertTrue(PresetModels.loadPreset(context, 7).isEmpty());
    }

    /**
     * Appends the closing brace so callers can add fields such as scale first. Only the first four
     * texture coordinates are compared.
     */
    private void tex(String stream, float... expected) {
        float[] t = new ModelData(context, 3).getTexCoords(new Gson().fromJson(stream + "}", Stream.class));
        assertArrayEquals(stream, expected, Arrays.copyOf(t, 4), 1e-6f);
    }

    @Test
    public void texCoordsOffsetThenScale() {
        String src = "{'x':100,'y':50,'sources':[{'type':'http','width':400,'height':200}]";
        // A zero width, a zero height or no http source leaves the base coordinates 0, 1, 1, 1
        // with no offset.
        tex(src.replace(":400", ":0"), 0, 1, 1, 1);
        tex(src.replace(":200", ":0"), 0, 1, 1, 1);
        tex(src.replace("http", "rtmp"), 0, 1, 1, 1);
        // The expected values fit an offset of -x/width and -y/height: u 0 becomes -100/400 =
        // -0.25 and v 1 becomes 1 - 50/200 = 0.75. With scale 4 each value is then pulled toward
        // 0.5, e.g. (-0.25 - 0.5) / 4 + 0.5 = 0.3125.
        tex(src, -0.25f, 0.75f, 0.75f, 0.75f);
        tex(src + ",'scale':1", -0.25f, 0.75f, 0.75f, 0.75f);
        tex(src + ",'scale':4", 0.3125f, 0.5625f, 0.5625f, 0.5625f);
        // With no offset, scale 2 alone gives (0 - 0.5) / 2 + 0.5 = 0.25 and (1 - 0.5) / 2 + 0.5 =
        // 0.75.
        tex(src.replace(":400", ":0") + ",'scale':2", 0.25f, 0.75f, 0.75f, 0.75f);
    }
}
