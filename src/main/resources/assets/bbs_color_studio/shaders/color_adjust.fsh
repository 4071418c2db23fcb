#version 150

// Colour grading pass. Every control has a neutral value (0 for offsets, 1 for multipliers) at
// which its step is an exact no-op, so an all-neutral grade returns the input frame unchanged.
// Order: exposure, white balance, brightness, contrast, lift/gamma/gain, saturation, vibrance,
// hue, HSL mixer, selective colour, 3D LUT, layer mask.

in vec2 texCoord;
out vec4 fragColor;

uniform sampler2D u_Texture;

// Basic correction
uniform float u_Exposure;    // EV, colour *= 2^EV
uniform float u_Brightness;  // -1..1, additive
uniform float u_Contrast;    // 0..3, around mid grey
uniform float u_Saturation;  // 0..3
uniform float u_Hue;         // degrees, -180..180
uniform float u_Temperature; // -1 cool .. +1 warm
uniform float u_Tint;        // -1 green .. +1 magenta
uniform float u_Vibrance;    // -1..1

// Colour wheels; the Y value applies to all three channels
uniform vec3 u_Lift;
uniform float u_LiftY;
uniform vec3 u_Gamma;
uniform float u_GammaY;
uniform vec3 u_Gain;
uniform float u_GainY;

// HSL mixer: x = hue shift (degrees), y = saturation offset, z = lightness offset
uniform vec3 u_Mixer[8];

// Selective colour: limits the grade to a hue / saturation / luminance range
uniform int u_SelectiveEnabled;
uniform float u_SelectiveHue;      // 0..360
uniform float u_SelectiveRange;    // half-width in degrees
uniform float u_SelectiveSatMin;
uniform float u_SelectiveLumMin;
uniform float u_SelectiveLumMax;
uniform float u_SelectiveSoftness; // 0.01..1

// 3D LUT (x = red, y = green, z = blue)
uniform sampler3D u_LutTexture;
uniform int u_LutEnabled;
uniform float u_LutIntensity;
uniform float u_LutSize;

// Layer mask
uniform int u_MaskEnabled;
uniform int u_MaskType;        // 1 rectangle, 2 ellipse, anything else = no mask
uniform vec2 u_MaskPos;        // centre, y measured from the top
uniform vec2 u_MaskSize;       // rectangle: full width / height, ellipse: radii
uniform float u_MaskRotation;  // degrees
uniform float u_MaskFeather;   // soft edge width
uniform float u_MaskOpacity;
uniform int u_MaskInvert;
uniform float u_AspectRatio;   // width / height

const vec3 LUMA = vec3(0.2126, 0.7152, 0.0722); // Rec.709

// Mixer range centres (degrees) and the distance to the previous / next centre. A range fades
// out towards its neighbours, so the weights of two adjacent ranges always add up to 1.
const float MIX_CENTER[8] = float[8](0.0, 30.0, 60.0, 120.0, 180.0, 240.0, 280.0, 315.0);
const float MIX_PREV[8] = float[8](45.0, 30.0, 30.0, 60.0, 60.0, 60.0, 40.0, 35.0);
const float MIX_NEXT[8] = float[8](30.0, 30.0, 60.0, 60.0, 60.0, 40.0, 35.0, 45.0);

// Expects 0..1 input. Returns hue in degrees (0..360), saturation and lightness.
vec3 rgbToHsl(vec3 c)
{
    float mx = max(c.r, max(c.g, c.b));
    float mn = min(c.r, min(c.g, c.b));
    float d = mx - mn;
    float l = (mx + mn) * 0.5;
    float h = 0.0;
    float s = 0.0;

    if (d > 1e-6)
    {
        s = d / max(1.0 - abs(2.0 * l - 1.0), 1e-6);

        if (mx == c.r)
        {
            h = mod((c.g - c.b) / d, 6.0);
        }
        else if (mx == c.g)
        {
            h = (c.b - c.r) / d + 2.0;
        }
        else
        {
            h = (c.r - c.g) / d + 4.0;
        }
    }

    return vec3(h * 60.0, s, l);
}

