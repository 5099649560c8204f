package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.b_2;

/**
 * Getters and setters hand over the objects themselves, so a position or color object shared
 * between stars shares every change.
 */
public class Star {
    private b_2 position;
    private float size;
    private b_2 color;

    public b_2 getColor() {
        return color;
    }

    public b_2 getPosition() {
        return position;
    }

    public float getSize() {
        return size;
    }

    public void setColor(b_2 color) {
        this.color = color;
    }

    public void setPosition(b_2 position) {
        this.position = position;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public Star(b_2 position, float size, b_2 color) {
        this.position = position;
        this.size = size;
        this.color = color;
    }
}
