#include "common.glsl"
uniform mat4 worldViewProjection;
// Moves the texture coordinates (a MATRIX uniform value in scene.xml).
uniform mat4 uUvMatrix;
attribute vec4 aPosition;
attribute vec2 aTexCoord;

void main() {
    vTexCoord = (uUvMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;
    gl_Position = worldViewProjection * aPosition;
}
