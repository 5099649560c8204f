/*
 * Runs the live wallpaper's preview activity, Skeleton, under Robolectric, setting the GL ES
 * version the device reports before each launch. When ES 2.0 is reported, one test drives a frame
 * through the renderer by hand. It then sends a touch through the GL view and checks that back
 * press stops the renderer and unregisters the scene's listener. Another test checks that pause
 * and resume replace the update thread. When a lower version is reported, only a toast appears and
 * no renderer is made.
 */
package com.cyvoria.nebula1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import b.b.a.c.Renderer;
import b.b.a.g.c.TouchEvent;
import b.b.a.g.c.a_2;

import com.cyvoria.nebula1.scenes.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {

    /**
     * Sets the ConfigurationInfo that the shadowed ActivityManager returns. reqGlEsVersion holds
     * the major version in its upper 16 bits, so 0x20000 reads as 2.0 and 0x10000 as 1.0. Each
     * test calls this before building the activity.
     */
    private void reportGlEs(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(info);
    }

    @Test
    public void previewRunsTheSceneTakesTouchesAndBackReleasesIt() {
        reportGlEs(0x20000);
        Skeleton skeleton = Robolectric.buildActivity(Skeleton.class).setup().get();
        // The GL view is taken as the first child of the content frame.
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) skeleton.findViewById(android.R.id.content)).getChildAt(0);
        Renderer renderer = ReflectionHelpers.getField(skeleton, "renderer");
        GameScene scene = ReflectionHelpers.getField(renderer, "scene");
        // The surface callbacks are called directly with null GL objects and a 1080 by 1920 size.
        // One onDrawFrame must then change the camera's up vector, which shows the frame advanced
        // the scene.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        float up = scene.mainCamera.up.x;
        renderer.onDrawFrame(null);
        assertTrue(scene.mainCamera.up.x != up);

        final List<TouchEvent> touches = new ArrayList<TouchEvent>();
        a_2.a_3 probe = new a_2.a_3() {
            @Override
            public void onActionDown(TouchEvent screenPoint) {
                touches.add(screenPoint);
            }
        };
        // The probe records each TouchEvent passed to onActionDown. It is removed right after the
        // dispatch because a_2.listeners is static and would otherwise keep the probe for later
        // tests.
        a_2.listeners.add(probe);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 340, 0));
        a_2.listeners.remove(probe);
        // The scene's own listener must be in the same static list while the preview runs. After
        // back press it must be gone.
        assertTrue(a_2.listeners.contains(ReflectionHelpers.<a_2.a_3>getField(scene, "onActionDownListener")));
        assertEquals(1, touches.size());
        assertEquals(120f, touches.get(0).x, 0f);
        assertEquals(340f, touches.get(0).y, 0f);

        skeleton.onBackPressed();
        assertFalse(renderer.running);
        assertTrue(skeleton.isFinishing());
        assertFalse(a_2.listeners.contains(ReflectionHelpers.<a_2.a_3>getField(scene, "onActionDownListener")));
    }

    @Test
    public void pauseStopsThePollingThreadAndResumeStartsAnother() throws InterruptedException {
        reportGlEs(0x20000);
        ActivityController<Skeleton> controller = Robolectric.buildActivity(Skeleton.class).setup();
        Thread polling = ReflectionHelpers.getField(controller.get(), "updateThread");
        controller.pause();
        // The join waits at most 2 s, so a thread that ignores the pause fails the assertion
        // instead of hanging the test.
        polling.join(2000);
        assertFalse(polling.isAlive());

        // Resume must start a new Thread object rather than reuse the old one. The final pause
        // stops it so it does not outlive the test.
        controller.resume();
        Thread next = ReflectionHelpers.getField(controller.get(), "updateThread");
        assertTrue(next != polling && next.isAlive());
        controller.pause();
    }

    @Test
    public void withoutGlEs2OnlyTheToastShows() {
        // With ES 1.0 reported, the activity shows the toast and adds neither a view nor a
        // renderer.
        reportGlEs(0x10000);
        Skeleton skeleton = Robolectric.buildActivity(Skeleton.class).setup().get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) skeleton.findViewById(android.R.id.content)).getChildCount());
        assertNull(ReflectionHelpers.getField(skeleton, "renderer"));
    }
}
