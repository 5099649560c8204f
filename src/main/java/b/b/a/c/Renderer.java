/*
 * Runs a GameScene for a GLSurfaceView: the constructor creates and starts it, the surface
 * callbacks are passed on, and each frame caps the rate, advances the scene by the measured
 * seconds and draws it. onTouchEvent keeps the shared TouchInput.pointers list and tells the a_2
 * listeners of each new finger, and release stops all later frames from touching the scene.
 */
package b.b.a.c;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import b.b.a.g.GameSettings;
import b.b.a.g.c.TouchEvent;
import b.b.a.g.c.TouchInput;
import b.b.a.g.c.a_2;

import com.cyvoria.nebula1.scenes.GameScene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the GameScene from a GLSurfaceView: creates and starts it, forwards the surface
 * callbacks, and on each frame updates it by the seconds since the last frame and draws it.
 */
public class Renderer implements GLSurfaceView.Renderer {
    /**
     * Frames per second. onDrawFrame divides 1000 by it in integer math, so 60 gives 16 ms and 24
     * gives 41 ms; zero would throw ArithmeticException.
     */
    public int frameRate = 60;
    public boolean running = true;

    private final GameScene scene;
    /**
     * Uptime in ms of the last frame. onSurfaceCreated sets it first, so the first step is
     * measured from surface creation.
     */
    private long lastFrameTime;

    public Renderer(Context context) {
        scene = new GameScene();
        scene.setContext(context);
        // The context is set before onSceneCreate, and the scene is created and started before any
        // surface exists.
        scene.onSceneCreate();
        scene.onSceneStart();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        scene.onSurfaceCreated();
        lastFrameTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        scene.onSurfaceChanged(width, height);
    }

    /**
     * Waits out the rest of the frame's share of a second, so frames come at most frameRate
     * times a second.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // For example, at 24 fps with the last frame at 1000 and now at 1010, wait is 1000 + 41 -
        // 1010 = 31 ms of sleep.
        long wait = lastFrameTime + 1000 / frameRate - now;
        if (wait > 0) {
            SystemClock.sleep(wait);
            now = SystemClock.uptimeMillis();
        }
        // The step is the real elapsed time, so a late frame gives a larger step; 1041 - 1000
        // gives 0.041 s.
        float timeStep = (now - lastFrameTime) / 1000.0f;
        // This is advanced even while paused, so resuming doesn't produce one large step covering
        // the pause.
        lastFrameTime = now;
        if (!GameSettings.paused) {
            scene.onSceneUpdate(timeStep);
        }
        // The scene is drawn on every frame, paused or not.
        scene.draw();
    }

    /**
     * Keeps TouchInput.pointers, and sends each finger that goes down to the action-down
     * listeners.
     */
    public void onTouchEvent(MotionEvent event, View view) {
        // For ACTION_MOVE the action index is 0 and doesn't say which finger moved, so that case
        // looks up every stored pointer by its id instead.
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                TouchInput.pointers.add(new TouchInput.Pointer(id, event.getX(index), event.getY(index)));
                TouchEvent touchEvent = new TouchEvent(event.getX(index), event.getY(index));
                for (a_2.a_3 listener : a_2.listeners) {
                    listener.onActionDown(touchEvent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (TouchInput.Pointer pointer : TouchInput.pointers) {
                    int pointerIndex = event.findPointerIndex(pointer.id);
                    // findPointerIndex gives -1 for an id the event doesn't carry; such a pointer
                    // keeps its last position.
                    if (pointerIndex >= 0) {
                        pointer.x = event.getX(pointerIndex);
                        pointer.y = event.getY(pointerIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // pointers is a CopyOnWriteArrayList, so the loop walks a snapshot and removing
                // inside it doesn't throw ConcurrentModificationException.
                for (TouchInput.Pointer pointer : TouchInput.pointers) {
                    if (pointer.id == id) {
                        TouchInput.pointers.remove(pointer);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                TouchInput.pointers.clear();
                break;
        }
    }

    public void release() {
        // The flag is cleared first, so later onDrawFrame calls return early instead of updating
        // or drawing a destroyed scene.
        running = false;
        scene.onSceneDestroy();
    }
}
