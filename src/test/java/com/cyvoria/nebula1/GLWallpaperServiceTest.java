/*
 * Runs the wallpaper engine under Robolectric. The tests check that stored settings reach the
 * controllers and that two frames 100 ms apart move the nebula, stars and camera by speed times
 * step. They also check that a one-plane nebula is drawn once and that a double tap opens
 * SettingsActivity only while the static flag is on. Private fields are read through reflection.
 */
package com.cyvoria.nebula1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import b.b.a.a.Camera;
import b.b.a.c.Renderer;
import b.b.b.a.Vector3;

import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;
import com.cyvoria.nebula1.nebulaWallpaper.model.Nebula;
import com.cyvoria.nebula1.scenes.GameScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {
    private Application app;
    private WallpaperService.Engine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Every test calls startEngine, so engine is set here, and destroying it releases the
        // scene.
        engine.onDestroy();
    }

    private void startEngine() {
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        engine = service.onCreateEngine();
        // The engine is created and made visible by hand, as the system would after binding the
        // service.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
    }

    @Test
    public void engineLoadsSettingsAndFramesMoveTheScene() {
        // Settings are stored before the engine starts, because its onCreate reads them.
        app.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("flyingSpeedNebula", 6f).putFloat("rotationSpeed", 0.05f)
                .putFloat("contrast", 2f).putFloat("cycleColorSpeed", 0f).commit();
        startEngine();
        assertEquals(6f, NebulaController.flyingSpeedNebula, 0f);
        assertEquals(0.05f, NebulaWallpaper.rotationSpeed, 0f);
        assertEquals(2f, NebulaController.contrast, 0f);

        Renderer renderer = ReflectionHelpers.getField(engine, "renderer");
        GameScene scene = ReflectionHelpers.getField(renderer, "scene");
        NebulaWallpaper wallpaper = ReflectionHelpers.getField(scene.gameHandler, "wallpaper");
        Camera camera = scene.mainCamera;
        // These callbacks are called by hand with null GL arguments, and onSurfaceCreated sets the
        // start time that the first frame measures from.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The first frame is drawn before the baselines are read, so only the second frame's step
        // counts.
        renderer.onDrawFrame(null);
        float nebulaZ = wallpaper.getNebulaController().getNebulas().lastElement().getNebulaPosition().z;
        float starsZ = wallpaper.getStarsController().getStarFields().firstElement().getPosition().z;
        // This is the up vector's angle from the y axis, which the rotation speed is expected to
        // turn.
        double angle = Math.atan2(camera.up.x, camera.up.y);

        // After 100 ms against a 41 ms cap, wait is negative, nothing sleeps and the step is
        // exactly 0.1 s.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        renderer.onDrawFrame(null);

        // The nebula moves 6 * 0.1 = 0.6, the first star field five times that, 3.0, and the
        // camera turns 0.05 * 0.1 = 0.005 radians.
        assertEquals(nebulaZ + 6f * 0.1f,
                wallpaper.getNebulaController().getNebulas().lastElement().getNebulaPosition().z, 1e-4f);
        assertEquals(starsZ + 5 * 6f * 0.1f,
                wallpaper.getStarsController().getStarFields().firstElement().getPosition().z, 1e-3f);
        assertEquals(angle + 0.05 * 0.1, Math.atan2(camera.up.x, camera.up.y), 1e-5);
    }

    @Test
    public void aNebulaOfOnePlaneIsDrawn() {
        startEngine();
        Renderer renderer = ReflectionHelpers.getField(engine, "renderer");
        GameScene scene = ReflectionHelpers.getField(renderer, "scene");
        NebulaWallpaper wallpaper = ReflectionHelpers.getField(scene.gameHandler, "wallpaper");
        Nebula nebula = wallpaper.getNebulaController().getNebulas().elementAt(1);
        // The second nebula starts at z = -30.
        assertEquals(-30f, nebula.getNebulaPosition().z, 0f);
        final int[] drawn = {0};
        nebula.getNebulaPlaneVector().clear();
        // Its planes are replaced by one plane that counts its getColorMatrix calls.
        nebula.getNebulaPlaneVector().add(nebula.new NebulaPlane(new Vector3(), 10f, 10f) {
            @Override
            public float[] getColorMatrix() {
                drawn[0]++;
                return super.getColorMatrix();
            }
        });
        wallpaper.getNebulaRenderer().draw(scene.mainCamera);
        // One call shows the renderer reached that single plane once.
        assertEquals(1, drawn[0]);
    }

    private void doubleTap() {
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at one spot, 150 ms apart and 50 ms long each, so GestureDetector
        // reports a double tap.
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 300, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 300, 400, 0));
    }

    @Test
    public void doubleTapOpensSettingsOnlyWhileOn() {
        app.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("doubleTap", true).commit();
        startEngine();
        doubleTap();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        // The service must start it with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Set directly after start, so the listener reads the new value on the next tap.
        GLWallpaperService.doubleTap = false;
        doubleTap();
        // getNextStartedActivity already consumed the first intent, so null means nothing new was
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