vec3 hslToRgb(vec3 hsl)
{
    float h = mod(hsl.x, 360.0) / 60.0;
    float chroma = (1.0 - abs(2.0 * hsl.z - 1.0)) * hsl.y;
    vec3 pure = clamp(abs(mod(h + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);

    return hsl.z + chroma * (pure - 0.5);
}

// Signed hue difference a - b wrapped to -180..180.
float hueDelta(float a, float b)
{
    return mod(a - b + 180.0, 360.0) - 180.0;
}

// Mask coverage 0..1 for this pixel (before opacity), shared with effects.fsh.
float maskFactor(vec2 uv)
{
    // Work in picture space with y from the top and x scaled by the aspect ratio, so the
    // rotation and circles are not stretched by the frame shape.
    vec2 p = vec2(uv.x, 1.0 - uv.y) - u_MaskPos;
    p.x *= u_AspectRatio;

    float a = radians(u_MaskRotation);
    float cs = cos(a);
    float sn = sin(a);
    p = vec2(cs * p.x + sn * p.y, -sn * p.x + cs * p.y);

    // Signed distance to the shape edge, negative inside (units of picture height)
    float d;

    if (u_MaskType == 1)
    {
        // Rectangle: size is the full width / height as a fraction of the picture
        vec2 q = abs(p) - 0.5 * u_MaskSize * vec2(u_AspectRatio, 1.0);
        d = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0);
    }
    else
    {
        // Ellipse: radii in units of picture height, equal radii give a circle
        vec2 r = max(u_MaskSize, vec2(1e-4));
        float k = length(p / r);
        float g = length(p / (r * r));
        d = g > 1e-6 ? (k - 1.0) * k / g : -min(r.x, r.y);
    }

    float f = u_MaskFeather > 0.0 ? 1.0 - smoothstep(-0.5 * u_MaskFeather, 0.5 * u_MaskFeather, d) : (d <= 0.0 ? 1.0 : 0.0);

    return u_MaskInvert != 0 ? 1.0 - f : f;
}

// How strongly the selective-colour range selects the original colour, 0..1.
float selectiveWeight(vec3 c)
{
    vec3 hsl = rgbToHsl(clamp(c, 0.0, 1.0));
    float soft = clamp(u_SelectiveSoftness, 0.01, 1.0);
    float range = max(u_SelectiveRange, 1e-3);
    float edge = 0.2 * soft;

    // Hue: full weight near the target, fading out inside the last part of the half-width
    float d = abs(hueDelta(hsl.x, u_SelectiveHue));
    float w = 1.0 - smoothstep(range * (1.0 - soft), range, d);

    // Saturation: greys carry no hue, so they are never selected
    w *= smoothstep(u_SelectiveSatMin, u_SelectiveSatMin + edge, hsl.y);

    // Luminance window, soft on the inside of each limit (a limit at 0 or 1 is open)
    float lum = dot(clamp(c, 0.0, 1.0), LUMA);
    if (u_SelectiveLumMin > 0.0)
    {
        w *= smoothstep(u_SelectiveLumMin, u_SelectiveLumMin + edge, lum);
    }
    if (u_SelectiveLumMax < 1.0)
    {
        w *= 1.0 - smoothstep(u_SelectiveLumMax - edge, u_SelectiveLumMax, lum);
    }

    return u_SelectiveLumMin <= u_SelectiveLumMax ? w : 0.0;
}

vec3 grade(vec3 c)
{
    // Exposure
    c *= exp2(u_Exposure);

    // White balance: temperature moves red against blue, tint moves green against red + blue.
    // Divided by its own luma so the overall brightness stays put.
    vec3 balance = vec3(1.0 + 0.2 * u_Temperature + 0.1 * u_Tint, 1.0 - 0.2 * u_Tint, 1.0 - 0.2 * u_Temperature + 0.1 * u_Tint);
    c *= balance / dot(balance, LUMA);

    // Brightness and contrast
    c += u_Brightness;
    c = (c - 0.5) * u_Contrast + 0.5;

    // Lift raises the shadows, gamma bends the midtones, gain scales the highlights
    vec3 lift = u_Lift + u_LiftY;
    vec3 gamma = max(u_Gamma * u_GammaY, vec3(1e-3));
    vec3 gain = u_Gain * u_GainY;

    c += lift * (1.0 - c);
    if (any(notEqual(gamma, vec3(1.0))))
    {
        c = pow(max(c, 0.0), 1.0 / gamma);
    }
    c *= gain;
    c = clamp(c, 0.0, 1.0);

    // Saturation (0 = grey)
    float luma = dot(c, LUMA);
    c = mix(vec3(luma), c, u_Saturation);

    // Vibrance: stronger on colours that are not saturated yet
    float chroma = max(c.r, max(c.g, c.b)) - min(c.r, min(c.g, c.b));
    luma = dot(c, LUMA);
    c = mix(vec3(luma), c, 1.0 + u_Vibrance * (1.0 - clamp(chroma, 0.0, 1.0)));
    c = clamp(c, 0.0, 1.0);

    // Global hue rotation
    if (u_Hue != 0.0)
    {
        vec3 hsl = rgbToHsl(c);
        c = hslToRgb(vec3(hsl.x + u_Hue, hsl.yz));
    }

    // HSL mixer, weighted by hue distance to each range and faded out towards grey
    vec3 hsl = rgbToHsl(c);
    vec3 offset = vec3(0.0);
    for (int i = 0; i < 8; i++)
    {
        float d = hueDelta(hsl.x, MIX_CENTER[i]);
        float w = 1.0 - smoothstep(0.0, d < 0.0 ? MIX_PREV[i] : MIX_NEXT[i], abs(d));
        offset += w * u_Mixer[i];
    }
    offset *= smoothstep(0.0, 0.2, hsl.y); // greys have no hue: leave them alone

    if (any(notEqual(offset, vec3(0.0))))
    {
        hsl.x += offset.x;
        hsl.y = clamp(hsl.y * (1.0 + offset.y), 0.0, 1.0);
        hsl.z = clamp(hsl.z + 0.5 * offset.z, 0.0, 1.0);
        c = hslToRgb(hsl);
    }

    return clamp(c, 0.0, 1.0);
}

void main()
{
    vec3 original = texture(u_Texture, texCoord).rgb;
    vec3 c = grade(original);

    if (u_SelectiveEnabled != 0)
    {
        c = mix(original, c, selectiveWeight(original));
    }

    if (u_LutEnabled != 0 && u_LutSize >= 2.0)
    {
        // Half-texel correction so 0 and 1 land on the centres of the first and last entries
        vec3 coord = clamp(c, 0.0, 1.0) * ((u_LutSize - 1.0) / u_LutSize) + 0.5 / u_LutSize;
        vec3 lut = texture(u_LutTexture, coord).rgb;
        c = mix(c, lut, clamp(u_LutIntensity, 0.0, 1.0));
    }

    if (u_MaskEnabled != 0 && (u_MaskType == 1 || u_MaskType == 2))
    {
        c = mix(original, c, maskFactor(texCoord) * clamp(u_MaskOpacity, 0.0, 1.0));
    }

    fragColor = vec4(c, 1.0);
}
