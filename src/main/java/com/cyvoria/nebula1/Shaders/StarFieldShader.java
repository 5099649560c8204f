/*
 * Draws a star field with a GLES 2.0 program from the star field shader resources, using a single
 * position array plus a texture and a particle-size uniform. The constructor caches three uniform
 * locations and one attribute location. Per frame, a caller runs setAttributes, then setUniforms,
 * then one draw overload, then disable. Unlike the indexed draw, the two array overloads read
 * vertices straight from the enabled position array in order.
 */
package com.cyvoria.nebula1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import b.b.a.f.a_2;

import com.cyvoria.nebula1.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class StarFieldShader extends a_2 {

    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uParticleSize;

    private final int aPositionLocation;

    public StarFieldShader(Context context) {
        super(context, R.raw.star_field_vertex_shader,
                R.raw.star_field_fragment_shader);

        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        uParticleSize = GLES20.glGetUniformLocation(program, "u_ParticleSize");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    }

    public void disable()
    {
        GLES20.glDisableVertexAttribArray(aPositionLocation);
    }

    /**
     * Draws points consecutive vertices starting at vertex 0 in the given primitive mode. With
     * GL_POINTS, each vertex becomes one point; with GL_TRIANGLES, points should be a multiple of
     * 3.
     */
    public void draw(int points, int drawMode)
    {
        GLES20.glDrawArrays(drawMode, 0, points);
    }
    /**
     * Always uses triangles, so numPoints is a vertex count and should be a multiple of 3; for
     * example, 30 gives 10 triangles.
     */
    public void draw(     int numPoints)
    {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numPoints);
    }

    public void draw(ShortBuffer indices, int numIndices)
    {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                numIndices,
                GLES20.GL_UNSIGNED_SHORT,
                indices);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public void setAttributes(
            FloatBuffer vertexData,
            int VertexStart, int VertexStride)
    {

        ((Buffer) vertexData)
                .position(VertexStart);

        GLES20
                .glVertexAttribPointer(aPositionLocation,
                        VertexStride,
                        GLES20.GL_FLOAT,
                        false, 0, vertexData);

        GLES20
                .glEnableVertexAttribArray(aPositionLocation);

    }

    /**
     * The matrix needs at least 16 floats. ParticleSize is uploaded as one float on every call,
     * and Texture is bound to unit 0 with u_TextureUnit set to the same unit.
     */
    public void setUniforms(float[] uMVPMatrix,
                            float fadeAmount,
                            int Texture,
                            float ParticleSize) {
        GLES20
                .glUniformMatrix4fv(uMatrixLocation, 1, false, uMVPMatrix, 0);

        GLES20.glUniform1f(uParticleSize, ParticleSize);
        GLES20
                .glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20
                .glBindTexture(GLES20.GL_TEXTURE_2D, Texture);

        GLES20
                .glUniform1i(uTextureUnitLocation, 0);


    }
}
