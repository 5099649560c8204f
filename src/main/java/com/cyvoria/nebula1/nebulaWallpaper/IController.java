/*
 * Declares the lifecycle and per-frame update calls that NebulaWallpaper makes on each of its
 * controllers.
 */
package com.cyvoria.nebula1.nebulaWallpaper;

public interface IController {

    void initialize();

    void destructor();

    void update(float dt);
}
