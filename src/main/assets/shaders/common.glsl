// Shared by every shader through #include (ShaderSource resolves it against the including file).
// Only #include lines may start with '#', so no #version or #ifdef here.
precision mediump float;
varying vec2 vTexCoord;
