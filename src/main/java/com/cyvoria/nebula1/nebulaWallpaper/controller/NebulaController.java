/*
 * Drives three nebula layers that fly toward the camera and wrap around behind the others, and
 * handles their color. Color settings are public static fields shared with NebulaWallpaper; each
 * update advances the hue by the cycle speed and sends a hue, saturation and value range to every
 * nebula. After any wrap, the list is re-sorted so it runs from furthest to nearest. The nebula
 * list is static, so every instance shares it.
 */
package com.cyvoria.nebula1.nebulaWallpaper.controller;

import b.b.a.b.Color;
import b.b.b.a.Vector3;

import com.cyvoria.nebula1.nebulaWallpaper.IController;
import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.model.Nebula;

import java.util.Vector;

public class NebulaController implements IController {

    /**
     * Shared by all instances and by the static updateColor, which is why the constructor clears
     * it before adding new layers.
     */
    private static Vector<Nebula> nebulas = new Vector<Nebula>();
    /**
     * Scratch list reused by the sort in update, so the sort allocates nothing new.
     */
    private Vector<Nebula> tempNebulas = new Vector<Nebula>();
    public static float hue = 0.675f;
    public static float saturation = 0.5f;
    public static float value = 0.5f;
    public static float contrast = 4.5f;
    public static float flyingSpeedNebula = 5f;
    public final static float nebulaDepth = 30;
    public static float hueOffset = 0.1f;
    public static float cycleColorSpeed = 0;
    public static boolean DARK_MODE = true;
    public static boolean LIGHT_MODE = false;
    public static boolean ANALOGUE_COLORS = false;
    public static boolean COMPLEMENTARY_COLORS = false;

    public static final float saturationOffset = 0.1f;
    public static final float valueOffset = 0.1f;

    private NebulaWallpaper wallpaper;

    public NebulaController(NebulaWallpaper wallpaper){
        this.wallpaper = wallpaper;
        nebulas.clear();
        // Layers start at z = -60, -30 and 0, one nebulaDepth (30) apart, already ordered furthest
        // first.
        nebulas.add(new Nebula(3, 250, 250, nebulaDepth, new Vector3(0, 0, -60)));
        nebulas.add(new Nebula(3, 250, 250, nebulaDepth, new Vector3(0, 0, -30)));
        nebulas.add(new Nebula(3, 250, 250, nebulaDepth, new Vector3(0, 0, 0)));
        updateColor();
    }

    /**
     * h is a hue in 0..1 scaled to six sectors; s and v are used as given. Example: h = 0.675, s =
     * 0.5, v = 0.5 gives sector 4 with f = 0.05, which flips to 0.95; then p = 0.25 and q =
     * 0.2625, so the result is r = 0.2625, g = 0.25, b = 0.5.
     */
    public static Color hsv2rgb(float h, float s, float v) {
        float[] hsv = new float[3];
        Color color = new Color();
        hsv[0] = h * 6;
        hsv[1] = s;
        hsv[2] = v;

        if (hsv[0] == -1) {
            color.r = v;
            color.g = v;
            color.b = v;
            color.a = 1.0f;
            return color;
        }
        int i = (int) Math.floor(hsv[0]);
        float f = hsv[0] - i;
        // In even sectors f is flipped, so one q expression serves both the rising and the falling
        // channel.
        if (i % 2 == 0) f = 1 - f;
        float p = v * (1 - s);
        float q = v * (1 - s * f);
        switch (i) {
            // Sector 6 appears only when h is exactly 1 and wraps to red like sector 0; any sector
            // outside 0..6 matches no case and leaves the color as constructed.
            case 6:
            case 0:
                color.r = v;
                color.g = q;
                color.b = p;
                break;
            case 1:
                color.r = q;
                color.g = v;
                color.b = p;
                break;
            case 2:
                color.r = p;
                color.g = v;
                color.b = q;
                break;
            case 3:
                color.r = p;
                color.g = q;
                color.b = v;
                break;
            case 4:
                color.r = q;
                color.g = p;
                color.b = v;
                break;
            case 5:
                color.r = v;
                color.g = p;
                color.b = q;
                break;
        }
        return color;
    }

    /**
     * Example with the defaults: hue 0.675 gives a hue range of 0.575 to 0.775, saturation 0.4 to
     * 0.6 and value 0.3 to 0.7; the value range is twice as wide as the others.
     */
    public static void updateColor() {
        for (int i = 0; i < nebulas.size(); i++) {
            nebulas.elementAt(i).setColor(hue - hueOffset, hue + hueOffset,
                    saturation - saturationOffset, saturation + saturationOffset,
                    value - 2.0f * valueOffset, value + 2.0f * valueOffset);
        }
    }

    @Override
    public void initialize(){

    }

    @Override
    public void destructor(){
        
    }

    @Override
    public void update(float dt){
        boolean nebulaReorderFlag = false;
        hue += cycleColorSpeed * dt;
        // Java's float % keeps the sign of the dividend, so the hue stays in 0..1 only while it is
        // not negative.
        hue %= 1.0f;
        updateColor();
        for (int i = 0; i < nebulas.size(); i++) {
            // Layers move toward the camera at flyingSpeedNebula units per second, 5 by default.
            nebulas.elementAt(i).getNebulaPosition().set(nebulas.elementAt(i).getNebulaPosition().x,
                    nebulas.elementAt(i).getNebulaPosition().y,
                    nebulas.elementAt(i).getNebulaPosition().z + flyingSpeedNebula * dt);
            // A nebula that passed the camera is moved back behind the others
            if (nebulas.elementAt(i).getNebulaPosition().z > nebulaDepth * 0.5f) {
                // Moving back by three depths (90) sends the layer behind the other two, for
                // example from z 15.1 to -74.9.
                nebulas.elementAt(i).getNebulaPosition().z -= 3 * nebulaDepth;
                nebulas.elementAt(i).randomizeOffsets();
                nebulas.elementAt(i).randomizeColors();
                // Colors are set again after randomizeColors, so the new layer follows the current
                // hue range straight away.
                nebulas.elementAt(i).setColor(hue - hueOffset, hue + hueOffset,
                        saturation - saturationOffset, saturation + saturationOffset,
                        value - 2.0f * valueOffset, value + 2.0f * valueOffset);
                nebulaReorderFlag = true;
            }
        }
        if (nebulaReorderFlag) {
            // Sort the nebulas from furthest to nearest
            tempNebulas.clear();
            // Selection sort: each pass moves the layer with the lowest z, the furthest from the
            // camera, into tempNebulas; on equal z the earliest one is taken.
            while (nebulas.size() > 0) {
                int currentNebulaToMoveIndex = 0;
                float currentFurthestZ = Float.MAX_VALUE;
                for (int i = 0; i < nebulas.size(); i++) {
                    if (nebulas.elementAt(i).getNebulaPosition().z < currentFurthestZ) {
                        currentFurthestZ = nebulas.elementAt(i).getNebulaPosition().z;
                        currentNebulaToMoveIndex = i;
                    }
                }
                tempNebulas.add(nebulas.elementAt(currentNebulaToMoveIndex));
                nebulas.remove(currentNebulaToMoveIndex);
            }
            // Copies the sorted order back into the shared static list, which is empty by this
            // point.
            for (int i = 0; i < tempNebulas.size(); i++) {
                nebulas.add(tempNebulas.elementAt(i));
            }
        }
    }

    public Vector<Nebula> getNebulas() {
        return nebulas;
    }
}
