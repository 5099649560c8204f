package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.b_2;

public class Distribution3DCube {
    private final float width;
    private final float height;
    private final float depth;
    private final b_2 position;

    /**
     * Each of a, b and c gets a uniform offset within plus or minus half of width, height and
     * depth around position; every call returns a new object.
     */
    public b_2 getPoint() {
        b_2 p = new b_2();
        p.a = position.a + width / 2.0f * (float) (Math.random() * 2.0f - 1.0f);
        p.b = position.b + height / 2.0f * (float) (Math.random() * 2.0f - 1.0f);
        p.c = position.c + depth / 2.0f * (float) (Math.random() * 2.0f - 1.0f);

        return p;
    }

    public Distribution3DCube(float width, float height, float depth, b_2 position) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.position = position;
    }
}
