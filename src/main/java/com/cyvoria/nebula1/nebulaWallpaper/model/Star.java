/*
 * Holds one star's position, size and color; the constructor and setters keep the passed Vector3
 * references without copying them, and ParticlesField reads position and color from here.
 */
package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.Vector3;

public class Star {
    private Vector3 position;
    private float size;
    private Vector3 color;

    public Vector3 getColor() {
        return color;
    }

    public Vector3 getPosition() {
        return position;
    }

    public float getSize() {
        return size;
    }

    public void setColor(Vector3 color) {
        this.color = color;
    }

    public void setPosition(Vector3 position) {
        this.position = position;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public Star(Vector3 position, float size, Vector3 color) {
        this.position = position;
        this.size = size;
        this.color = color;
    }
}
