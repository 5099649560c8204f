/*
 * Keeps three fields of stars that scroll toward the camera and wrap around behind one another,
 * forming an endless star tunnel. Each field holds stars placed by a cube distribution and a
 * ParticlesField built from them, plus its own world position. Update moves only the field
 * positions, leaving star coordinates unchanged. A static particle scale, set from the screen
 * size, is shared with whoever reads it through the getter.
 */
package com.cyvoria.nebula1.nebulaWallpaper.controller;

import b.b.b.a.Vector3;

import com.cyvoria.nebula1.nebulaWallpaper.IController;
import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.model.Distribution3DCube;
import com.cyvoria.nebula1.nebulaWallpaper.model.ParticlesField;
import com.cyvoria.nebula1.nebulaWallpaper.model.Star;

import java.util.Vector;

public class StarsController implements IController {

    /**
     * Inner class, so it reads the outer dimension and count fields; those are set before the
     * outer constructor body builds any field.
     */
    public class StarField {
        public Vector<Star> stars;
        public ParticlesField particlesField;
        public Vector3 position;

        public StarField(Vector3 position) {
            stars = new Vector<Star>();
            this.position = position;
            // Star points are generated around the origin, so each star stays relative to its
            // field, and the field's world position is kept separately.
            Distribution3DCube starPositionGenerator = new Distribution3DCube(fieldWidth, fieldHeight, fieldDepth, new Vector3());
            for (int i = 0; i < STAR_COUNT; i++) {
                Star star = new Star(starPositionGenerator.getPoint(), 1f, new Vector3(1, 1, 1));
                stars.add(star);
            }

            particlesField = new ParticlesField(fieldWidth, fieldHeight, fieldDepth, new Vector3(), STAR_COUNT, stars);
        }

        public ParticlesField getParticlesField() {
            return particlesField;
        }

        public Vector3 getPosition() {
            return position;
        }
    }

    private Vector<StarField> starFields;

    /**
     * Each of the three fields holds this many stars, 4500 in all.
     */
    private final int STAR_COUNT = 1500;
    private float fieldWidth = 600.0f;
    private float fieldHeight = 600.0f;
    private float fieldDepth = 350.0f;

    private static float particleScaleScreen = 1f;

    private NebulaWallpaper wallpaper;

    public StarsController(NebulaWallpaper wallpaper){
        starFields = new Vector<StarField>();
        this.wallpaper = wallpaper;
        StarField f0 = new StarField(new Vector3());
        // Fields start one depth (350) apart at z = 0, -350 and -700.
        StarField f1 = new StarField(new Vector3(0, 0, -fieldDepth));
        StarField f2 = new StarField(new Vector3(0, 0, -2.0f * fieldDepth));
        starFields.add(f0);
        starFields.add(f1);
        starFields.add(f2);
    }

    public static float getParticleScaleScreen() {
        return particleScaleScreen;
    }

    /**
     * Uses the smaller side divided by 100; for example, 1080 by 1920 gives 10.8 in either
     * orientation.
     */
    public static void updateParticleScaleFromScreenDimensionsAndOrientation(float width, float height) {
        float smallerScreenSideDimension = width < height ? width : height;
        particleScaleScreen = smallerScreenSideDimension;
        particleScaleScreen /= 100f;
    }

    @Override
    public void initialize(){
        
    }

    @Override
    public void destructor(){
        
    }

    @Override
    public void update(float dt){
        for (int i = 0; i < starFields.size(); i++) {
            // Stars move five times as fast as the nebulas, 25 units per second at the default
            // speed.
            starFields.elementAt(i).getPosition().set(starFields.elementAt(i).getPosition().x,
                    starFields.elementAt(i).getPosition().y, starFields.elementAt(i).getPosition().z +
                            5.0f * NebulaController.flyingSpeedNebula * dt);
            // A field that passed the camera is moved back behind the other two
            if (starFields.elementAt(i).getPosition().z > 0.5f * fieldDepth) {
                // Moving back by three depths (1050) places the field behind the other two, for
                // example from z 175.5 to -874.5.
                starFields.elementAt(i).getPosition().z -= 3.0f * fieldDepth;
            }
        }
    }

    public Vector<StarField> getStarFields() {
        return starFields;
    }
}
