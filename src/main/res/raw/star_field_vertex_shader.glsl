uniform mat4 u_MVPMatrix;
uniform float u_ParticleSize;

attribute vec4 a_Position;

void main()
{
    gl_Position = u_MVPMatrix * a_Position;
    // Nearer stars are drawn larger.
    gl_PointSize = u_ParticleSize / gl_Position.w;
}
