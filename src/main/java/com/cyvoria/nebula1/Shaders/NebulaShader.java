/*
 * Runs a GLES 2.0 program from the nebula shader resources, drawing textured, indexed triangles
 * whose look depends on a color matrix, depth, offset, contrast, scale, view distance and elapsed
 * time. The constructor stores a start time and caches nine uniform and two attribute locations. A
 * frame goes setAttributes, then setUniforms, then draw, then disable. Because setUniforms both
 * reads and may reset startTime, it is the only place where the class's state moves after
 * construction.
 */
package com.cyvoria.nebula1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import b.b.a.f.a_2;

import com.cyvoria.nebula1.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class NebulaShader extends a_2 {
    private final int uMatrixLocation;
    private final int uColorMatrixLocation;
    private final int uTextureUnitLocation;

    private final int uPlaneDepth;
    private final int uTextureOffset;
    private final int uTextureScale;
    private final int uContrast;
    private final int uTime;
    private final int uViewDistance;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    /**
     * Millisecond timestamp that u_Time counts from. setUniforms resets it once the count passes
     * 200 seconds.
     */
    private long startTime;

    public NebulaShader(Context context) {
        super(context, R.raw.nebula_vertex_shader,
                R.raw.nebula_fragment_shader);

        // Initialize start time
        startTime = System.currentTimeMillis();

        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uColorMatrixLocation = GLES20.glGetUniformLocation(program, "u_ColorMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");

        uPlaneDepth = GLES20.glGetUniformLocation(program, "u_PlaneDepth");
        uTextureOffset = GLES20.glGetUniformLocation(program, "u_TextureOffset");
        uTextureScale = GLES20.glGetUniformLocation(program, "u_TextureScale");
        uContrast = GLES20.glGetUniformLocation(program, "u_Contrast");
        uTime = GLES20.glGetUniformLocation(program, "u_Time");
        uViewDistance = GLES20.glGetUniformLocation(program, "u_ViewDistance");

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation= GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
    }

    public void disable()
    {
        GLES20.
                glDisableVertexAttribArray(aPositionLocation);
        GLES20.
                glDisableVertexAttribArray(aTextureCoordinatesLocation);
    }

    /**
     * Indices come from the ShortBuffer's current position as unsigned shorts. numIndices should
     * be a multiple of 3, since each group of three makes one triangle.
     */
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

    /**
     * Setting each buffer's position before glVertexAttribPointer is needed because GL takes the
     * data from that position; a start of 0 reads from the first float. The Stride arguments are
     * used as components per vertex, and stride 0 means the values sit back to back.
     */
    public void setAttributes(
            FloatBuffer vertexData, FloatBuffer textureVertexData,
            int VertexStart, int VertexStride,
            int TextureStart, int TextureStride)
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

    /**
     * Binds Texture to unit 0 and points the sampler there, without touching the other uniforms
     * set by setUniforms.
     */
    public void setTexture(int Texture)
    {
        GLES20
                .glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20
                .glBindTexture( GLES20.GL_TEXTURE_2D, Texture);

        GLES20
                .glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * Color is uploaded as the 4x4 u_ColorMatrix, so it must hold at least 16 floats, as must
     * uMVPMatrix. Offset supplies only its x and y to u_TextureOffset. Every upload here goes to
     * the program currently in use.
     */
    public void setUniforms(float[] uMVPMatrix, int Texture,
                            float[] Color,
                            float PlaneDepth,
                            b.b.b.a.a_2 Offset,
                            float Contrast,
                            float TextureScale,
                            float ViewDistance
                            ) {
        // pass in the model-view-projection matrix
        GLES20
                .glUniformMatrix4fv(uMatrixLocation, 1, false, uMVPMatrix, 0);

        // pass in the color matrix
        GLES20
                .glUniformMatrix4fv(uColorMatrixLocation, 1, false, Color, 0);

        // pass in the plane depth
        GLES20
                .glUniform1f(uPlaneDepth, PlaneDepth);

        // pass in the texture offset
        GLES20
                .glUniform2f(uTextureOffset, Offset.x,
                                             Offset.y);

        // pass in the contrast
        GLES20
                .glUniform1f(uContrast, Contrast);

        // pass in the texture scale
        GLES20
                .glUniform1f(uTextureScale, TextureScale);

        // pass in the view distance
        GLES20
                .glUniform1f(uViewDistance, ViewDistance);


        // pass in the seconds elapsed since the start time
        long CurrentTime = System.currentTimeMillis();
        // Milliseconds are divided by 1000.0f to give seconds, so 5,500 ms gives 5.5.
        GLES20
                .glUniform1f(uTime, (CurrentTime - startTime) / 1000.0f);


        // restart the timer after 200 seconds
        if( (CurrentTime - startTime) / 1000.0f > 200.0f) {
            // The reset comes after the upload, so the crossing frame still sends a value above
            // 200, for example 200.02. The following frame sends about 0.
            startTime = System.currentTimeMillis();
        }

        GLES20
            .glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20
            .glBindTexture(GLES20.GL_TEXTURE_2D, Texture);

        // The sampler value 0 must match GL_TEXTURE0 activated above, or the shader would sample a
        // different unit.
        GLES20
            .glUniform1i(uTextureUnitLocation, 0);
    }
}
