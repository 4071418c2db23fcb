#version 150

// Screen effects pass, run on the graded frame. Every effect is skipped entirely while disabled,
// so with everything off the output equals u_Texture.
// Order: coordinate effects (pixelate, VHS / glitch displacement, channel splits), sampling
// effects (blur, tilt-shift, bloom, sharpen), per-pixel colour effects, then the layer mask.

in vec2 texCoord;
out vec4 fragColor;

uniform sampler2D u_Texture;     // graded frame
uniform sampler2D u_OrigTexture; // frame before this layer, used by the mask
uniform vec2 u_Resolution;       // pixels
uniform float u_AspectRatio;     // width / height
uniform float u_Time;            // seconds since the clip start

uniform int u_BlurEnabled;
uniform float u_BlurStrength;    // 0..1
uniform float u_BlurRadius;      // pixels
uniform int u_BlurQuality;       // 1..4

uniform int u_TiltShiftEnabled;
uniform float u_TiltShiftAmount; // blur in pixels
uniform vec2 u_TiltShiftPos;     // focus centre, y from the top
uniform float u_TiltShiftWidth;
uniform float u_TiltShiftFalloff;
uniform float u_TiltShiftAngle;  // degrees

uniform int u_GlitchEnabled;
uniform float u_GlitchIntensity;
uniform float u_GlitchSpeed;
uniform float u_GlitchRgbSplit;
uniform float u_GlitchTearing;
uniform float u_GlitchBlock;
uniform float u_GlitchScanlines;
uniform float u_GlitchSeed;

uniform int u_VhsEnabled;
uniform float u_VhsTapeDistortion;
uniform float u_VhsStaticNoise;
uniform float u_VhsScanlines;
uniform float u_VhsRgbSplit;
uniform float u_VhsJitter;
uniform float u_VhsIntensity;

uniform int u_ChromaEnabled;
uniform float u_ChromaAmount;    // uv offset
uniform float u_ChromaDirection; // degrees, linear mode
uniform int u_ChromaRadial;

uniform int u_GrainEnabled;
uniform float u_GrainIntensity;
uniform float u_GrainSize;       // pixels
uniform float u_GrainSpeed;

uniform int u_VignetteEnabled;
uniform float u_VignetteIntensity;
uniform float u_VignetteRadius;
uniform float u_VignetteSoftness;

uniform int u_BloomEnabled;
uniform float u_BloomThreshold;
uniform float u_BloomIntensity;
uniform float u_BloomRadius;     // pixels

uniform int u_SharpenEnabled;
uniform float u_SharpenAmount;

uniform int u_PixelateEnabled;
uniform float u_PixelSize;       // pixels

uniform int u_PosterizeEnabled;
uniform float u_PosterizeLevels;

uniform int u_NoiseEnabled;
uniform float u_NoiseAmount;
uniform float u_NoiseSpeed;

uniform int u_InvertEnabled;
uniform float u_InvertStrength;

uniform int u_MaskEnabled;
uniform int u_MaskType;
uniform vec2 u_MaskPos;
uniform vec2 u_MaskSize;
uniform float u_MaskRotation;
uniform float u_MaskFeather;
uniform float u_MaskOpacity;
uniform int u_MaskInvert;

const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722);
const float TAU = 6.2831853;
const int MAX_RINGS = 5;

// Integer hash (xorshift-multiply), returns a well mixed 32-bit value.
uint mixBits(uint x)
{
    x ^= x >> 16;
    x *= 0x7feb352dU;
    x ^= x >> 15;
    x *= 0x846ca68bU;
    x ^= x >> 16;
    return x;
}

// Random number in [0, 1) for an integer lattice point.
float rand(ivec3 p)
{
    uint h = mixBits(uint(p.x) + mixBits(uint(p.y) + mixBits(uint(p.z))));
    return float(h >> 8) / 16777216.0;
}

float rand(vec2 cell, float frame, int salt)
{
    return rand(ivec3(int(cell.x) + 7919 * salt, int(cell.y), int(frame)));
}

