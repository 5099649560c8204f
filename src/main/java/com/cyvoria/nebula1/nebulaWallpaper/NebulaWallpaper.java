/*
 * Builds the nebula scene from three controller and renderer pairs (background, nebula, stars) and
 * fans each lifecycle, frame and surface call out to them in a fixed list order. Controllers get
 * initialize, update and destructor; renderers get draw and the surface callbacks. Each update
 * first rolls the shared camera and then advances the controllers. User settings live in static
 * fields here and on NebulaController, and loadFromSharedPreferences fills them in. Touch
 * callbacks are accepted but ignored.
 */
package com.cyvoria.nebula1.nebulaWallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import b.b.a.a.Camera;
import b.b.a.g.c.TouchEvent;
import b.b.b.a.Vector3;

import com.cyvoria.nebula1.GLWallpaperService;
import com.cyvoria.nebula1.SettingsActivity;
import com.cyvoria.nebula1.nebulaWallpaper.controller.BackgroundController;
import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;
import com.cyvoria.nebula1.nebulaWallpaper.controller.StarsController;
import com.cyvoria.nebula1.nebulaWallpaper.view.BackgroundRenderer;
import com.cyvoria.nebula1.nebulaWallpaper.view.NebulaRenderer;
import com.cyvoria.nebula1.nebulaWallpaper.view.StarsRenderer;

import java.util.Vector;

public class NebulaWallpaper {
    /**
     * Roll speed in radians per second; at 0.025 a full turn of the camera takes about 251
     * seconds.
     */
    public static float rotationSpeed = 0.025f;
    public static float gyroStrength = 0.0f;
    /**
     * Static, so the roll angle carries over when a new wallpaper instance is created.
     */
    private static float cameraAngle = 0f;


    private BackgroundController backgroundController;
    private NebulaController nebulaController;
    private StarsController starsController;

    private BackgroundRenderer backgroundRenderer;
    private NebulaRenderer nebulaRenderer;
    private StarsRenderer starsRenderer;


    private Context context;
    private Camera camera;


    /**
     * List order sets call order: background, nebula, then stars, for both controllers and
     * renderers.
     */
    private Vector<IController> controllerVector;
    private Vector<IView> viewVector;

    public NebulaWallpaper(Context context, Camera camera) {
        controllerVector = new Vector<IController>();
        viewVector = new Vector<IView>();
        this.context = context;
        this.camera = camera;

        backgroundController = new BackgroundController(this);
        // Constructing a NebulaController clears and refills its static nebula list, so the newest
        // instance's nebulas replace any earlier ones.
        nebulaController = new NebulaController(this);
        starsController = new StarsController(this);
        controllerVector.add(backgroundController);
        controllerVector.add(nebulaController);
        controllerVector.add(starsController);

        backgroundRenderer = new BackgroundRenderer(this);
        nebulaRenderer = new NebulaRenderer(this);
        starsRenderer = new StarsRenderer(this);
        viewVector.add(backgroundRenderer);
        viewVector.add(nebulaRenderer);
        viewVector.add(starsRenderer);

    }

    /**
     * Each read passes the current value as its default, so a key missing from the preferences
     * leaves that setting unchanged.
     */
    public static void loadFromSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        NebulaController.cycleColorSpeed = sharedPreferences.getFloat("cycleColorSpeed", NebulaController.cycleColorSpeed);
        // A saved hue is restored only while color cycling is off; when cycling, the hue already
        // being advanced is kept.
        if (NebulaController.cycleColorSpeed == 0) {
            NebulaController.hue = sharedPreferences.getFloat("hue", NebulaController.hue);
        }
        NebulaController.saturation = sharedPreferences.getFloat("saturation", NebulaController.saturation);
        NebulaController.value = sharedPreferences.getFloat("value", NebulaController.value);
        NebulaController.flyingSpeedNebula = sharedPreferences.getFloat("flyingSpeedNebula", NebulaController.flyingSpeedNebula);
        gyroStrength = sharedPreferences.getFloat("gyroStrength", gyroStrength);
        rotationSpeed = sharedPreferences.getFloat("rotationSpeed", rotationSpeed);
        NebulaController.contrast = sharedPreferences.getFloat("contrast", NebulaController.contrast);
        NebulaController.hueOffset = sharedPreferences.getFloat("hueOffset", NebulaController.hueOffset);
        NebulaController.cycleColorSpeed = sharedPreferences.getFloat("cycleColorSpeed", NebulaController.cycleColorSpeed);
        GLWallpaperService.doubleTap = sharedPreferences.getBoolean("doubleTap", GLWallpaperService.doubleTap);
        NebulaController.DARK_MODE = sharedPreferences.getBoolean("DARK_MODE", NebulaController.DARK_MODE);
        NebulaController.LIGHT_MODE = sharedPreferences.getBoolean("LIGHT_MODE", NebulaController.LIGHT_MODE);

        // Pushes the loaded hue, saturation and value ranges into every nebula, so the new colors
        // apply before the next update.
        NebulaController.updateColor();
    }

    public void destructor(){
        for(int i = 0; i < controllerVector.size(); i++){
            controllerVector.elementAt(i).destructor();
        }
    }

    /**
     * Renderers draw in list order, so the background draws first and the stars last.
     */
    public void draw(Camera camera) {
        for(int i = 0; i < viewVector.size(); i++){
            viewVector.elementAt(i).draw(camera);
        }
    }

    public BackgroundController getBackgroundController() {
        return backgroundController;
    }

    public BackgroundRenderer getBackgroundRenderer() {
        return backgroundRenderer;
    }

    public Camera getCamera() {
        return camera;
    }

    public Context getContext(){
        return context;
    }

    public NebulaController getNebulaController() {
        return nebulaController;
    }

    public NebulaRenderer getNebulaRenderer() {
        return nebulaRenderer;
    }

    public StarsController getStarsController() {
        return starsController;
    }

    public StarsRenderer getStarsRenderer() {
        return starsRenderer;
    }

    /**
     * Touch press, drag and release are accepted but do nothing.
     */
    public void handleTouchPress(TouchEvent e) {

    }

    public void handleTouchDrag(TouchEvent e) {

    }

    public void initialize() {
        for(int i = 0; i < controllerVector.size(); i++){
            controllerVector.elementAt(i).initialize();
        }
    }

    public void onActionUp(TouchEvent e) {

    }

    public void onSurfaceChanged(int width, int height) {
        for(int i = 0; i < viewVector.size(); i++){
            viewVector.elementAt(i).onSurfaceChanged(width, height);
        }

        // Runs after the renderers, resizing star particles from the smaller screen side.
        StarsController.updateParticleScaleFromScreenDimensionsAndOrientation(width, height);
    }

    public void onSurfaceCreated(){
        for(int i = 0; i < viewVector.size(); i++){
            viewVector.elementAt(i).onSurfaceCreated();
        }
    }

    public void update(float dt) {
        // Rolls the camera around its viewing axis
        cameraAngle += rotationSpeed * dt;
        // Position and target are reset every frame, so any other changes to them do not last past
        // the next update.
        camera.position = new Vector3(0, 0, 0);
        camera.target = new Vector3(0, 0, -1);
        // The up vector is rotated in the x-y plane, so at angle 0 it is +y and at pi/2 it is +x.
        camera.up = new Vector3((float) Math.sin(cameraAngle), (float) Math.cos(cameraAngle), 0);
        camera.update();

        // The camera is moved before the controllers update, so they see this frame's orientation.
        for(int i = 0; i < controllerVector.size(); i++){
            controllerVector.elementAt(i).update(dt);
        }
    }
}
