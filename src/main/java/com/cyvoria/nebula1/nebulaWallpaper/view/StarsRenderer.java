/*
 * Draws each star field as a cloud of textured points blended additively over the scene.
 * onSurfaceCreated compiles the star shader and loads the particle texture through
 * DoodleTempLoader, and draw recreates the shader if it is still null. For every star field, draw
 * translates to the field's position, combines that with the camera view and projection into an
 * MVP, sets the shader uniforms and draws the field's index buffer as GL_POINTS. Afterwards it
 * restores the same blend, depth and culling state that NebulaRenderer leaves.
 */
package com.cyvoria.nebula1.nebulaWallpaper.view;

import android.opengl.GLES20;
import android.opengl.Matrix;

import a.d.b.TextureHelper;
import b.b.a.a.Camera;

import com.cyvoria.nebula1.R;
import com.cyvoria.nebula1.Shaders.StarFieldShader;
import com.cyvoria.nebula1.nebulaWallpaper.IView;
import com.cyvoria.nebula1.nebulaWallpaper.NebulaWallpaper;
import com.cyvoria.nebula1.nebulaWallpaper.controller.StarsController;
import com.cyvoria.nebula1.nebulaWallpaper.model.ParticlesField;
import com.cyvoria.nebula1.nebulaWallpaper.temp.DoodleTempLoader;

import java.util.Vector;

//Draws the particles at their position.
public class StarsRenderer implements IView {

    private StarFieldShader starFieldShader;

    private NebulaWallpaper wallpaper;

    /**
     * Scratch matrices are reused for every field. The model matrix is reset before each
     * translateM, because translateM composes onto its current contents.
     */
    private float[] transformationMatrix = new float[16];
    private float[] transformationMatrixMV = new float[16];
    private float[] transformationMatrixMVP = new float[16];

    /**
     * Texture name of the particle image, set in onSurfaceCreated. draw never reloads it.
     */
    private int starTextureId;

