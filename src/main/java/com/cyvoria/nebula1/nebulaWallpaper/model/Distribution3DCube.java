package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.Vector3;

public class Distribution3DCube {
    private final float width;
    private final float height;
    private final float depth;
    private final Vector3 position;

    /**
     * Each of x, y and z gets a uniform offset within plus or minus half of width, height and
     * depth around position; every call returns a new object.
     */
    public Vector3 getPoint() {
        Vector3 p = new Vector3();
        p.x = position.x + width / 2.0f * (float) (Math.random() * 2.0f - 1.0f);
        p.y = position.y + height / 2.0f * (float) (Math.random() * 2.0f - 1.0f);
        p.z = position.z + depth / 2.0f * (float) (Math.random() * 2.0f - 1.0f);

        return p;
    }

    public Distribution3DCube(float width, float height, float depth, Vector3 position) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.position = position;
    }
}
