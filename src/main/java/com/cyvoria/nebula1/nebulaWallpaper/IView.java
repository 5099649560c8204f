/*
 * Declares the drawing and GL surface callbacks that NebulaWallpaper forwards to each of its
 * renderers.
 */
package com.cyvoria.nebula1.nebulaWallpaper;

import b.b.a.a.Camera;

public interface IView {

    void draw(Camera camera);

    void onSurfaceChanged(int width, int height);

    void onSurfaceCreated();

}