// Smooth value noise over a grid of random values.
float valueNoise(vec2 p, float frame, int salt)
{
    vec2 i = floor(p);
    vec2 f = p - i;
    f = f * f * (3.0 - 2.0 * f);

    float a = rand(i, frame, salt);
    float b = rand(i + vec2(1.0, 0.0), frame, salt);
    float c = rand(i + vec2(0.0, 1.0), frame, salt);
    float d = rand(i + vec2(1.0, 1.0), frame, salt);

    return mix(mix(a, b, f.x), mix(c, d, f.x), f.y);
}

// Channel split set up in main(): red is read at +split, blue at -split.
vec2 g_Split = vec2(0.0);

vec3 fetch(vec2 uv)
{
    if (g_Split == vec2(0.0))
    {
        return texture(u_Texture, uv).rgb;
    }

    return vec3(texture(u_Texture, uv + g_Split).r, texture(u_Texture, uv).g, texture(u_Texture, uv - g_Split).b);
}

vec3 brightPass(vec3 c, float threshold)
{
    if (threshold < 0.0)
    {
        return c;
    }

    float l = dot(c, LUMA);
    return c * max(l - threshold, 0.0) / max(l, 1e-4);
}

// Disc blur from concentric rings of samples (6 per ring step), Gaussian-like ring weights.
// Each pixel turns the pattern by a fixed random angle, which trades ghost copies for fine
// noise. A threshold of 0 or more keeps only the bright parts (bloom).
vec3 discBlur(vec2 uv, float radius, int rings, float threshold)
{
    vec2 texel = 1.0 / u_Resolution;
    vec3 sum = brightPass(fetch(uv), threshold);
    float total = 1.0;
    float spin = rand(gl_FragCoord.xy, 0.0, 41) * TAU;

    for (int r = 1; r <= MAX_RINGS; r++)
    {
        if (r > rings)
        {
            break;
        }

        float t = float(r) / float(rings);
        float w = exp(-2.0 * t * t);
        int count = 6 * r;

        for (int k = 0; k < 6 * MAX_RINGS; k++)
        {
            if (k >= count)
            {
                break;
            }

            float a = spin + (float(k) + 0.5 * float(r)) * TAU / float(count);
            vec2 offset = vec2(cos(a), sin(a)) * t * radius * texel;
            sum += brightPass(fetch(uv + offset), threshold) * w;
            total += w;
        }
    }

    return sum / total;
}

// Layer mask coverage, same shape maths as color_adjust.fsh.
float maskFactor(vec2 uv)
{
    vec2 p = vec2(uv.x, 1.0 - uv.y) - u_MaskPos;
    p.x *= u_AspectRatio;

    float a = radians(u_MaskRotation);
    float cs = cos(a);
    float sn = sin(a);
    p = vec2(cs * p.x + sn * p.y, -sn * p.x + cs * p.y);

    float d;

    if (u_MaskType == 1)
    {
        vec2 q = abs(p) - 0.5 * u_MaskSize * vec2(u_AspectRatio, 1.0);
        d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0);
    }
    else
    {
        vec2 r = max(u_MaskSize, vec2(1e-4));
        float k = length(p / r);
        float g = length(p / (r * r));
        d = g > 1e-6 ? (k - 1.0) * k / g : -min(r.x, r.y);
    }

    float f = u_MaskFeather > 0.0 ? 1.0 - smoothstep(-0.5 * u_MaskFeather, 0.5 * u_MaskFeather, d) : (d <= 0.0 ? 1.0 : 0.0);

    return u_MaskInvert != 0 ? 1.0 - f : f;
}

