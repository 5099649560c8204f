precision mediump float;

uniform sampler2D u_TextureUnit;
// Four RGBA colours, one a column, one for each corner of the plane.
uniform mat4 u_ColorMatrix;
uniform vec2 u_TextureOffset;
uniform float u_TextureScale;
uniform float u_Contrast;
uniform float u_PlaneDepth;
uniform float u_ViewDistance;
uniform float u_Time;

varying vec2 v_TextureCoordinates;

void main()
{
    vec2 uv = v_TextureCoordinates;
    vec4 corners = vec4((1.0 - uv.x) * (1.0 - uv.y), uv.x * (1.0 - uv.y), (1.0 - uv.x) * uv.y, uv.x * uv.y);
    vec4 color = u_ColorMatrix * corners;
    float noise = texture2D(u_TextureUnit, uv * u_TextureScale + u_TextureOffset).a;
    // Far planes fade out toward the view distance.
    float fade = clamp(1.0 - u_PlaneDepth / u_ViewDistance, 0.0, 1.0);
    gl_FragColor = vec4(color.rgb, pow(noise, u_Contrast) * fade);
}
