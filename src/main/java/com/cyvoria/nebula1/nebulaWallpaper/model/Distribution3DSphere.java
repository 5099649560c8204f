package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.b_2;

public class Distribution3DSphere {
    private float radius;
    private b_2 position;

    /**
     * Every call returns a new object built from r in [0, radius) and two angles, each drawn from
     * [0, 1).
     */
    public b_2 getPoint() {
        double r = (float) Math.random() * radius;
        double theta = (float) (Math.random());
        double phi = (float) (Math.random());

        b_2 point = new b_2((float) (Math.cos(phi) * Math.sin(theta) * r),
                (float) (Math.cos(theta) * r),
                (float) (Math.sin(phi) * Math.sin(theta) * r));

        return point;
    }

    public Distribution3DSphere(float radius, b_2 position) {
        this.radius = radius;
        this.position = position;
    }
}