// The frame at uv after the channel split and the sampling effects (blur, tilt-shift, bloom,
// sharpen).
vec3 filtered(vec2 uv)
{
    vec3 base = fetch(uv);
    vec3 c = base;

    if (u_BlurEnabled != 0 && u_BlurRadius > 0.0 && u_BlurStrength > 0.0)
    {
        int rings = clamp(u_BlurQuality, 1, 4) + 1;
        c = mix(c, discBlur(uv, u_BlurRadius, rings, -1.0), clamp(u_BlurStrength, 0.0, 1.0));
    }

    if (u_TiltShiftEnabled != 0 && u_TiltShiftAmount > 0.0)
    {
        // Distance across the focus band, measured in picture height
        vec2 p = vec2(uv.x, 1.0 - uv.y) - u_TiltShiftPos;
        p.x *= u_AspectRatio;
        float a = radians(u_TiltShiftAngle);
        float d = abs(-sin(a) * p.x + cos(a) * p.y);
        float halfWidth = 0.5 * u_TiltShiftWidth;
        float amount = smoothstep(halfWidth, halfWidth + max(u_TiltShiftFalloff, 1e-3), d);

        if (amount > 0.0)
        {
            c = mix(c, discBlur(uv, u_TiltShiftAmount * amount, 3, -1.0), amount);
        }
    }

    if (u_BloomEnabled != 0)
    {
        c += discBlur(uv, u_BloomRadius, 4, clamp(u_BloomThreshold, 0.0, 1.0)) * u_BloomIntensity;
    }

    if (u_SharpenEnabled != 0)
    {
        // Unsharp mask against the 4 direct neighbours
        vec2 texel = 1.0 / u_Resolution;
        vec3 around = fetch(uv + vec2(texel.x, 0.0))
                    + fetch(uv - vec2(texel.x, 0.0))
                    + fetch(uv + vec2(0.0, texel.y))
                    + fetch(uv - vec2(0.0, texel.y));
        c += (base - around * 0.25) * u_SharpenAmount;
    }

    return c;
}

// Scanline darkness 0..1 for a pixel row: alternating rows, thicker on large frames.
float scanline(float row, float linesPerFrame, float scroll)
{
    float period = max(2.0, u_Resolution.y / linesPerFrame);
    return 0.5 + 0.5 * sin(TAU * (row + scroll) / period);
}

