#include "common.glsl"
uniform mat4 worldViewProjection;
attribute vec4 aPosition;
// One coordinate set per texture of the material, in document order: uFrom (attribute 1), uTo (attribute 2).
attribute vec2 aTexCoord;
attribute vec2 aTexCoord2;
varying vec2 vTexCoord2;

void main() {
    vTexCoord = aTexCoord;
    vTexCoord2 = aTexCoord2;
    gl_Position = worldViewProjection * aPosition;
}
