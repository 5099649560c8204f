/*
 * Sits between the GL host and NebulaWallpaper: it aims the shared Camera, builds the wallpaper,
 * and forwards each lifecycle, touch and surface callback to it. Around each wallpaper draw it
 * sets up and tears down the depth-test state. It also drops update steps of one second or longer.
 * The NebulaWallpaper is created in the constructor, so it exists before initialize,
 * onSurfaceCreated or draw can reach it.
 */
package com.cyvoria.nebula1.gameHandlers;

import android.content.Context;
import android.opengl.GLES20;

import b.b.a.a.Camera;
import b.b.a.e.a.GameContext;
import b.b.a.g.GameSettings;
import b.b.a.g.c.TouchEvent;
import b.b.b.a.Vector3;

import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;

public class GameHandler {

    // Game Variables
    private Context context;
    private Camera camera;

    private NebulaWallpaper wallpaper;

    public GameHandler(Context context, GameContext gameContext, Camera camera) {
        // Clears the global pause flag on every construction, so a new handler always starts
        // unpaused.
        GameSettings.paused = false;

        this.context = context;

        this.camera = camera;
        // Starts the camera at the origin, looking down negative z with +y up;
        // NebulaWallpaper.update rebuilds these three vectors every frame.
        this.camera.position = new Vector3(0,0,0);
        this.camera.target = new Vector3(0,0,-1);
        this.camera.up = new Vector3(0,1,0);
        this.camera.update();

        this.wallpaper = new NebulaWallpaper(this.context,this.camera);
    }

    public void destructor(){
        this.wallpaper.destructor();
    }

    public void initialize() {
        wallpaper.initialize();
    }

    public void draw(Camera camera) {

        // Both buffers are cleared on each frame, so nothing from the previous frame remains.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // With LEQUAL and depth writes on, a fragment at equal depth still passes, so later layers
        // can draw over earlier ones at the same depth.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);

        // Draws with the camera passed in by the caller, not the stored field.
        wallpaper.draw(camera);

        // Depth testing is switched off after the wallpaper draws, so any GL drawing after this
        // call runs without it.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    public Camera getCamera() {
        return this.camera;
    }

    public void handleTouchDrag(TouchEvent e) {
        wallpaper.handleTouchDrag(e);
    }

    public void handleTouchPress(TouchEvent e) {
        wallpaper.handleTouchPress(e);
    }

    public void onActionUp(TouchEvent e){
        wallpaper.onActionUp(e);
    }

    public void onSurfaceChanged(int width, int height) {
        wallpaper.onSurfaceChanged(width, height);
    }

    public void onSurfaceCreated(){
        // Sets the clear color to transparent black before the renderers receive their
        // surface-created callback.
        GLES20.glClearColor(0, 0, 0, 0);
        wallpaper.onSurfaceCreated();
    }

    public void update(float dt) {
        // Frames with a time step of a second or more are skipped
        if (dt < 1.0f) {
            wallpaper.update(dt);
        }
    }
}
