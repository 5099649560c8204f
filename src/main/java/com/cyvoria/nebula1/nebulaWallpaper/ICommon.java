/*
 * Declares the full set of lifecycle, per-frame, touch and GL surface callbacks that a wallpaper
 * component can receive.
 */
package com.cyvoria.nebula1.nebulaWallpaper;

import b.b.a.a.Camera;
import b.b.a.g.c.TouchEvent;

public interface ICommon {

    void initialize();

    void draw(Camera camera);

    void destructor();

    void update(float dt);

    void handleTouchPress(TouchEvent e);

    void handleTouchDrag(TouchEvent e);

    void onActionUp(TouchEvent e);

    void onSurfaceChanged(int width, int height);

    void onSurfaceCreated();
}
