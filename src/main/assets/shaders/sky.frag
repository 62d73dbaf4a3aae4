#include "common.glsl"
// uFrom shows the active phase, uTo the pending phase; uProgress (0..1) blends between them.
uniform sampler2D uFrom;
uniform sampler2D uTo;
uniform float uProgress;
varying vec2 vTexCoord2;

void main() {
    gl_FragColor = mix(texture2D(uFrom, vTexCoord), texture2D(uTo, vTexCoord2), uProgress);
}
