/*
 * Implements the controller callbacks with empty bodies, so the background slot does nothing on
 * initialization, teardown or update.
 */
package com.cyvoria.nebula1.nebulaWallpaper.controller;

import com.cyvoria.nebula1.nebulaWallpaper.IController;
import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;

public class BackgroundController implements IController {

    private NebulaWallpaper wallpaper;

    public BackgroundController(NebulaWallpaper wallpaper){
        this.wallpaper = wallpaper;
    }

    @Override
    public void initialize(){

    }

    @Override
    public void destructor(){

    }

    @Override
    public void update(float dt){

    }
}
