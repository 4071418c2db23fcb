#version 150
#extension GL_ARB_explicit_attrib_location : require

// Fullscreen quad shared by the colour and effects passes. Both programs are drawn with one VAO,
// so the attribute locations are fixed here instead of being left to the linker.

layout(location = 0) in vec2 Position; // clip space, -1..1
layout(location = 1) in vec2 UV;       // 0..1, (0, 0) = bottom-left texel row

out vec2 texCoord;

void main()
{
    texCoord = UV;
    gl_Position = vec4(Position, 0.0, 1.0);
}