void main()
{
    vec2 uv = texCoord;
    vec2 pixel = gl_FragCoord.xy;

    // Coordinate effects

    if (u_PixelateEnabled != 0)
    {
        // Snap to the centre of the block
        float size = max(u_PixelSize, 1.0);
        uv = (floor(uv * u_Resolution / size) + 0.5) * size / u_Resolution;
        uv = min(uv, 1.0 - 0.5 / u_Resolution);
    }

    float vhsFrame = floor(u_Time * 30.0);
    float vhsBand = 0.0;

    if (u_VhsEnabled != 0)
    {
        float vi = clamp(u_VhsIntensity, 0.0, 1.0);

        // Tracking jitter: the whole frame shakes a little every video frame
        uv.x += (rand(vec2(1.0), vhsFrame, 11) - 0.5) * 0.01 * u_VhsJitter * vi;
        uv.y += (rand(vec2(2.0), vhsFrame, 11) - 0.5) * 0.006 * u_VhsJitter * vi;

        // Tape wobble plus a tracking band that rolls up the picture
        float wobble = sin(uv.y * 40.0 + u_Time * 3.0) * 0.002 + sin(uv.y * 7.0 - u_Time * 1.3) * 0.004;
        vhsBand = 1.0 - smoothstep(0.0, 0.06, abs(uv.y - fract(u_Time * 0.15)));
        uv.x += (wobble + vhsBand * 0.03 * (rand(vec2(floor(uv.y * u_Resolution.y), 3.0), vhsFrame, 12) - 0.3)) * u_VhsTapeDistortion * vi;

        // Colour bleed
        g_Split.x += u_VhsRgbSplit * vi;
    }

    float glitchFrame = floor(u_Time * u_GlitchSpeed * 12.0);
    int seed = int(floor(u_GlitchSeed * 101.0));

    if (u_GlitchEnabled != 0)
    {
        float gi = clamp(u_GlitchIntensity, 0.0, 1.0);

        // Tearing: some horizontal slices slide sideways
        float slice = floor((1.0 - uv.y) * 40.0);
        if (rand(vec2(slice, 1.0), glitchFrame, seed) < u_GlitchTearing * gi)
        {
            uv.x += (rand(vec2(slice, 2.0), glitchFrame, seed) - 0.5) * 0.15 * gi;
        }

        // Blocks: random rectangles pull their content from elsewhere
        vec2 block = floor(uv * vec2(12.0, 8.0) * (0.5 + rand(vec2(0.0), glitchFrame, seed + 1)));
        if (rand(block, glitchFrame, seed + 2) < u_GlitchBlock * gi * 0.5)
        {
            uv += (vec2(rand(block, glitchFrame, seed + 3), rand(block, glitchFrame, seed + 4)) - 0.5) * 0.2 * gi;
        }

        // RGB split that flickers with the glitch frames
        g_Split += vec2(u_GlitchRgbSplit * gi * (0.5 + rand(vec2(5.0), glitchFrame, seed)), 0.0);
    }

    if (u_ChromaEnabled != 0)
    {
        if (u_ChromaRadial != 0)
        {
            // Lens-like: grows towards the edges
            g_Split += (uv - 0.5) * 2.0 * u_ChromaAmount;
        }
        else
        {
            float a = radians(u_ChromaDirection);
            g_Split += vec2(cos(a), sin(a)) * u_ChromaAmount;
        }
    }

    // Sampling effects

    vec3 c = filtered(uv);

    // Per-pixel colour effects

    if (u_PosterizeEnabled != 0)
    {
        float steps = max(u_PosterizeLevels, 2.0) - 1.0;
        c = floor(clamp(c, 0.0, 1.0) * steps + 0.5) / steps;
    }

    if (u_InvertEnabled != 0)
    {
        c = mix(c, 1.0 - c, clamp(u_InvertStrength, 0.0, 1.0));
    }

    if (u_GrainEnabled != 0)
    {
        // Monochrome grain, strongest in the midtones
        float frame = floor(u_Time * u_GrainSpeed * 24.0);
        float g = valueNoise(pixel / max(u_GrainSize, 0.1), frame, 21) - 0.5;
        float l = clamp(dot(c, LUMA), 0.0, 1.0);
        c += g * u_GrainIntensity * (0.5 + 2.0 * l * (1.0 - l));
    }

    if (u_NoiseEnabled != 0)
    {
        // Coloured per-pixel noise
        float frame = floor(u_Time * u_NoiseSpeed * 30.0);
        vec3 n = vec3(rand(pixel, frame, 31), rand(pixel, frame, 32), rand(pixel, frame, 33)) - 0.5;
        c += n * u_NoiseAmount;
    }

    if (u_GlitchEnabled != 0)
    {
        float gi = clamp(u_GlitchIntensity, 0.0, 1.0);
        c *= 1.0 - u_GlitchScanlines * gi * 0.6 * scanline(pixel.y, 360.0, u_Time * u_GlitchSpeed * 30.0);
    }

    if (u_VhsEnabled != 0)
    {
        float vi = clamp(u_VhsIntensity, 0.0, 1.0);

        // Washed-out tape colours
        c = mix(c, vec3(dot(c, LUMA)) * vec3(1.05, 1.0, 0.92), 0.25 * vi);

        // Static, heavier inside the tracking band
        float s = rand(pixel, vhsFrame, 13);
        c = mix(c, vec3(s), clamp(u_VhsStaticNoise * vi * (0.3 + vhsBand), 0.0, 1.0));

        c *= 1.0 - u_VhsScanlines * vi * 0.5 * scanline(pixel.y, 240.0, 0.0);
    }

    if (u_VignetteEnabled != 0)
    {
        // 0 in the centre, 1 at the middle of each edge, about 1.41 in the corners
        float d = length(texCoord - 0.5) * 2.0;
        c *= 1.0 - clamp(u_VignetteIntensity, 0.0, 1.0) * smoothstep(u_VignetteRadius, u_VignetteRadius + max(u_VignetteSoftness, 0.01), d);
    }

    c = clamp(c, 0.0, 1.0);

    if (u_MaskEnabled != 0 && (u_MaskType == 1 || u_MaskType == 2))
    {
        vec3 original = texture(u_OrigTexture, texCoord).rgb;
        c = mix(original, c, maskFactor(texCoord) * clamp(u_MaskOpacity, 0.0, 1.0));
    }

    fragColor = vec4(c, 1.0);
}
