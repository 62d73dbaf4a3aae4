#include "common.glsl"
uniform sampler2D uTexture;
uniform vec4 uTint;
uniform float uAlpha;

void main() {
    vec4 color = texture2D(uTexture, vTexCoord) * uTint;
    gl_FragColor = vec4(color.rgb, color.a * uAlpha);
}
