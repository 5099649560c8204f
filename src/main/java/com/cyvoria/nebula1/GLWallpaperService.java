/*
 * Serves a live wallpaper whose engines each load the stored settings, build a Renderer and run it
 * through a GLSurfaceView that draws into the engine's surface. Visibility changes pause and
 * resume rendering, touches go first to a double-tap detector and then to the Renderer, and
 * destroy releases the scene before ending the view.
 */
package com.cyvoria.nebula1;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import b.b.a.c.Renderer;

import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;

/**
 * The live wallpaper. Each engine renders the scene through a GLSurfaceView that draws into the
 * engine's own surface.
 */
public class GLWallpaperService extends WallpaperService {
    /**
     * While set, a double tap on the wallpaper opens SettingsActivity.
     */
    public static boolean doubleTap = true;

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        private WallpaperGLSurfaceView glSurfaceView;
        private Renderer renderer;
        private GestureDetector gestureDetector;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Loaded before the Renderer builds and starts the scene.
            NebulaWallpaper.loadFromSharedPreferences(GLWallpaperService.this);

            renderer = new Renderer(GLWallpaperService.this);
            // At 24 fps, frames come at most once per 41 ms.
            renderer.frameRate = 24;
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // Must come before setRenderer; it asks for an OpenGL ES 2.0 context.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(renderer);

            gestureDetector = new GestureDetector(GLWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (!doubleTap) {
                        return false;
                    }
                    Intent intent = new Intent(GLWallpaperService.this, SettingsActivity.class);
                    // Starting an activity from a service context needs this flag, since the
                    // service has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
            });
            // Without this the engine gets no onTouchEvent calls.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
            } else {
                // Pauses the GL thread while the wallpaper is hidden, so no frames are drawn.
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            renderer.onTouchEvent(event, glSurfaceView);
            super.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The Renderer's running flag is cleared and the scene destroyed before the view's GL
            // thread ends.
            renderer.release();
            glSurfaceView.onDestroy();
        }

        /**
         * Draws into the engine's surface holder rather than a window of its own.
         */
        private class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView draws into whatever holder this returns, so it renders into the
                // wallpaper's surface.
                return getSurfaceHolder();
            }

            void onDestroy() {
                // Runs the teardown GLSurfaceView does on detach, which ends its render thread,
                // because this view is never attached to a window.
                super.onDetachedFromWindow();
            }
        }
    }
}
