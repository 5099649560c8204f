/*
 * Packs the first particlesCount stars of a Star list into direct, native-order buffers with one
 * vertex per star. Each vertex gets three floats of position and four of color, and each star gets
 * one short index equal to its place in the list. All filling happens in the constructor, after
 * which each buffer is rewound to position 0. The getters return those same buffers.
 */
package com.cyvoria.nebula1.nebulaWallpaper.model;

import b.b.b.a.Vector3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class ParticlesField {
    private float width;
    private float height;
    private float depth;
    private Vector3 position;
    private int particlesCount;
    private FloatBuffer positionBuffer;
    private FloatBuffer colorBuffer;
    private ShortBuffer indexBuffer;
    private int vertexCount;
    private int indexCount;

    /**
     * starsVector must hold at least particlesCount stars or elementAt throws; any extra stars are
     * ignored. Indices are cast to short, so counts above 32768 wrap to negative values.
     */
    public ParticlesField(float width, float height, float depth, Vector3 position, int particlesCount, Vector<Star> starsVector) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.position = position;
        this.particlesCount = particlesCount;

        // One vertex and one index per star.
        vertexCount = particlesCount;
        indexCount = particlesCount;
        positionBuffer = ByteBuffer.allocateDirect(particlesCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        colorBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asShortBuffer();

        for (int i = 0; i < particlesCount; i++) {
            Vector3 currentPos = starsVector.elementAt(i).getPosition();
            positionBuffer.put(currentPos.x);
            positionBuffer.put(currentPos.y);
            positionBuffer.put(currentPos.z);

            Vector3 currentColor = starsVector.elementAt(i).getColor();
            colorBuffer.put(currentColor.x);
            colorBuffer.put(currentColor.y);
            colorBuffer.put(currentColor.z);
            // Star colors carry RGB only, so alpha is fixed at 1.
            colorBuffer.put(1.0f);

            indexBuffer.put((short) i);
        }
        ((Buffer) positionBuffer).rewind();
        ((Buffer) colorBuffer).rewind();
        ((Buffer) indexBuffer).rewind();
    }

    public FloatBuffer getColorBuffer() {
        return colorBuffer;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public int getIndexCount() {
        return indexCount;
    }

    public int getParticlesCount() {
        return particlesCount;
    }

    public Vector3 getPosition() {
        return position;
    }

    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }

    public int getVertexCount() {
        return vertexCount;
    }
}
