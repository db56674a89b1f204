package esign;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belretra.x3d.Light;
import com.belretra.x3d.PointLightNode;
import com.belretra.x3d.java3d.ViewlessJava3DBrowser;

import org.junit.jupiter.api.Test;

/**
 * Light maps of a floor and the shadows cast on them.
 */
class ShadowPolygonTest {

    /**
     * A floor whose corners lie on one line has no plane: X3dImageBuilder sets it up, and as a
     * receiver it gets no rows, so its light maps stay empty.
     */
    @Test
    void floorOnALineGetsNoRows() {
        new X3dImageBuilder().setupGeometry(new double[][] { { 0, 1, 2 }, { 0, 0, 0 } }, 0, null);
        ShadowPolygon floor = new ShadowPolygon(new float[][] { { 0, 0, 0 }, { 1, 0, 0 }, { 2, 0, 0 } }, null, 64, 64);
        assertEquals(0, floor.cellHeight);
        floor.lightMaps = new float[1][0][0];
        floor.combined = new float[0][0];
        new ViewlessJava3DBrowser().createPointLight().accumulateLightMap(floor, 0);
        floor.combineLightMaps();
    }

    /**
     * A 64 by 64 floor, one pixel a unit, under a point light at x 32, height 10, row 10. Of a
     * triangle, the corners at height 5 cast to (16, 30) and (48, 20); the corner at height 15,
     * above the light, makes the shadow run off the floor. In row 25 the shadow spans x 32 to 48,
     * and the floor there keeps only the light's ambient 0.2.
     */
    @Test
    void shadowOfACasterReachingAboveThePointLight() {
        PointLightNode light = new ViewlessJava3DBrowser().createPointLight();
        light.setLocation(new Vector32(32, 10, 10));
        light.setAttenuationFactors(new Vector32(1, 0, 0));
        ShadowPolygon floor = new ShadowPolygon(new float[][] { { 0, 0, 0 }, { 0, 0, 64 }, { 64, 0, 64 }, { 64, 0, 0 } }, null, 64, 64);
        light.transformForShadows(floor.transform, floor.scale);
        floor.lightMaps = new float[1][64][64];
        light.accumulateLightMap(floor, 0);
        assertEquals(0.64, floor.lightMaps[0][25][40], 0.01);
        new ShadowPolygon(new float[][] { { 24, 5, 20 }, { 32, 15, 30 }, { 40, 5, 15 } }, 0, floor, new Light[] { light }, 1);
        assertEquals(0.2f, floor.lightMaps[0][25][40]);
    }
}
