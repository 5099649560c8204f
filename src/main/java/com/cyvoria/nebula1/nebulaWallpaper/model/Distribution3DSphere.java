package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.Vector3;

public class Distribution3DSphere {
    private float radius;
    private Vector3 position;

    /**
     * Every call returns a new object built from r in [0, radius) and two angles, each drawn from
     * [0, 1).
     */
    public Vector3 getPoint() {
        double r = (float) Math.random() * radius;
        double theta = (float) (Math.random());
        double phi = (float) (Math.random());

        Vector3 point = new Vector3((float) (Math.cos(phi) * Math.sin(theta) * r),
                (float) (Math.cos(theta) * r),
                (float) (Math.sin(phi) * Math.sin(theta) * r));

        return point;
    }

    public Distribution3DSphere(float radius, Vector3 position) {
        this.radius = radius;
        this.position = position;
    }
}
