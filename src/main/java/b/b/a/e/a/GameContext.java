package b.b.a.e.a;

import android.content.Context;

import b.b.a.a.Camera;

/**
 * Base of a scene: its camera, its Android context and the hooks the Renderer calls.
 */
public class GameContext {
    public Camera mainCamera = new Camera();

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onSceneCreate() {
    }

    public void onSceneStart() {
    }

    public void onSceneUpdate(float timeStep) {
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public void draw() {
    }

    public void onSceneDestroy() {
    }
}
