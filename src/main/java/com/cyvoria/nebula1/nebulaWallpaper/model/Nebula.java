/*
 * Builds a layered volume of planeCount flat rectangles spaced evenly along z. Each rectangle has
 * its own random rotation, texture offset and scale, plus an array of four RGBA colors drawn in
 * HSV inside a hue, saturation and value range. The constructor creates the NebulaPlane objects
 * first and colors them from NebulaController's static settings, then builds one NebulaMesh whose
 * quads sit at the same z positions as the planes. Plane colors come from random fractions stored
 * in each plane, so setColor can move the range while each plane keeps its relative place in it.
 * randomizeColors draws new fractions, and only a later setColor writes them into the color
 * arrays.
 */
package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.a_2;
import b.b.b.a.Vector3;

import com.cyvoria.nebula1.nebulaWallpaper.controller.NebulaController;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class Nebula {
    private final float nebulaWidth;
    private final float nebulaHeight;
    private final float nebulaDepth;
    private final int planeCount;
    /**
     * Holds its own copy of the constructor's position components, so later changes to the
     * caller's vector don't move the nebula.
     */
    private Vector3 nebulaPosition = new Vector3();
    /**
     * One entry per plane in z order, index 0 at -depth/2; the getter hands out this same Vector.
     */
    private Vector<NebulaPlane> nebulaPlaneVector = new Vector<>();
    private int[] randNumbers01 = null;
    private NebulaMesh nebulaMesh;

    /**
     * Inner non-static class, so creating one needs an enclosing Nebula instance; holds one
     * layer's placement, texture parameters and colors.
     */
    public class NebulaPlane {
        private Vector3 position = new Vector3();
        private a_2 textureOffset = new a_2();
        /**
         * Both constructors overwrite this through setTextureOffset, so 3.5 never survives
         * construction.
         */
        private float textureScale = 3.5f;
        private float height = 1.0f;
        /**
         * Degrees in [0, 360), drawn once per plane at creation; no method here changes it.
         */
        private float rotation = (float) Math.random() * 360.0f;
        private float width = 1.0f;

        /**
         * Four RGBA colors in sequence (floats 0-3, 4-7, 8-11 and 12-15), each with alpha 1; all
         * zero until setColor runs, and the constructors don't call it.
         */
        private float[] colorMatrix = new float[16];
        /**
         * Twelve fractions in [0, 1) set by randomizeColors, one hue, saturation and value per
         * color slot; setColor maps them into its ranges, so two calls with the same ranges give
         * the same colors.
         */
        private float randHue1, randHue2, randHue3, randHue4;
        private float randSaturation1, randSaturation2, randSaturation3, randSaturation4;
        private float randValue1, randValue2, randValue3, randValue4;

        public void setColor(float minHue, float maxHue, float minSaturation, float maxSaturation, float minValue, float maxValue) {

            // Slot k of colorMatrix comes from getColor with randIndex k+1, so each slot reads its
            // own stored fractions; no new random numbers are drawn here.
            Vector3 tClr = getColor(minHue, maxHue, minSaturation, maxSaturation, minValue, maxValue, 1);
            colorMatrix[0] = tClr.x;
            colorMatrix[1] = tClr.y;
            colorMatrix[2] = tClr.z;
            colorMatrix[3] = 1.0f;
            tClr = getColor(minHue, maxHue, minSaturation, maxSaturation, minValue, maxValue, 2);
            colorMatrix[4] = tClr.x;
            colorMatrix[5] = tClr.y;
            colorMatrix[6] = tClr.z;
            colorMatrix[7] = 1.0f;
            tClr = getColor(minHue, maxHue, minSaturation, maxSaturation, minValue, maxValue, 3);
            colorMatrix[8] = tClr.x;
            colorMatrix[9] = tClr.y;
            colorMatrix[10] = tClr.z;
            colorMatrix[11] = 1.0f;
            tClr = getColor(minHue, maxHue, minSaturation, maxSaturation, minValue, maxValue, 4);
            colorMatrix[12] = tClr.x;
            colorMatrix[13] = tClr.y;
            colorMatrix[14] = tClr.z;
            colorMatrix[15] = 1.0f;
        }

        /**
         * Unlike the colors, this draws three fresh Math.random fractions on each call, so a
         * second call with the same ranges gives a new offset and scale; each fraction goes to
         * interpolate with its bounds.
         */
        public void setTextureOffset(float minTextureOffsetX, float maxTextureOffsetX, float minTextureOffsetY, float maxTextureOffsetY, float minTextureScale, float maxTextureScale) {
            float nX = b.a.a.a.a_2.interpolate(maxTextureOffsetX, minTextureOffsetX, (float) Math.random(), minTextureOffsetX);
            float nY = b.a.a.a.a_2.interpolate(maxTextureOffsetY, minTextureOffsetY, (float) Math.random(), minTextureOffsetY);

            textureScale = b.a.a.a.a_2.interpolate(maxTextureScale, minTextureScale, (float) Math.random(), minTextureScale);
            textureOffset.x = nX;
            textureOffset.y = nY;
        }

        /**
         * Leaves position at the origin and width and height at 1.
         */
        public NebulaPlane() {
            randomizeColors();
            setTextureOffset(0.0f, 1.0f, 0.0f, 1.0f, 1.5f, 3.0f);
        }

        /**
         * Stores the given position reference as is, then draws color fractions and texture
         * parameters; colorMatrix stays zero until setColor.
         */
        public NebulaPlane(Vector3 position, float width, float height) {
            this.position = position;
            this.width = width;
            this.height = height;
            randomizeColors();
            setTextureOffset(0.0f, 1.0f, 0.0f, 1.0f, 1.5f, 3.0f);
        }

        /**
         * randIndex 1, 2 and 3 pick those fraction sets, and any other value falls to the fourth,
         * which setColor reaches by passing 4.
         */
        private Vector3 getColor(float minHue, float maxHue, float minSaturation, float maxSaturation, float minValue, float maxValue, int randIndex) {
            float nH, nS, nV;

            switch (randIndex) {
                case 1:
                    nH = b.a.a.a.a_2.interpolate(maxHue, minHue, randHue1, minHue);
                    nS = b.a.a.a.a_2.interpolate(maxSaturation, minSaturation, randSaturation1, minSaturation);
                    nV = randValue1;
                    break;
                case 2:
                    nH = b.a.a.a.a_2.interpolate(maxHue, minHue, randHue2, minHue);
                    nS = b.a.a.a.a_2.interpolate(maxSaturation, minSaturation, randSaturation2, minSaturation);
                    nV = randValue2;
                    break;
                case 3:
                    nH = b.a.a.a.a_2.interpolate(maxHue, minHue, randHue3, minHue);
                    nS = b.a.a.a.a_2.interpolate(maxSaturation, minSaturation, randSaturation3, minSaturation);
                    nV = randValue3;
                    break;
                default:
                    nH = b.a.a.a.a_2.interpolate(maxHue, minHue, randHue4, minHue);
                    nS = b.a.a.a.a_2.interpolate(maxSaturation, minSaturation, randSaturation4, minSaturation);
                    nV = randValue4;
                    break;
            }

            // The value fraction is read raw in the switch and mapped to its range here, the same
            // way hue and saturation are mapped inside each case.
            nV = b.a.a.a.a_2.interpolate(maxValue, minValue, nV, minValue);

            // hue wraps around, saturation and value are clamped
            if (nH > 1.0f) nH = nH - 1.0f;
            // Example: hue 0.05 with offset 0.1 gives minHue -0.05, and a fraction near 0 lands
            // near -0.05, which becomes 0.95. Only one wrap is applied, so the result stays in [0,
            // 1] only for inputs from -1 to 2.
            if (nH < 0.0f) nH = 1.0f + nH;

            if (nS > 1.0f) nS = 1.0f;
            if (nS < 0.0f) nS = 0.0f;
            if (nV > 1.0f) nV = 1.0f;
            if (nV < 0.0f) nV = 0.0f;

            return hsv2rgb(nH, nS, nV);
        }

        /**
         * Hue times 6 picks one of six sectors. The whole part i decides which channel holds v,
         * which holds m = v(1 - s) and which holds the ramp n, and f is the fraction inside the
         * sector.
         */
        private Vector3 hsv2rgb(float nH, float nS, float nV) {
            float hsv[] = new float[3];
            Vector3 rgb = new Vector3();
            hsv[0] = nH * 6.0f;
            hsv[1] = nS;
            hsv[2] = nV;

            // A scaled hue of exactly -1 returns gray, with all three channels at v.
            if (hsv[0] == -1f) {
                rgb.set(hsv[2], hsv[2], hsv[2]);
                return rgb;
            } else {
                int i = (int) Math.floor(hsv[0]);
                float f = hsv[0] - i;
                // In even sectors the ramp falls, so f is mirrored to 1 - f. Example: hue 0.25
                // with s = 1 and v = 1 scales to 1.5, so i = 1 (odd, f stays 0.5), m = 0 and n =
                // 0.5, giving rgb (0.5, 1, 0).
                if (i % 2 == 0) {
                    f = 1f - f;
                }
                float m = hsv[2] * (1f - hsv[1]);
                float n = hsv[2] * (1f - hsv[1] * f);
                switch (i) {

                    // i reaches 6 only for hue exactly 1. There f is 0 and is mirrored to 1, so n
                    // equals m and the result (v, m, m) matches hue 0, keeping the wrap seamless.
                    case 6:
                    case 0:
                        rgb.x = hsv[2];
                        rgb.y = n;
                        rgb.z = m;
                        break;

                    case 1:
                        rgb.x = n;
                        rgb.y = hsv[2];
                        rgb.z = m;
                        break;

                    case 2:
                        rgb.x = m;
                        rgb.y = hsv[2];
                        rgb.z = n;
                        break;

                    case 3:
                        rgb.x = m;
                        rgb.y = n;
                        rgb.z = hsv[2];
                        break;

                    case 4:
                        rgb.x = n;
                        rgb.y = m;
                        rgb.z = hsv[2];
                        break;

                    case 5:
                        rgb.x = hsv[2];
                        rgb.y = m;
                        rgb.z = n;
                        break;
                }
                return rgb;
            }
        }

        /**
         * Returns the live array, so caller writes change this plane's colors, and a later
         * setColor overwrites anything the caller stored.
         */
        public float[] getColorMatrix() {
            return colorMatrix;
        }

        public float getHeight() {
            return height;
        }

        /**
         * Returns the stored reference, so changing its fields moves the plane.
         */
        public Vector3 getPosition() {
            return position;
        }

        public float getRotation() {
            return rotation;
        }

        public a_2 getTextureOffset() {
            return textureOffset;
        }

        public float getTextureScale() {
            return textureScale;
        }

        public float getWidth() {
            return width;
        }

        /**
         * Only redraws the fractions; colorMatrix keeps the old colors until setColor maps the new
         * ones.
         */
        public void randomizeColors() {
            randHue1 = (float) Math.random();
            randSaturation1 = (float) Math.random();
            randValue1 = (float) Math.random();

            randHue2 = (float) Math.random();
            randSaturation2 = (float) Math.random();
            randValue2 = (float) Math.random();

            randHue3 = (float) Math.random();
            randSaturation3 = (float) Math.random();
            randValue3 = (float) Math.random();

            randHue4 = (float) Math.random();
            randSaturation4 = (float) Math.random();
            randValue4 = (float) Math.random();
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setPosition(Vector3 position) {
            this.position = position;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * One vertex set of resolution quads stacked from -depth/2 to +depth/2 along z, each made of
     * four corners and two triangles, held in direct, native-order buffers for a GL_TRIANGLES
     * draw.
     */
    public class NebulaMesh {
        private FloatBuffer positionBuffer;
        private FloatBuffer colorBuffer;
        private FloatBuffer textureCoordBuffer;
        private ShortBuffer indexBuffer;
        private int resolution;
        private float width;
        private float height;
        private float depth;
        private int vertexCount;
        private int trianglesCount;
        private int indexCount;

        /**
         * Takes height before width, the order Nebula uses when it calls this.
         */
        public NebulaMesh(float height, float width, float depth, int resolution) {
            this.height = height;
            this.width = width;
            this.depth = depth;
            this.resolution = resolution;

            // Example: resolution 5 gives 20 vertices, 10 triangles and 30 indices.
            vertexCount = resolution * 4;
            trianglesCount = resolution * 2;
            indexCount = trianglesCount * 3;

            // Sizes are 3 floats per position, 4 per color and 2 per texture coordinate at 4 bytes
            // each, plus 2 bytes per short index; for resolution 5 that is 240, 320, 160 and 60
            // bytes.
            positionBuffer = ByteBuffer.allocateDirect((vertexCount * 3) * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            colorBuffer = ByteBuffer.allocateDirect((vertexCount * 4) * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureCoordBuffer = ByteBuffer.allocateDirect((vertexCount * 2) * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

            buildPatch();
        }

        private void buildPatch() {
            // resolution must be at least 2 for a finite spacing. Example: depth 4 with resolution
            // 5 gives dz 1 and quads at z -2, -1, 0, 1 and 2, the same values Nebula gives its
            // planes.
            float dz = depth / (resolution - 1);

            // Each pass writes quad i at the buffers' running positions: four positions, four
            // texture pairs, four colors and six indices. Indices are cast to short, so 4 *
            // resolution - 1 must stay at or below 32767, which means resolution of at most 8192.
            for (int i = 0; i < resolution; i++) {
                //TL
                positionBuffer.put(-0.5f * width);//x
                positionBuffer.put(0.5f * height);//y
                positionBuffer.put(-(depth / 2.0f) + i * dz);//z
                //TR
                positionBuffer.put(0.5f * width);//x
                positionBuffer.put(0.5f * height);//y
                positionBuffer.put(-(depth / 2.0f) + i * dz);//z
                //BL
                positionBuffer.put(-0.5f * width);//x
                positionBuffer.put(-0.5f * height);//y
                positionBuffer.put(-(depth / 2.0f) + i * dz);//z
                //BR
                positionBuffer.put(0.5f * width);//x
                positionBuffer.put(-0.5f * height);//y
                positionBuffer.put(-(depth / 2.0f) + i * dz);//z

                // v is 1 on the top edge and 0 on the bottom, and u runs from 0 on the left to 1
                // on the right, so every quad maps the whole texture.
                textureCoordBuffer.put(0.0f);//x//top left
                textureCoordBuffer.put(1.0f);//y

                textureCoordBuffer.put(1.0f);//x//top right
                textureCoordBuffer.put(1.0f);//y

                textureCoordBuffer.put(0.0f);//x//bottom left
                textureCoordBuffer.put(0.0f);//y

                textureCoordBuffer.put(1.0f);//x//bottom right
                textureCoordBuffer.put(0.0f);//y

                //white color
                for (int v = 0; v < 4; v++) {
                    // Every vertex gets opaque white, and nothing in this class changes it later.
                    colorBuffer.put(1.0f);//r
                    colorBuffer.put(1.0f);//g
                    colorBuffer.put(1.0f);//b
                    colorBuffer.put(1.0f);//a
                }

                //GL_TRIANGLES indexes
                indexBuffer.put((short) (i * 4 + 0));
                // Together with the put above, this forms TL, BL, TR and then TR, BL, BR; both
                // triangles wind counter-clockwise when seen from +z.
                indexBuffer.put((short) (i * 4 + 2));
                indexBuffer.put((short) (i * 4 + 1));
                indexBuffer.put((short) (i * 4 + 1));
                indexBuffer.put((short) (i * 4 + 2));
                indexBuffer.put((short) (i * 4 + 3));
            }

            ((Buffer) positionBuffer).rewind();
            ((Buffer) colorBuffer).rewind();
            ((Buffer) textureCoordBuffer).rewind();
            ((Buffer) indexBuffer).rewind();
        }

        /**
         * Buffers are rewound to position 0 after building; a reader that advances a buffer's
         * position must rewind it before the next pass.
         */
        public FloatBuffer getColorBuffer() {
            return colorBuffer;
        }

        public float getHeight() {
            return height;
        }

        public ShortBuffer getIndexBuffer() {
            return indexBuffer;
        }

        /**
         * Six per quad, the count needed to draw the whole mesh as triangles.
         */
        public int getIndexCount() {
            return indexCount;
        }

        public FloatBuffer getPositionBuffer() {
            return positionBuffer;
        }

        public int getResolution() {
            return resolution;
        }

        public FloatBuffer getTextureCoordBuffer() {
            return textureCoordBuffer;
        }

        public int getVertexCount() {
            return vertexCount;
        }

        public float getWidth() {
            return width;
        }
    }

    /**
     * Planes are built before the mesh, and the mesh's resolution is planeCount, so quad i lines
     * up with plane i.
     */
    public Nebula(int planeCount, float width, float height, float depth, Vector3 position) {
        nebulaPosition.x = position.x;
        nebulaPosition.y = position.y;
        nebulaPosition.z = position.z;
        nebulaWidth = width;
        nebulaHeight = height;
        nebulaDepth = depth;
        this.planeCount = planeCount;

        // Fifty entries, each 0 or 1 with even odds.
        randNumbers01 = new int[50];
        for (int i = 0; i < randNumbers01.length; i++) {
            randNumbers01[i] = (Math.random() >= 0.5)?1:0;
        }

        // Uses the same spacing as buildPatch, so planeCount must be at least 2. Example: depth 3
        // with 4 planes gives stepZ 1 and planes at -1.5, -0.5, 0.5 and 1.5.
        float stepZ = depth / (planeCount-1);

        for(int i=0; i<planeCount; i++)
        {
            // Each plane gets the full nebula width and height and a new position vector, with
            // random rotation and texture values.
            nebulaPlaneVector.add(new NebulaPlane(new Vector3(0.0f, 0.0f, -(depth/2.0f) + i*stepZ), width, height));
            // Colors fall within plus or minus hueOffset of the controller hue, and within
            // saturationOffset and valueOffset of its saturation and value, read once here.
            nebulaPlaneVector.elementAt(i).setColor(NebulaController.hue - NebulaController.hueOffset,
                    NebulaController.hue + NebulaController.hueOffset,
                    NebulaController.saturation - NebulaController.saturationOffset,
                    NebulaController.saturation + NebulaController.saturationOffset,
                    NebulaController.value - NebulaController.valueOffset,
                    NebulaController.value + NebulaController.valueOffset);
        }
        nebulaMesh = new NebulaMesh(height, width, depth, planeCount);
    }

    public float getNebulaDepth() {
        return nebulaDepth;
    }

    public float getNebulaHeight() {
        return nebulaHeight;
    }

    public NebulaMesh getNebulaMesh() {
        return nebulaMesh;
    }

    public float getNebulaWidth() {
        return nebulaWidth;
    }

    /**
     * The live Vector, not a copy.
     */
    public Vector<NebulaPlane> getNebulaPlaneVector() {
        return nebulaPlaneVector;
    }

    public Vector3 getNebulaPosition() {
        return nebulaPosition;
    }

    /**
     * Passes the same ranges to every plane; each plane still places its colors by its own stored
     * fractions, so colors differ within the range.
     */
    public void setColor(float minHue, float maxHue, float minSaturation, float maxSaturation, float minValue, float maxValue) {
        for (int i = 0; i < nebulaPlaneVector.size(); i++) {
            nebulaPlaneVector.elementAt(i).setColor(minHue, maxHue, minSaturation, maxSaturation, minValue, maxValue);
        }

    }


    /**
     * Call setColor afterwards, since this alone leaves every colorMatrix as it was.
     */
    public void randomizeColors() {
        for (int i = 0; i < nebulaPlaneVector.size(); i++) {
            nebulaPlaneVector.elementAt(i).randomizeColors();
        }
    }

    /**
     * Uses the same ranges as the NebulaPlane constructors: offsets from 0 to 1 and scale from 1.5
     * to 3.
     */
    public void randomizeOffsets() {
        for (int i = 0; i < nebulaPlaneVector.size(); i++) {

            nebulaPlaneVector.elementAt(i).setTextureOffset(0.0f, 1.0f, 0.0f, 1.0f, 1.5f, 3.0f);
        }
    }
}