    public StarsRenderer(NebulaWallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public void onSurfaceCreated() {
        starFieldShader = new StarFieldShader(wallpaper.getContext());
        // The raw resource is first turned into a bitmap by DoodleTempLoader, and that bitmap is
        // then handed to TextureHelper to create the texture.
        starTextureId = TextureHelper.loadTexture(
                DoodleTempLoader.doodle2Bitmap(
                        DoodleTempLoader.loadTexture(wallpaper.getContext(), R.raw.particle2)
                )
        );
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void draw(Camera camera) {
        // Lazy fallback for when draw runs before onSurfaceCreated. Only the shader is recreated
        // here, not the texture.
        if (starFieldShader == null) starFieldShader = new StarFieldShader(wallpaper.getContext());

        GLES20.glEnable(GLES20.GL_BLEND);
        // 0x12 is 18 = 1*17 + 1, so setBlendFunc selects GL_ONE for both factors. This is purely
        // additive blending, where overlapping stars brighten each other.
        setBlendFunc(0x12);
        // Depth test and culling are off, so points do not occlude one another and draw order does
        // not matter.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        Vector<StarsController.StarField> starFields = wallpaper.getStarsController().getStarFields();
        for (int i = 0; i < starFields.size(); i++) {

            // Only a translation is applied: this renderer never scales or rotates a star field.
            Matrix.setIdentityM(transformationMatrix, 0);
            Matrix.setIdentityM(transformationMatrixMV, 0);
            Matrix.setIdentityM(transformationMatrixMVP, 0);
            Matrix.translateM(transformationMatrix, 0,
                    starFields.elementAt(i).getPosition().x,
                    starFields.elementAt(i).getPosition().y,
                    starFields.elementAt(i).getPosition().z
            );
            Matrix.multiplyMM(transformationMatrixMV, 0, camera.viewMatrix, 0, transformationMatrix, 0); //camera to transformation matrix
            Matrix.multiplyMM(transformationMatrixMVP, 0, camera.projectionMatrix, 0, transformationMatrixMV, 0); //projection to transformation matrix
            ParticlesField particlesField = starFields.elementAt(i).getParticlesField();

            starFieldShader.useProgram();
            // Uniforms are the MVP, a fixed 0.1, the particle texture, and the screen particle
            // scale times 100; a scale of 0.05 gives 5.
            starFieldShader.setUniforms(transformationMatrixMVP,
                    0.1f,
                    starTextureId,
                    StarsController.getParticleScaleScreen()
                            * 100.0f
            );
            // Positions come straight from the field's buffer, 3 floats per point, starting at
            // offset 0.
            starFieldShader.setAttributes(
                    particlesField.getPositionBuffer(),
                    0, 3);

            // Each index draws one point. The index type follows the vertex count rather than the
            // index count: 1000 vertices select GL_UNSIGNED_SHORT, while 40000 select
            // GL_UNSIGNED_INT.
            GLES20.glDrawElements(
                    GLES20.GL_POINTS,
                    particlesField.getIndexCount(),
                    particlesField.getVertexCount() < Short.MAX_VALUE
                            ? GLES20.GL_UNSIGNED_SHORT : GLES20.GL_UNSIGNED_INT,
                    particlesField.getIndexBuffer());
            starFieldShader.disable();
        }

        // Leaves GL state as NebulaRenderer does: blending off, depth test on with GL_LEQUAL and
        // depth writes enabled, culling off but configured for back faces with counter-clockwise
        // front faces.
        GLES20.glDisable(GLES20.GL_CULL_FACE); //can see texture from both sides
        GLES20.glFrontFace(GLES20.GL_CCW);
        GLES20.glCullFace(GLES20.GL_BACK);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glDepthMask(true);
    }

    /**
     * Same decoding as NebulaRenderer.setBlendFunc: the quotient by 17 picks the source factor and
     * the remainder picks the destination. Codes 0, 7, 10 and out-of-range values give GL_ZERO,
     * and a remainder of 6 forces GL_SRC_ALPHA with GL_ZERO.
     */
    private void setBlendFunc(int modeID){
        int srcFactor;
        int dstFactor;

        //setSrcFactor
        switch (modeID / 17) {
            case 1:
                srcFactor = GLES20.GL_ONE;
                break;
            case 2:
                srcFactor = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                srcFactor = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                srcFactor = GLES20.GL_DST_COLOR;
                break;
            case 5:
                srcFactor = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                srcFactor = GLES20.GL_SRC_ALPHA;
                break;
            case 7:
            case 10:
            default:
                srcFactor = GLES20.GL_ZERO;
                break;
            case 8:
                srcFactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                srcFactor = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                srcFactor = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                srcFactor = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                srcFactor = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                srcFactor = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                srcFactor = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                srcFactor = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
        }
        //setDstFactor
        switch (modeID % 17) {
            case 1:
                dstFactor = GLES20.GL_ONE;
                break;
            case 2:
                dstFactor = GLES20.GL_SRC_COLOR;
                break;
            case 3:
                dstFactor = GLES20.GL_ONE_MINUS_SRC_COLOR;
                break;
            case 4:
                dstFactor = GLES20.GL_DST_COLOR;
                break;
            case 5:
                dstFactor = GLES20.GL_ONE_MINUS_DST_COLOR;
                break;
            case 6:
                // this mode also forces the source factor to GL_SRC_ALPHA
                srcFactor = GLES20.GL_SRC_ALPHA;
                dstFactor = GLES20.GL_ZERO;
                break;
            case 7:
            case 10:
            default:
                dstFactor = GLES20.GL_ZERO;
                break;
            case 8:
                dstFactor = GLES20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case 9:
                dstFactor = GLES20.GL_DST_ALPHA;
                break;
            case 11:
                dstFactor = GLES20.GL_ONE_MINUS_DST_ALPHA;
                break;
            case 12:
                dstFactor = GLES20.GL_SRC_ALPHA_SATURATE;
                break;
            case 13:
                dstFactor = GLES20.GL_CONSTANT_COLOR;
                break;
            case 14:
                dstFactor = GLES20.GL_ONE_MINUS_CONSTANT_COLOR;
                break;
            case 15:
                dstFactor = GLES20.GL_CONSTANT_ALPHA;
                break;
            case 16:
                dstFactor = GLES20.GL_ONE_MINUS_CONSTANT_ALPHA;
        }
        GLES20.glBlendFunc(srcFactor, dstFactor);
    }

}
