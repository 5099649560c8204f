/*
 * Checks the wallpaper's motion rules with fixed inputs. Nebulas fly toward the viewer at a set
 * speed and are recycled far behind once past a limit, and hue cycling wraps at one. Star fields
 * recycle in the same way, the game handler drops long time steps, and the sphere distribution
 * reaches both signs on each axis. The controllers' speed, cycle speed and hue are static, so
 * setUp resets them before each test.
 */
package com.cyvoria.nebula1.nebulaWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import b.b.a.a.Camera;
import b.b.b.a.Vector3;

import com.cyvoria.nebula1.gameHandlers.GameHandler;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;
import com.cyvoria.nebula1.nebulaWallpaper.controller.StarsController;
import com.cyvoria.nebula1.nebulaWallpaper.model.Distribution3DSphere;
import com.cyvoria.nebula1.nebulaWallpaper.model.Nebula;
import com.cyvoria.nebula1.scenes.GameScene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class ControllerRulesTest {

    @Before
    public void setUp() {
        // A speed of 5 turns a step of 0.5 into a move of 2.5. A cycle speed of 0 holds the hue
        // still unless a test sets it.
        NebulaController.flyingSpeedNebula = 5f;
        NebulaController.cycleColorSpeed = 0f;
        NebulaController.hue = 0.675f;
    }

    @Test
    public void nebulaPastFifteenGoesBackByNinetyWithNewColoursAndTheListStaysFurthestFirst() {
        // The nearest nebula starts at z 0 and moves 2.5, staying last. The next 2.6 moves it 13
        // more to 15.5, past 15, so it goes back 90 to -74.5 and becomes first. The others end at
        // -44.5 and -14.5, keeping 30 between neighbours. The recycled nebula must also get new
        // colours, compared against a clone taken beforehand.
        NebulaController controller = new NebulaController(null);
        Vector<Nebula> nebulas = controller.getNebulas();
        Nebula nearest = nebulas.lastElement();
        float[] colors = nearest.getNebulaPlaneVector().firstElement().getColorMatrix().clone();

        controller.update(0.5f);
        assertEquals(2.5f, nearest.getNebulaPosition().z, 1e-5f);
        assertTrue(nearest == nebulas.lastElement());

        controller.update(2.6f);
        assertEquals(15.5f - 90f, nearest.getNebulaPosition().z, 1e-4f);
        assertTrue(nearest == nebulas.firstElement());
        assertEquals(-44.5f, nebulas.elementAt(1).getNebulaPosition().z, 1e-4f);
        assertEquals(-14.5f, nebulas.elementAt(2).getNebulaPosition().z, 1e-4f);
        assertFalse(Arrays.equals(colors, nearest.getNebulaPlaneVector().firstElement().getColorMatrix()));
    }

    @Test
    public void colourCyclingKeepsHueBelowOne() {
        // 0.99 plus 0.02 times 0.5 reaches 1.0, which must wrap to 0.0 rather than stay at one.
        // The next step gives 0.01.
        NebulaController controller = new NebulaController(null);
        NebulaController.hue = 0.99f;
        NebulaController.cycleColorSpeed = 0.02f;
        controller.update(0.5f);
        assertEquals(0.0f, NebulaController.hue, 1e-5f);
        controller.update(0.5f);
        assertEquals(0.01f, NebulaController.hue, 1e-5f);
    }

    @Test
    public void starFieldPast175GoesBackBy1050() {
        // In 7.2 the field at index 0 reaches 180, past 175, so it goes back 1050 to -870 but
        // keeps index 0. Indices 1 and 2 end at -170 and -520, 350 apart.
        StarsController controller = new StarsController(null);
        controller.update(7.2f);
        assertEquals(180f - 1050f, controller.getStarFields().elementAt(0).getPosition().z, 1e-3f);
        assertEquals(-170f, controller.getStarFields().elementAt(1).getPosition().z, 1e-3f);
        assertEquals(-520f, controller.getStarFields().elementAt(2).getPosition().z, 1e-3f);
    }

    @Test
    public void gameHandlerSkipsATimeStepOfASecondOrMore() {
        GameHandler handler = new GameHandler(RuntimeEnvironment.getApplication(), new GameScene(), new Camera());
        NebulaWallpaper wallpaper = ReflectionHelpers.getField(handler, "wallpaper");
        Nebula nearest = wallpaper.getNebulaController().getNebulas().lastElement();

        // A step of exactly 1.0 is skipped and leaves the nearest nebula at 0. A step of 0.5 then
        // moves it 2.5 at speed 5.
        handler.update(1.0f);
        assertEquals(0f, nearest.getNebulaPosition().z, 0f);
        handler.update(0.5f);
        assertEquals(2.5f, nearest.getNebulaPosition().z, 1e-5f);
    }

    @Test
    public void sphereDistributionReachesBothSidesOfEachAxis() {
        // Points are random, so 1000 draws around the origin with radius 10 only need to show a
        // negative value on each axis at least once. A generator confined to positive offsets
        // would fail.
        Distribution3DSphere sphere = new Distribution3DSphere(10f, new Vector3());
        boolean negativeX = false, negativeY = false, negativeZ = false;
        for (int i = 0; i < 1000; i++) {
            Vector3 p = sphere.getPoint();
            negativeX |= p.x < 0;
            negativeY |= p.y < 0;
            negativeZ |= p.z < 0;
        }
        assertTrue(negativeX && negativeY && negativeZ);
    }
}
