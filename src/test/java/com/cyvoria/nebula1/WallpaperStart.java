/*
 * Starts the wallpaper service, creates and shows its engine, then renders frames by hand for five
 * wall-clock seconds. Once per second it prints the frame count, the camera up vector, the static
 * hue, the nearest nebula's depth and the first star field's depth. It then sends a double tap,
 * prints which activity was opened and destroys the engine. Last, it builds the preview activity
 * with ES 2.0 reported and the settings activity, and prints what each shows. Nothing is asserted;
 * results go only to standard output.
 */
package com.cyvoria.nebula1;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import b.b.a.c.Renderer;

import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;
import com.cyvoria.nebula1.scenes.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start here: runs the live wallpaper in Robolectric as the wallpaper system would. Robolectric
 * has no EGL, so this does the GL thread's part for the engine's renderer. Run it with
 * mvn -q test -Dtest=WallpaperStart; a plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // A colour cycling speed, saved as the settings screen would, so the hue moves.
        app.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("cycleColorSpeed", 0.02f).commit();

        // setupService creates the service and runs its onCreate. The engine then gets onCreate
        // with its own surface holder and is made visible, in the order the wallpaper system uses.
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        System.out.println("wallpaper engine shown: " + engine.getClass().getSimpleName());

        // The renderer and scene are read from fields by name. The wallpaper is taken from the
        // scene's game handler so its controllers can be printed.
        Renderer renderer = ReflectionHelpers.getField(engine, "renderer");
        GameScene scene = ReflectionHelpers.getField(renderer, "scene");
        NebulaWallpaper wallpaper = ReflectionHelpers.getField(scene.gameHandler, "wallpaper");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        long start = SystemClock.uptimeMillis();
        int frames = 0;
        // Frames are drawn back to back until each whole second since start has passed. frames is
        // therefore a running total, and its size depends on the machine's speed.
        for (int second = 1; second <= 5; second++) {
            while (SystemClock.uptimeMillis() - start < second * 1000L) {
                renderer.onDrawFrame(null);
                frames++;
            }
            // The nearest nebula is the last element because the nebula list is kept furthest
            // first.
            System.out.printf("%ds: %d frames, camera up (%.3f, %.3f), hue %.3f, nearest nebula z %.2f, star field z %.1f%n",
                    second, frames, scene.mainCamera.up.x, scene.mainCamera.up.y, NebulaController.hue,
                    wallpaper.getNebulaController().getNebulas().lastElement().getNebulaPosition().z,
                    wallpaper.getStarsController().getStarFields().firstElement().getPosition().z);
        }

        // Two down-up pairs land on the same point. The second down comes 150 ms after the first,
        // and each up comes 50 ms after its down. getNextStartedActivity then returns the activity
        // the taps started, or null if none.
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 800, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 500, 800, 0));
        engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 500, 800, 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("double tap opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
        engine.onDestroy();

        // The preview checks GL ES support, so 2.0 is reported first. Otherwise only a toast would
        // show, and content would have no child to print.
        ConfigurationInfo es2 = new ConfigurationInfo();
        es2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
        Skeleton skeleton = Robolectric.buildActivity(Skeleton.class).setup().get();
        ViewGroup content = skeleton.findViewById(android.R.id.content);
        System.out.println("preview shows: " + content.getChildAt(0).getClass().getSimpleName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Prints the colour status text that the settings screen holds after setup.
        System.out.println("settings screen shows hue " + ((TextView) settings.findViewById(R.id.textViewColorStatus)).getText());
    }
}
