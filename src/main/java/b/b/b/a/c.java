package b.b.b.a;

/**
 * Parameters of FilterShader.setUniforms.
 */
public class c {
}
