/*
 * Sets up a GLES 2.0 program from the background vertex and fragment shader resources and uses it
 * to draw textured, indexed triangles. The constructor caches the program's locations. For each
 * draw, a caller runs setAttributes, then setUniforms or setTexture, then draw, and finally
 * disable, which switches both attribute arrays off again. Uniform calls apply to whichever
 * program is in use, so this one must be current before setUniforms or setTexture runs.
 */
package com.cyvoria.nebula1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import b.b.a.f.a_2;

import com.cyvoria.nebula1.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BackgroundShader extends a_2 {

    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public BackgroundShader(Context context) {
        super(context, R.raw.background_vertex_shader,
                R.raw.background_fragment_shader);

        // Locations are looked up once because they stay fixed for a linked program. A name the
        // shader lacks or never uses yields -1, and GL ignores uploads to location -1.
        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation =
            GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void disable()
    {
        GLES20
            .glDisableVertexAttribArray(aPositionLocation);
        GLES20
            .glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Indices are read as unsigned shorts from the buffer's current position, so NUM_INDICES
     * should be a multiple of 3. For example, one quad made of two triangles needs 6.
     */
    public void draw(ShortBuffer indices, int NUM_INDICES)
    {
        GLES20
            .glDrawElements(GLES20.GL_TRIANGLES,
                    NUM_INDICES,
                    GLES20.GL_UNSIGNED_SHORT,
                    indices);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getaPositionLocation() {
        return aPositionLocation;
    }

    public int getaTextureCoordinatesLocation() {
        return aTextureCoordinatesLocation;
    }


    public int getuMatrixLocation() {
        return uMatrixLocation;
    }

    public int getuTextureUnitLocation() {
        return uTextureUnitLocation;
    }

    public void setAttributes(
            FloatBuffer vertexData, FloatBuffer textureVertexData,
            int VertexStart, int VertexStride,
            int TextureStart, int TextureStride)
    {

        ((Buffer) vertexData)
            .position(VertexStart);

        // The cast above binds to Buffer.position, which exists on every Java version, and the
        // position it sets becomes the start offset in floats. VertexStride is passed as the
        // component count per vertex, and stride 0 means tightly packed floats.
        GLES20
            .glVertexAttribPointer(aPositionLocation,
                    VertexStride,
                    GLES20.GL_FLOAT,
                    false, 0, vertexData);

        GLES20
            .glEnableVertexAttribArray(aPositionLocation);

        ((Buffer) textureVertexData)
            .position(TextureStart);

        GLES20
            .glVertexAttribPointer(aTextureCoordinatesLocation,
                    TextureStride,
                    GLES20.GL_FLOAT,
                    false, 0, textureVertexData);

        GLES20
            .glEnableVertexAttribArray(aTextureCoordinatesLocation);
    }

    public void setTexture(int Texture)
    {
        GLES20
            .glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20
            .glBindTexture(GLES20.GL_TEXTURE_2D, Texture);

        // Sampler value 0 points u_TextureUnit at unit 0, the unit activated and bound just above.
        GLES20
            .glUniform1i(uTextureUnitLocation, 0);
    }

    public void setUniforms(float[] uMVPMatrix, int Texture) {
        GLES20
            .glUniformMatrix4fv(uMatrixLocation, 1, false, uMVPMatrix, 0);

        GLES20
            .glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20
            .glBindTexture( GLES20.GL_TEXTURE_2D, Texture);

        GLES20
            .glUniform1i(uTextureUnitLocation, 0);
    }
}
