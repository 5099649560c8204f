package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.Vector3;

public class Distribution3DSphere {
    private float radius;
    private Vector3 position;

    /**
     * Every call returns a new object built around position from r in [0, radius), theta in
     * [0, pi) and phi in [0, 2 pi).
     */
    public Vector3 getPoint() {
        double r = (float) Math.random() * radius;
        double theta = (float) (Math.random() * Math.PI);
        double phi = (float) (Math.random() * 2.0 * Math.PI);

        Vector3 point = new Vector3(position.x + (float) (Math.cos(phi) * Math.sin(theta) * r),
                position.y + (float) (Math.cos(theta) * r),
                position.z + (float) (Math.sin(phi) * Math.sin(theta) * r));

        return point;
    }

    public Distribution3DSphere(float radius, Vector3 position) {
        this.radius = radius;
        this.position = position;
    }
}
