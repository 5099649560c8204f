/*
 * Runs a GLES 2.0 program from the nebula trough shader resources that draws textured, indexed
 * triangles with time-animated parameters. The constructor records a start time and caches ten
 * uniform and two attribute locations. Each frame, a caller binds the position and
 * texture-coordinate arrays with setAttributes, then pushes the matrices, blend distance, plane
 * depth, offset, contrast, scale, view distance, elapsed time and texture with setUniforms, and
 * then calls draw and disable. startTime is the only field that changes after construction, and
 * only setUniforms resets it.
 */
package com.cyvoria.nebula1.Shaders;

import android.content.Context;
import android.opengl.GLES20;

import b.b.a.f.a_2;

import com.cyvoria.nebula1.R;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class NebulaFlightTroughShader extends a_2 {

    private final int uMatrixLocation;
    private final int uColorMatrixLocation;
    private final int uTextureUnitLocation;

    private final int uBlendDistance;
    private final int uPlaneDepth;
    private final int uTextureOffset;
    private final int uTextureScale;
    private final int uContrast;
    private final int uTime;
    private final int uViewDistance;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    /**
     * Wall-clock milliseconds that u_Time is measured from. It is set in the constructor and moved
     * forward by setUniforms once more than 200 seconds have passed.
     */
    private long startTime;

    public NebulaFlightTroughShader(Context context) {
        super(context, R.raw.nebula_trough_vertex_shader,
                R.raw.nebula_trough_fragment_shader);

        // Initialize start time
        startTime = System.currentTimeMillis();

        uMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        uColorMatrixLocation = GLES20.glGetUniformLocation(program, "u_ColorMatrix");
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");

        uBlendDistance = GLES20.glGetUniformLocation(program, "u_BlendDistance");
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
     * Draws numIndices unsigned-short indices as triangles, starting at the index buffer's current
     * position. The count must be a multiple of 3 to form whole triangles.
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
     * Both buffers are read from their current positions, so the start arguments are float
     * offsets. Each Stride argument goes to GL as the components per element, for example 3 for
     * xyz and 2 for uv, with stride 0 meaning tightly packed.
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
     * uMVPMatrix and Color are each uploaded as a 4x4 matrix, so both need at least 16 floats.
     * Offset contributes only its x and y fields to the vec2 u_TextureOffset. Transpose is false
     * because GLES 2.0 accepts no other value.
     */
    public void setUniforms(float[] uMVPMatrix, int Texture,
                            float[] Color,
                            float BlendDist,
                            float PlaneDepth,
                            b.b.b.a.a_2 Offset,
                            float Contrast,
                            float TextureScale,
                            float ViewDistance
                            ) {
        GLES20
                .glUniformMatrix4fv(uMatrixLocation, 1, false, uMVPMatrix, 0);

        GLES20
                .glUniformMatrix4fv(uColorMatrixLocation, 1, false, Color, 0);

        GLES20
                .glUniform1f(uBlendDistance, BlendDist);

        GLES20
                .glUniform1f(uPlaneDepth, PlaneDepth);

        GLES20
                .glUniform2f(uTextureOffset, Offset.x,
                                             Offset.y);

        GLES20
                .glUniform1f(uContrast, Contrast);

        GLES20
                .glUniform1f(uTextureScale, TextureScale);

        GLES20
                .glUniform1f(uViewDistance, ViewDistance);


        long CurrentTime = System.currentTimeMillis();
        // Elapsed time is sent in seconds as a float. For example, 12,345 ms since startTime
        // becomes 12.345.
        GLES20
                .glUniform1f(uTime, (CurrentTime - startTime) / 1000.0f);


        // restart the timer after 200 seconds
        if( (CurrentTime - startTime) / 1000.0f > 200.0f) {
            // The frame that crosses the limit still receives the value above 200; for example, at
            // 200,016 ms u_Time gets 200.016. The next call then sends a value near 0, so the
            // shader's time input jumps back roughly every 200 seconds.
            startTime = System.currentTimeMillis();
        }

        GLES20
            .glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20
            .glBindTexture(GLES20.GL_TEXTURE_2D, Texture);

        // Setting the sampler to 0 ties u_TextureUnit to unit 0, where Texture was just bound.
        // setTexture repeats these three steps for callers that only change the texture.
        GLES20
            .glUniform1i(uTextureUnitLocation, 0);
    }

}
