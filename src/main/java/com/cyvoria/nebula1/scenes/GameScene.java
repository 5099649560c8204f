/*
 * Scene that runs the superclass's lifecycle, surface, update and draw callbacks first, then
 * passes each on to a GameHandler, and routes touch presses to it. The handler and touch listener
 * are created in onSceneCreate, so every other callback needs that to have run first.
 * onSceneDestroy tears the handler down and unregisters the listener.
 */
package com.cyvoria.nebula1.scenes;

import android.opengl.Matrix;

import b.b.a.e.a.GameContext;
import b.b.a.g.c.TouchEvent;
import b.b.a.g.c.a_2;

import com.cyvoria.nebula1.gameHandlers.GameHandler;

import java.util.List;

public class GameScene extends GameContext {

    public GameHandler gameHandler;

    private a_2.a_3 onActionDownListener;

    @Override
    public void onSceneCreate() {
        super.onSceneCreate();

        gameHandler = new GameHandler(getContext(), this, mainCamera);

        onActionDownListener = new a_2.a_3() {
            @Override
            public void onActionDown(TouchEvent screenPoint) {
                gameHandler.handleTouchPress(screenPoint);
            }
        };

        // The listener list is static and shared, so the listener must be removed on destroy, or
        // it and its GameHandler stay referenced from that list.
        a_2.listeners.add(onActionDownListener);

    }

    @Override
    public void onSceneDestroy() {
        super.onSceneDestroy();

        gameHandler.destructor();

        List<a_2.a_3> listeners = a_2.listeners;
        if (listeners != null) {
            listeners.remove(onActionDownListener);
        }

    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);

        // Perspective projection matching the surface's aspect ratio
        float ratio = ((float)width)/height;
        // Near plane 1 with top 1 gives a 90-degree vertical field of view; for 1920x1080, ratio
        // is about 1.78, so x spans -1.78 to 1.78 at the near plane.
        Matrix.frustumM(mainCamera.projectionMatrix, 0, -ratio, ratio, -1.0F, 1.0F, 1.0F, 1000.0F);

        gameHandler.onSurfaceChanged(width, height);
    }

    @Override
    public void draw() {
        super.draw();

        gameHandler.draw(mainCamera);

    }

    @Override
    public void onSceneStart() {
        super.onSceneStart();

        gameHandler.initialize();

    }

    @Override
    public void onSceneUpdate(float timeStep) {
        super.onSceneUpdate(timeStep);

        gameHandler.update(timeStep);

    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        gameHandler.onSurfaceCreated();

    }
}
