#include "common.glsl"
// worldViewProjection is set by ShaderProgram itself and is not declared in scene.xml.
uniform mat4 worldViewProjection;
// IndexedMesh feeds the position to attribute 0 and the first texture's coordinates to attribute 1.
attribute vec4 aPosition;
attribute vec2 aTexCoord;

void main() {
    vTexCoord = aTexCoord;
    gl_Position = worldViewProjection * aPosition;
}
