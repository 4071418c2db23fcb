/*
 * Holds every colour-grading and screen-effect setting for one camera clip, as plain static values
 * paired with optional keyframe channels. The constructor builds the per-colour mixer entries and
 * registers every value and channel with the clip through add, so one clip instance carries all of
 * them under their string keys. For each animatable float, a getter takes the current tick and
 * returns the channel's interpolated value if the channel holds any keyframes, and otherwise
 * returns the static value. hasEffects reports whether any of thirteen screen-effect switches is
 * on. The clip leaves the camera position untouched, so its settings are reached only through its
 * fields and getters.
 */
package com.example.bbsaddon.colorstudio;

import mchorse.bbs_mod.camera.clips.CameraClip;
import mchorse.bbs_mod.camera.data.Position;
import mchorse.bbs_mod.settings.values.core.ValueString;
import mchorse.bbs_mod.settings.values.numeric.ValueBoolean;
import mchorse.bbs_mod.settings.values.numeric.ValueFloat;
import mchorse.bbs_mod.settings.values.numeric.ValueInt;
import mchorse.bbs_mod.utils.clips.Clip;
import mchorse.bbs_mod.utils.clips.ClipContext;
import mchorse.bbs_mod.utils.keyframes.KeyframeChannel;
import mchorse.bbs_mod.utils.keyframes.factories.KeyframeFactories;

/**
 * Extends CameraClip so the settings can sit on a camera timeline like any other clip. Each float
 * setting comes as a static ValueFloat and a kf_ KeyframeChannel, and the booleans, ints and
 * strings have only the static value. A change to any group has to be mirrored in three places:
 * the field pair, the add calls in the constructor, and the getter.
 */
public class ColorAdjustmentClip extends CameraClip
{
    /**
     * Fixes the number and order of the colour mixer slots. The constructor loop walks this array
     * to size, name and register every mixer entry, so adding a name here adds three more values
     * and three more channels, each keyed by that name. Reordering it changes which index each
     * getMixer call reads.
     */
    public static final String[] MIXER_NAMES = {"red", "orange", "yellow", "green", "cyan", "blue", "purple", "magenta"};
    /**
     * Has eight entries, the same count as MIXER_NAMES, so index i here can be read alongside
     * MIXER_NAMES[i]. The values rise from 0.0 to 315.0. Any change to the length of MIXER_NAMES
     * should be matched here so the two arrays stay aligned.
     */
    public static final float[] MIXER_DEFAULT_CENTERS = {0.0F, 30.0F, 60.0F, 120.0F, 180.0F, 240.0F, 280.0F, 315.0F};

    /**
     * Basic grade values. They start at 0.0 except contrast and saturation, which start at 1.0.
     * Each string is the key the value is registered under. No range is passed to any of these
     * constructors, so nothing in this class clamps what a user or a keyframe sets.
     */
    public final ValueFloat exposure = new ValueFloat("exposure", 0.0F);
    public final ValueFloat brightness = new ValueFloat("brightness", 0.0F);
    public final ValueFloat contrast = new ValueFloat("contrast", 1.0F);
    public final ValueFloat saturation = new ValueFloat("saturation", 1.0F);
    public final ValueFloat hue = new ValueFloat("hue", 0.0F);
    public final ValueFloat temperature = new ValueFloat("temperature", 0.0F);
    public final ValueFloat tint = new ValueFloat("tint", 0.0F);
    public final ValueFloat vibrance = new ValueFloat("vibrance", 0.0F);

    /**
     * Lift has four entries, R, G, B and a fourth Y entry, and each starts at 0.0. The gamma and
     * gain groups below start at 1.0, so code that resets the three groups has to restore two
     * different defaults. This class never combines Y with R, G and B; each entry is read on its
     * own.
     */
    public final ValueFloat liftR = new ValueFloat("lift_r", 0.0F);
    public final ValueFloat liftG = new ValueFloat("lift_g", 0.0F);
    public final ValueFloat liftB = new ValueFloat("lift_b", 0.0F);
    public final ValueFloat liftY = new ValueFloat("lift_y", 0.0F);

    /**
     * Gamma entries default to 1.0, the same as gain. Each has a matching kf_ channel further
     * down, and that channel takes over from the static value as soon as it holds a keyframe.
     */
    public final ValueFloat gammaR = new ValueFloat("gamma_r", 1.0F);
    public final ValueFloat gammaG = new ValueFloat("gamma_g", 1.0F);
    public final ValueFloat gammaB = new ValueFloat("gamma_b", 1.0F);
    public final ValueFloat gammaY = new ValueFloat("gamma_y", 1.0F);

    /**
     * Gain follows the same four-entry R, G, B, Y layout and the same 1.0 default as gamma. Each
     * entry is looked up independently by its own getter.
     */
    public final ValueFloat gainR = new ValueFloat("gain_r", 1.0F);
    public final ValueFloat gainG = new ValueFloat("gain_g", 1.0F);
    public final ValueFloat gainB = new ValueFloat("gain_b", 1.0F);
    public final ValueFloat gainY = new ValueFloat("gain_y", 1.0F);

    /**
     * There is one channel for each basic grade value. The kf_ prefix keeps each channel's key
     * distinct from its static value's key. Each channel uses the DOUBLE factory, so interpolate
     * yields a Double, and the getters narrow it to float.
     */
    public final KeyframeChannel<Double> exposureChannel = new KeyframeChannel<>("kf_exposure", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> brightnessChannel = new KeyframeChannel<>("kf_brightness", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> contrastChannel = new KeyframeChannel<>("kf_contrast", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> saturationChannel = new KeyframeChannel<>("kf_saturation", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> hueChannel = new KeyframeChannel<>("kf_hue", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> temperatureChannel = new KeyframeChannel<>("kf_temperature", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> tintChannel = new KeyframeChannel<>("kf_tint", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vibranceChannel = new KeyframeChannel<>("kf_vibrance", KeyframeFactories.DOUBLE);

    /**
     * The lift, gamma and gain channels follow one rule. While a channel is empty, its static
     * value is what the getter returns. Once the channel has keyframes, the static value is
     * ignored for every tick.
     */
    public final KeyframeChannel<Double> liftRChannel = new KeyframeChannel<>("kf_lift_r", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> liftGChannel = new KeyframeChannel<>("kf_lift_g", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> liftBChannel = new KeyframeChannel<>("kf_lift_b", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> liftYChannel = new KeyframeChannel<>("kf_lift_y", KeyframeFactories.DOUBLE);

    public final KeyframeChannel<Double> gammaRChannel = new KeyframeChannel<>("kf_gamma_r", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> gammaGChannel = new KeyframeChannel<>("kf_gamma_g", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> gammaBChannel = new KeyframeChannel<>("kf_gamma_b", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> gammaYChannel = new KeyframeChannel<>("kf_gamma_y", KeyframeFactories.DOUBLE);

    public final KeyframeChannel<Double> gainRChannel = new KeyframeChannel<>("kf_gain_r", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> gainGChannel = new KeyframeChannel<>("kf_gain_g", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> gainBChannel = new KeyframeChannel<>("kf_gain_b", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> gainYChannel = new KeyframeChannel<>("kf_gain_y", KeyframeFactories.DOUBLE);

    /**
     * Each mixer array has one slot per entry in MIXER_NAMES.
     */
    public final ValueFloat[] mixerHue = new ValueFloat[MIXER_NAMES.length];
    /**
     * These arrays are only allocated at field initialisation, so each slot is null until the
     * constructor loop fills it. The arrays are public and final: the array reference can't be
     * reassigned, but its slots can still be written from outside.
     */
    public final ValueFloat[] mixerSat = new ValueFloat[MIXER_NAMES.length];
    public final ValueFloat[] mixerLight = new ValueFloat[MIXER_NAMES.length];

    /**
     * The channel arrays are created as raw KeyframeChannel arrays because Java can't create an
     * array of a generic type directly. The constructor loop puts a Double channel in each slot,
     * so reading an element as KeyframeChannel<Double> matches what is stored.
     */
    public final KeyframeChannel<Double>[] mixerHueChannel = new KeyframeChannel[MIXER_NAMES.length];
    public final KeyframeChannel<Double>[] mixerSatChannel = new KeyframeChannel[MIXER_NAMES.length];
    public final KeyframeChannel<Double>[] mixerLightChannel = new KeyframeChannel[MIXER_NAMES.length];

    /**
     * Selective-colour settings consist of a switch, a hue, a range defaulting to 30.0, a
     * saturation minimum, luminance limits of 0.0 and 1.0, and a softness of 0.2. selectiveEnabled
     * is not one of the flags hasEffects checks, so switching on only this group leaves hasEffects
     * false.
     */
    public final ValueBoolean selectiveEnabled = new ValueBoolean("selective_enabled", false);
    public final ValueFloat selectiveHue = new ValueFloat("selective_hue", 0.0F);
    public final ValueFloat selectiveRange = new ValueFloat("selective_range", 30.0F);
    public final ValueFloat selectiveSatMin = new ValueFloat("selective_sat_min", 0.0F);
    public final ValueFloat selectiveLumMin = new ValueFloat("selective_lum_min", 0.0F);
    public final ValueFloat selectiveLumMax = new ValueFloat("selective_lum_max", 1.0F);
    public final ValueFloat selectiveSoftness = new ValueFloat("selective_softness", 0.2F);

    /**
     * Every selective float has a channel, but selectiveEnabled does not. The switch therefore
     * holds one value for the whole clip, while the amounts can be animated.
     */
    public final KeyframeChannel<Double> selectiveHueChannel = new KeyframeChannel<>("kf_selective_hue", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> selectiveRangeChannel = new KeyframeChannel<>("kf_selective_range", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> selectiveSatMinChannel = new KeyframeChannel<>("kf_selective_sat_min", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> selectiveLumMinChannel = new KeyframeChannel<>("kf_selective_lum_min", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> selectiveLumMaxChannel = new KeyframeChannel<>("kf_selective_lum_max", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> selectiveSoftnessChannel = new KeyframeChannel<>("kf_selective_softness", KeyframeFactories.DOUBLE);

    /**
     * Mask settings. maskType is an int starting at 0, position and size start at 0.5 on each
     * axis, rotation at 0.0, feather at 0.2 and opacity at 1.0. maskType, maskInvert and
     * maskEnabled have no channel, so they stay fixed across the clip. maskEnabled is also not one
     * of the flags hasEffects checks.
     */
    public final ValueBoolean maskEnabled = new ValueBoolean("mask_enabled", false);
    public final ValueInt maskType = new ValueInt("mask_type", 0);
    public final ValueFloat maskPosX = new ValueFloat("mask_pos_x", 0.5F);
    public final ValueFloat maskPosY = new ValueFloat("mask_pos_y", 0.5F);
    public final ValueFloat maskSizeX = new ValueFloat("mask_size_x", 0.5F);
    public final ValueFloat maskSizeY = new ValueFloat("mask_size_y", 0.5F);
    public final ValueFloat maskRotation = new ValueFloat("mask_rotation", 0.0F);
    public final ValueFloat maskFeather = new ValueFloat("mask_feather", 0.2F);
    public final ValueFloat maskOpacity = new ValueFloat("mask_opacity", 1.0F);
    public final ValueBoolean maskInvert = new ValueBoolean("mask_invert", false);

    /**
     * There are seven channels here, one for each of the seven float mask settings, and each
     * matches its static value's key with a kf_ prefix.
     */
    public final KeyframeChannel<Double> maskPosXChannel = new KeyframeChannel<>("kf_mask_pos_x", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> maskPosYChannel = new KeyframeChannel<>("kf_mask_pos_y", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> maskSizeXChannel = new KeyframeChannel<>("kf_mask_size_x", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> maskSizeYChannel = new KeyframeChannel<>("kf_mask_size_y", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> maskRotationChannel = new KeyframeChannel<>("kf_mask_rotation", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> maskFeatherChannel = new KeyframeChannel<>("kf_mask_feather", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> maskOpacityChannel = new KeyframeChannel<>("kf_mask_opacity", KeyframeFactories.DOUBLE);

    /**
     * blurQuality is an int defaulting to 2. Like every ValueInt in this class, it has no channel
     * and no getter, so it is read directly from the field. Only strength, which starts at 0.0,
     * and radius, which starts at 5.0, can be animated.
     */
    public final ValueBoolean blurEnabled = new ValueBoolean("blur_enabled", false);
    public final ValueFloat blurStrength = new ValueFloat("blur_strength", 0.0F);
    public final ValueFloat blurRadius = new ValueFloat("blur_radius", 5.0F);
    public final ValueInt blurQuality = new ValueInt("blur_quality", 2);

    public final KeyframeChannel<Double> blurStrengthChannel = new KeyframeChannel<>("kf_blur_strength", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> blurRadiusChannel = new KeyframeChannel<>("kf_blur_radius", KeyframeFactories.DOUBLE);

    /**
     * Tilt-shift starts with an amount of 3.0, a centre of 0.5 on each axis, a width of 0.3, a
     * falloff of 0.2 and an angle of 0.0. Each float here has a channel and a getter. The switch
     * has neither.
     */
    public final ValueBoolean tiltShiftEnabled = new ValueBoolean("tilt_shift_enabled", false);
    public final ValueFloat tiltShiftAmount = new ValueFloat("tilt_shift_amount", 3.0F);
    public final ValueFloat tiltShiftPosX = new ValueFloat("tilt_shift_pos_x", 0.5F);
    public final ValueFloat tiltShiftPosY = new ValueFloat("tilt_shift_pos_y", 0.5F);
    public final ValueFloat tiltShiftWidth = new ValueFloat("tilt_shift_width", 0.3F);
    public final ValueFloat tiltShiftFalloff = new ValueFloat("tilt_shift_falloff", 0.2F);
    public final ValueFloat tiltShiftAngle = new ValueFloat("tilt_shift_angle", 0.0F);

    public final KeyframeChannel<Double> tiltShiftAmountChannel = new KeyframeChannel<>("kf_tilt_shift_amount", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> tiltShiftPosXChannel = new KeyframeChannel<>("kf_tilt_shift_pos_x", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> tiltShiftPosYChannel = new KeyframeChannel<>("kf_tilt_shift_pos_y", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> tiltShiftWidthChannel = new KeyframeChannel<>("kf_tilt_shift_width", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> tiltShiftFalloffChannel = new KeyframeChannel<>("kf_tilt_shift_falloff", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> tiltShiftAngleChannel = new KeyframeChannel<>("kf_tilt_shift_angle", KeyframeFactories.DOUBLE);

    /**
     * Glitch has seven floats but only six channels. glitchSeed has no channel and no getter, so
     * it stays constant across the clip and has to be read from the field itself.
     */
    public final ValueBoolean glitchEnabled = new ValueBoolean("glitch_enabled", false);
    public final ValueFloat glitchIntensity = new ValueFloat("glitch_intensity", 0.3F);
    public final ValueFloat glitchSpeed = new ValueFloat("glitch_speed", 1.0F);
    public final ValueFloat glitchRgbSplit = new ValueFloat("glitch_rgb_split", 0.02F);
    public final ValueFloat glitchTearing = new ValueFloat("glitch_tearing", 0.3F);
    public final ValueFloat glitchBlock = new ValueFloat("glitch_block", 0.2F);
    public final ValueFloat glitchScanlines = new ValueFloat("glitch_scanlines", 0.2F);
    public final ValueFloat glitchSeed = new ValueFloat("glitch_seed", 0.0F);

    /**
     * There are six channels, one per glitch float except the seed. The matching getters cover
     * exactly these six.
     */
    public final KeyframeChannel<Double> glitchIntensityChannel = new KeyframeChannel<>("kf_glitch_intensity", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> glitchSpeedChannel = new KeyframeChannel<>("kf_glitch_speed", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> glitchRgbSplitChannel = new KeyframeChannel<>("kf_glitch_rgb_split", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> glitchTearingChannel = new KeyframeChannel<>("kf_glitch_tearing", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> glitchBlockChannel = new KeyframeChannel<>("kf_glitch_block", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> glitchScanlinesChannel = new KeyframeChannel<>("kf_glitch_scanlines", KeyframeFactories.DOUBLE);

    /**
     * The VHS group has six floats starting between 0.015 and 0.5, and each has a channel and a
     * getter. vhsEnabled is one of the thirteen switches in hasEffects.
     */
    public final ValueBoolean vhsEnabled = new ValueBoolean("vhs_enabled", false);
    public final ValueFloat vhsTapeDistortion = new ValueFloat("vhs_tape_distortion", 0.3F);
    public final ValueFloat vhsStaticNoise = new ValueFloat("vhs_static_noise", 0.2F);
    public final ValueFloat vhsScanlines = new ValueFloat("vhs_scanlines", 0.3F);
    public final ValueFloat vhsRgbSplit = new ValueFloat("vhs_rgb_split", 0.015F);
    public final ValueFloat vhsJitter = new ValueFloat("vhs_jitter", 0.2F);
    public final ValueFloat vhsIntensity = new ValueFloat("vhs_intensity", 0.5F);

    public final KeyframeChannel<Double> vhsTapeDistortionChannel = new KeyframeChannel<>("kf_vhs_tape_distortion", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vhsStaticNoiseChannel = new KeyframeChannel<>("kf_vhs_static_noise", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vhsScanlinesChannel = new KeyframeChannel<>("kf_vhs_scanlines", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vhsRgbSplitChannel = new KeyframeChannel<>("kf_vhs_rgb_split", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vhsJitterChannel = new KeyframeChannel<>("kf_vhs_jitter", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vhsIntensityChannel = new KeyframeChannel<>("kf_vhs_intensity", KeyframeFactories.DOUBLE);

    /**
     * chromaRadial defaults to true. It is the only boolean in this class that starts on, so it
     * holds true even while chromaEnabled is false. Neither boolean has a channel.
     */
    public final ValueBoolean chromaEnabled = new ValueBoolean("chroma_enabled", false);
    public final ValueFloat chromaAmount = new ValueFloat("chroma_amount", 0.01F);
    public final ValueFloat chromaDirection = new ValueFloat("chroma_direction", 0.0F);
    public final ValueBoolean chromaRadial = new ValueBoolean("chroma_radial", true);

    public final KeyframeChannel<Double> chromaAmountChannel = new KeyframeChannel<>("kf_chroma_amount", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> chromaDirectionChannel = new KeyframeChannel<>("kf_chroma_direction", KeyframeFactories.DOUBLE);

    /**
     * Grain intensity starts at 0.2, and size and speed start at 1.0. All three can be animated.
     */
    public final ValueBoolean grainEnabled = new ValueBoolean("grain_enabled", false);
    public final ValueFloat grainIntensity = new ValueFloat("grain_intensity", 0.2F);
    public final ValueFloat grainSize = new ValueFloat("grain_size", 1.0F);
    public final ValueFloat grainSpeed = new ValueFloat("grain_speed", 1.0F);

    public final KeyframeChannel<Double> grainIntensityChannel = new KeyframeChannel<>("kf_grain_intensity", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> grainSizeChannel = new KeyframeChannel<>("kf_grain_size", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> grainSpeedChannel = new KeyframeChannel<>("kf_grain_speed", KeyframeFactories.DOUBLE);

    /**
     * The vignette group has intensity 0.4, radius 0.8 and softness 0.4. Each has a channel and a
     * getter.
     */
    public final ValueBoolean vignetteEnabled = new ValueBoolean("vignette_enabled", false);
    public final ValueFloat vignetteIntensity = new ValueFloat("vignette_intensity", 0.4F);
    public final ValueFloat vignetteRadius = new ValueFloat("vignette_radius", 0.8F);
    public final ValueFloat vignetteSoftness = new ValueFloat("vignette_softness", 0.4F);

    public final KeyframeChannel<Double> vignetteIntensityChannel = new KeyframeChannel<>("kf_vignette_intensity", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vignetteRadiusChannel = new KeyframeChannel<>("kf_vignette_radius", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> vignetteSoftnessChannel = new KeyframeChannel<>("kf_vignette_softness", KeyframeFactories.DOUBLE);

    /**
     * The bloom group has threshold 0.7, intensity 0.5 and radius 8.0. Each has a channel and a
     * getter.
     */
    public final ValueBoolean bloomEnabled = new ValueBoolean("bloom_enabled", false);
    public final ValueFloat bloomThreshold = new ValueFloat("bloom_threshold", 0.7F);
    public final ValueFloat bloomIntensity = new ValueFloat("bloom_intensity", 0.5F);
    public final ValueFloat bloomRadius = new ValueFloat("bloom_radius", 8.0F);

    public final KeyframeChannel<Double> bloomThresholdChannel = new KeyframeChannel<>("kf_bloom_threshold", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> bloomIntensityChannel = new KeyframeChannel<>("kf_bloom_intensity", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> bloomRadiusChannel = new KeyframeChannel<>("kf_bloom_radius", KeyframeFactories.DOUBLE);

    /**
     * Sharpen, pixelate, posterize, noise and invert each pair one switch with one or two
     * animatable amounts. All five switches are among the flags hasEffects checks.
     */
    public final ValueBoolean sharpenEnabled = new ValueBoolean("sharpen_enabled", false);
    public final ValueFloat sharpenAmount = new ValueFloat("sharpen_amount", 0.5F);

    public final KeyframeChannel<Double> sharpenAmountChannel = new KeyframeChannel<>("kf_sharpen_amount", KeyframeFactories.DOUBLE);

    public final ValueBoolean pixelateEnabled = new ValueBoolean("pixelate_enabled", false);
    /**
     * The pixel size is stored as a float, not an int, so getPixelSize can return values that
     * aren't whole numbers.
     */
    public final ValueFloat pixelSize = new ValueFloat("pixel_size", 8.0F);

    public final KeyframeChannel<Double> pixelSizeChannel = new KeyframeChannel<>("kf_pixel_size", KeyframeFactories.DOUBLE);

    public final ValueBoolean posterizeEnabled = new ValueBoolean("posterize_enabled", false);
    /**
     * The posterize level count is also a float, so it can hold a value such as 7.5 even though it
     * counts levels.
     */
    public final ValueFloat posterizeLevels = new ValueFloat("posterize_levels", 8.0F);

    public final KeyframeChannel<Double> posterizeLevelsChannel = new KeyframeChannel<>("kf_posterize_levels", KeyframeFactories.DOUBLE);

    public final ValueBoolean noiseEnabled = new ValueBoolean("noise_enabled", false);
    public final ValueFloat noiseAmount = new ValueFloat("noise_amount", 0.2F);
    public final ValueFloat noiseSpeed = new ValueFloat("noise_speed", 1.0F);

    public final KeyframeChannel<Double> noiseAmountChannel = new KeyframeChannel<>("kf_noise_amount", KeyframeFactories.DOUBLE);
    public final KeyframeChannel<Double> noiseSpeedChannel = new KeyframeChannel<>("kf_noise_speed", KeyframeFactories.DOUBLE);

    public final ValueBoolean invertEnabled = new ValueBoolean("invert_enabled", false);
    public final ValueFloat invertStrength = new ValueFloat("invert_strength", 1.0F);

    public final KeyframeChannel<Double> invertStrengthChannel = new KeyframeChannel<>("kf_invert_strength", KeyframeFactories.DOUBLE);

    /**
     * lutPath and lutTitle are plain strings. They are registered like the other settings but have
     * no channel, so they hold one value for the whole clip. Only lutIntensity can be animated.
     * lutEnabled is not one of the flags hasEffects checks.
     */
    public final ValueBoolean lutEnabled = new ValueBoolean("lut_enabled", false);
    public final ValueString lutPath = new ValueString("lut_path", "");
    public final ValueString lutTitle = new ValueString("lut_title", "");
    public final ValueFloat lutIntensity = new ValueFloat("lut_intensity", 1.0F);

    public final KeyframeChannel<Double> lutIntensityChannel = new KeyframeChannel<>("kf_lut_intensity", KeyframeFactories.DOUBLE);

    /**
     * The preset intensity is a single float with its own channel. It is read like any other
     * animatable setting.
     */
    public final ValueFloat presetIntensity = new ValueFloat("preset_intensity", 1.0F);
    public final KeyframeChannel<Double> presetIntensityChannel = new KeyframeChannel<>("kf_preset_intensity", KeyframeFactories.DOUBLE);

    /**
     * appliedPreset is an int starting at -1. It has no channel and no getter.
     */
    public final ValueInt appliedPreset = new ValueInt("applied_preset", -1);

    /**
     * Registers every static value and channel with the clip through add. A field that is declared
     * above but not added here is not among the clip's registered settings, so a new setting needs
     * both a field and an add call.
     */
    public ColorAdjustmentClip()
    {

        this.add(this.exposure);
        this.add(this.brightness);
        this.add(this.contrast);
        this.add(this.saturation);
        this.add(this.hue);
        this.add(this.temperature);
        this.add(this.tint);
        this.add(this.vibrance);

        this.add(this.liftR);
        this.add(this.liftG);
        this.add(this.liftB);
        this.add(this.liftY);

        this.add(this.gammaR);
        this.add(this.gammaG);
        this.add(this.gammaB);
        this.add(this.gammaY);

        this.add(this.gainR);
        this.add(this.gainG);
        this.add(this.gainB);
        this.add(this.gainY);

        this.add(this.exposureChannel);
        this.add(this.brightnessChannel);
        this.add(this.contrastChannel);
        this.add(this.saturationChannel);
        this.add(this.hueChannel);
        this.add(this.temperatureChannel);
        this.add(this.tintChannel);
        this.add(this.vibranceChannel);

        this.add(this.liftRChannel);
        this.add(this.liftGChannel);
        this.add(this.liftBChannel);
        this.add(this.liftYChannel);

        this.add(this.gammaRChannel);
        this.add(this.gammaGChannel);
        this.add(this.gammaBChannel);
        this.add(this.gammaYChannel);

        this.add(this.gainRChannel);
        this.add(this.gainGChannel);
        this.add(this.gainBChannel);
        this.add(this.gainYChannel);

        // Builds each mixer slot from its MIXER_NAMES entry. For index 2, "yellow", the keys
        // become mixer_yellow_hue, mixer_yellow_sat and mixer_yellow_light, and the channels are
        // named the same with a kf_ prefix. All three static mixer values start at 0.0.
        for (int i = 0; i < MIXER_NAMES.length; i++)
        {
            String name = MIXER_NAMES[i];
            this.mixerHue[i] = new ValueFloat("mixer_" + name + "_hue", 0.0F);
            this.mixerSat[i] = new ValueFloat("mixer_" + name + "_sat", 0.0F);
            this.mixerLight[i] = new ValueFloat("mixer_" + name + "_light", 0.0F);

            // The channels are created here rather than at their declarations because each name
            // depends on the loop's colour name.
            this.mixerHueChannel[i] = new KeyframeChannel<>("kf_mixer_" + name + "_hue", KeyframeFactories.DOUBLE);
            this.mixerSatChannel[i] = new KeyframeChannel<>("kf_mixer_" + name + "_sat", KeyframeFactories.DOUBLE);
            this.mixerLightChannel[i] = new KeyframeChannel<>("kf_mixer_" + name + "_light", KeyframeFactories.DOUBLE);

            // Each value and channel is registered straight after it is created. The six entries
            // for one colour are added together before the loop moves on, which makes 48 add calls
            // for the eight names.
            this.add(this.mixerHue[i]);
            this.add(this.mixerSat[i]);
            this.add(this.mixerLight[i]);

            this.add(this.mixerHueChannel[i]);
            this.add(this.mixerSatChannel[i]);
            this.add(this.mixerLightChannel[i]);
        }

        // Adds the selective settings, starting with the static values and then the channels in
        // the same order as their fields.
        this.add(this.selectiveEnabled);
        this.add(this.selectiveHue);
        this.add(this.selectiveRange);
        this.add(this.selectiveSatMin);
        this.add(this.selectiveLumMin);
        this.add(this.selectiveLumMax);
        this.add(this.selectiveSoftness);

        this.add(this.selectiveHueChannel);
        this.add(this.selectiveRangeChannel);
        this.add(this.selectiveSatMinChannel);
        this.add(this.selectiveLumMinChannel);
        this.add(this.selectiveLumMaxChannel);
        this.add(this.selectiveSoftnessChannel);

        // Adds the mask settings, including maskType, maskInvert and maskEnabled, which have no
        // channels.
        this.add(this.maskEnabled);
        this.add(this.maskType);
        this.add(this.maskPosX);
        this.add(this.maskPosY);
        this.add(this.maskSizeX);
        this.add(this.maskSizeY);
        this.add(this.maskRotation);
        this.add(this.maskFeather);
        this.add(this.maskOpacity);
        this.add(this.maskInvert);

        this.add(this.maskPosXChannel);
        this.add(this.maskPosYChannel);
        this.add(this.maskSizeXChannel);
        this.add(this.maskSizeYChannel);
        this.add(this.maskRotationChannel);
        this.add(this.maskFeatherChannel);
        this.add(this.maskOpacityChannel);

        // Adds the blur settings, including blurQuality, an int with no channel.
        this.add(this.blurEnabled);
        this.add(this.blurStrength);
        this.add(this.blurRadius);
        this.add(this.blurQuality);

        this.add(this.blurStrengthChannel);
        this.add(this.blurRadiusChannel);

        this.add(this.tiltShiftEnabled);
        this.add(this.tiltShiftAmount);
        this.add(this.tiltShiftPosX);
        this.add(this.tiltShiftPosY);
        this.add(this.tiltShiftWidth);
        this.add(this.tiltShiftFalloff);
        this.add(this.tiltShiftAngle);

        this.add(this.tiltShiftAmountChannel);
        this.add(this.tiltShiftPosXChannel);
        this.add(this.tiltShiftPosYChannel);
        this.add(this.tiltShiftWidthChannel);
        this.add(this.tiltShiftFalloffChannel);
        this.add(this.tiltShiftAngleChannel);

        // Adds all eight glitch values, the seed included, then the six channels.
        this.add(this.glitchEnabled);
        this.add(this.glitchIntensity);
        this.add(this.glitchSpeed);
        this.add(this.glitchRgbSplit);
        this.add(this.glitchTearing);
        this.add(this.glitchBlock);
        this.add(this.glitchScanlines);
        this.add(this.glitchSeed);

        this.add(this.glitchIntensityChannel);
        this.add(this.glitchSpeedChannel);
        this.add(this.glitchRgbSplitChannel);
        this.add(this.glitchTearingChannel);
        this.add(this.glitchBlockChannel);
        this.add(this.glitchScanlinesChannel);

        this.add(this.vhsEnabled);
        this.add(this.vhsTapeDistortion);
        this.add(this.vhsStaticNoise);
        this.add(this.vhsScanlines);
        this.add(this.vhsRgbSplit);
        this.add(this.vhsJitter);
        this.add(this.vhsIntensity);

        this.add(this.vhsTapeDistortionChannel);
        this.add(this.vhsStaticNoiseChannel);
        this.add(this.vhsScanlinesChannel);
        this.add(this.vhsRgbSplitChannel);
        this.add(this.vhsJitterChannel);
        this.add(this.vhsIntensityChannel);

        // Adds chromaRadial alongside the other chroma values, even though it has no channel.
        this.add(this.chromaEnabled);
        this.add(this.chromaAmount);
        this.add(this.chromaDirection);
        this.add(this.chromaRadial);

        this.add(this.chromaAmountChannel);
        this.add(this.chromaDirectionChannel);

        this.add(this.grainEnabled);
        this.add(this.grainIntensity);
        this.add(this.grainSize);
        this.add(this.grainSpeed);

        this.add(this.grainIntensityChannel);
        this.add(this.grainSizeChannel);
        this.add(this.grainSpeedChannel);

        this.add(this.vignetteEnabled);
        this.add(this.vignetteIntensity);
        this.add(this.vignetteRadius);
        this.add(this.vignetteSoftness);

        this.add(this.vignetteIntensityChannel);
        this.add(this.vignetteRadiusChannel);
        this.add(this.vignetteSoftnessChannel);

        this.add(this.bloomEnabled);
        this.add(this.bloomThreshold);
        this.add(this.bloomIntensity);
        this.add(this.bloomRadius);

        this.add(this.bloomThresholdChannel);
        this.add(this.bloomIntensityChannel);
        this.add(this.bloomRadiusChannel);

        this.add(this.sharpenEnabled);
        this.add(this.sharpenAmount);

        this.add(this.sharpenAmountChannel);

        this.add(this.pixelateEnabled);
        this.add(this.pixelSize);

        this.add(this.pixelSizeChannel);

        this.add(this.posterizeEnabled);
        this.add(this.posterizeLevels);

        this.add(this.posterizeLevelsChannel);

        this.add(this.noiseEnabled);
        this.add(this.noiseAmount);
        this.add(this.noiseSpeed);

        this.add(this.noiseAmountChannel);
        this.add(this.noiseSpeedChannel);

        this.add(this.invertEnabled);
        this.add(this.invertStrength);

        this.add(this.invertStrengthChannel);

        // The two lut strings are registered the same way as the numeric values.
        this.add(this.lutEnabled);
        this.add(this.lutPath);
        this.add(this.lutTitle);
        this.add(this.lutIntensity);

        this.add(this.lutIntensityChannel);

        // Adds the preset intensity and its channel, then appliedPreset, which has no channel.
        this.add(this.presetIntensity);
        this.add(this.presetIntensityChannel);
        this.add(this.appliedPreset);
    }

    /**
     * ORs thirteen effect switches and stops at the first true one. selectiveEnabled, maskEnabled
     * and lutEnabled are not among them, and no grade value is, so a clip that only uses a LUT or
     * a large exposure change returns false. With every default in place, all switches are false
     * and so is the result.
     */
    public boolean hasEffects()
    {
        return this.blurEnabled.get() || this.tiltShiftEnabled.get() || this.glitchEnabled.get()
            || this.vhsEnabled.get() || this.chromaEnabled.get() || this.grainEnabled.get()
            || this.vignetteEnabled.get() || this.bloomEnabled.get() || this.sharpenEnabled.get()
            || this.pixelateEnabled.get() || this.posterizeEnabled.get() || this.noiseEnabled.get()
            || this.invertEnabled.get();
    }

    /**
     * Picks one source instead of blending the two. With no keyframes in exposureChannel, the
     * static exposure is returned as is, which is 0.0 by default. Once the channel holds at least
     * one keyframe, the static field is ignored and the result is the channel's Double at ticks,
     * narrowed to float. Every other getter below follows this same rule.
     */
    public float getExposure(float ticks)
    {
        return this.exposureChannel.isEmpty() ? this.exposure.get() : this.exposureChannel.interpolate(ticks).floatValue();
    }

    public float getBrightness(float ticks)
    {
        return this.brightnessChannel.isEmpty() ? this.brightness.get() : this.brightnessChannel.interpolate(ticks).floatValue();
    }

    /**
     * Example: with contrast set to 1.5 and an empty channel, every tick returns 1.5. After a
     * single keyframe is added, the result comes from the channel alone and the 1.5 no longer
     * matters.
     */
    public float getContrast(float ticks)
    {
        return this.contrastChannel.isEmpty() ? this.contrast.get() : this.contrastChannel.interpolate(ticks).floatValue();
    }

    public float getSaturation(float ticks)
    {
        return this.saturationChannel.isEmpty() ? this.saturation.get() : this.saturationChannel.interpolate(ticks).floatValue();
    }

    public float getHue(float ticks)
    {
        return this.hueChannel.isEmpty() ? this.hue.get() : this.hueChannel.interpolate(ticks).floatValue();
    }

    public float getTemperature(float ticks)
    {
        return this.temperatureChannel.isEmpty() ? this.temperature.get() : this.temperatureChannel.interpolate(ticks).floatValue();
    }

    public float getTint(float ticks)
    {
        return this.tintChannel.isEmpty() ? this.tint.get() : this.tintChannel.interpolate(ticks).floatValue();
    }

    public float getVibrance(float ticks)
    {
        return this.vibranceChannel.isEmpty() ? this.vibrance.get() : this.vibranceChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns only the red lift, with no clamping. The four lift getters work independently, so
     * any combining of R, G and B with Y happens outside them.
     */
    public float getLiftR(float ticks)
    {
        return this.liftRChannel.isEmpty() ? this.liftR.get() : this.liftRChannel.interpolate(ticks).floatValue();
    }

    public float getLiftG(float ticks)
    {
        return this.liftGChannel.isEmpty() ? this.liftG.get() : this.liftGChannel.interpolate(ticks).floatValue();
    }

    public float getLiftB(float ticks)
    {
        return this.liftBChannel.isEmpty() ? this.liftB.get() : this.liftBChannel.interpolate(ticks).floatValue();
    }

    public float getLiftY(float ticks)
    {
        return this.liftYChannel.isEmpty() ? this.liftY.get() : this.liftYChannel.interpolate(ticks).floatValue();
    }

    public float getGammaR(float ticks)
    {
        return this.gammaRChannel.isEmpty() ? this.gammaR.get() : this.gammaRChannel.interpolate(ticks).floatValue();
    }

    public float getGammaG(float ticks)
    {
        return this.gammaGChannel.isEmpty() ? this.gammaG.get() : this.gammaGChannel.interpolate(ticks).floatValue();
    }

    public float getGammaB(float ticks)
    {
        return this.gammaBChannel.isEmpty() ? this.gammaB.get() : this.gammaBChannel.interpolate(ticks).floatValue();
    }

    public float getGammaY(float ticks)
    {
        return this.gammaYChannel.isEmpty() ? this.gammaY.get() : this.gammaYChannel.interpolate(ticks).floatValue();
    }

    public float getGainR(float ticks)
    {
        return this.gainRChannel.isEmpty() ? this.gainR.get() : this.gainRChannel.interpolate(ticks).floatValue();
    }

    public float getGainG(float ticks)
    {
        return this.gainGChannel.isEmpty() ? this.gainG.get() : this.gainGChannel.interpolate(ticks).floatValue();
    }

    public float getGainB(float ticks)
    {
        return this.gainBChannel.isEmpty() ? this.gainB.get() : this.gainBChannel.interpolate(ticks).floatValue();
    }

    public float getGainY(float ticks)
    {
        return this.gainYChannel.isEmpty() ? this.gainY.get() : this.gainYChannel.interpolate(ticks).floatValue();
    }

    /**
     * index selects a MIXER_NAMES slot and must be from 0 to 7; any other index throws
     * ArrayIndexOutOfBoundsException. Example: getMixerHue(5, t) reads the "blue" slot and returns
     * mixer_blue_hue unless kf_mixer_blue_hue has keyframes.
     */
    public float getMixerHue(int index, float ticks)
    {
        return this.mixerHueChannel[index].isEmpty() ? this.mixerHue[index].get() : this.mixerHueChannel[index].interpolate(ticks).floatValue();
    }

    /**
     * Uses the same index rule as getMixerHue, and the channel and value for one index always
     * belong to the same colour because the constructor fills both at the same loop step.
     */
    public float getMixerSat(int index, float ticks)
    {
        return this.mixerSatChannel[index].isEmpty() ? this.mixerSat[index].get() : this.mixerSatChannel[index].interpolate(ticks).floatValue();
    }

    /**
     * The lightness slot for an index is looked up in the same way as hue and saturation.
     */
    public float getMixerLight(int index, float ticks)
    {
        return this.mixerLightChannel[index].isEmpty() ? this.mixerLight[index].get() : this.mixerLightChannel[index].interpolate(ticks).floatValue();
    }

    public float getSelectiveHue(float ticks)
    {
        return this.selectiveHueChannel.isEmpty() ? this.selectiveHue.get() : this.selectiveHueChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns the range on its own. No relation to selectiveHue or selectiveSoftness is enforced
     * here.
     */
    public float getSelectiveRange(float ticks)
    {
        return this.selectiveRangeChannel.isEmpty() ? this.selectiveRange.get() : this.selectiveRangeChannel.interpolate(ticks).floatValue();
    }

    public float getSelectiveSatMin(float ticks)
    {
        return this.selectiveSatMinChannel.isEmpty() ? this.selectiveSatMin.get() : this.selectiveSatMinChannel.interpolate(ticks).floatValue();
    }

    public float getSelectiveLumMin(float ticks)
    {
        return this.selectiveLumMinChannel.isEmpty() ? this.selectiveLumMin.get() : this.selectiveLumMinChannel.interpolate(ticks).floatValue();
    }

    /**
     * Minimum and maximum luminance are returned separately, with no check that the minimum stays
     * below the maximum. One of the pair can come from a channel while the other comes from its
     * static value.
     */
    public float getSelectiveLumMax(float ticks)
    {
        return this.selectiveLumMaxChannel.isEmpty() ? this.selectiveLumMax.get() : this.selectiveLumMaxChannel.interpolate(ticks).floatValue();
    }

    public float getSelectiveSoftness(float ticks)
    {
        return this.selectiveSoftnessChannel.isEmpty() ? this.selectiveSoftness.get() : this.selectiveSoftnessChannel.interpolate(ticks).floatValue();
    }

    /**
     * The X and Y position getters each pick their own source, so animating only maskPosX leaves
     * maskPosY at its static 0.5.
     */
    public float getMaskPosX(float ticks)
    {
        return this.maskPosXChannel.isEmpty() ? this.maskPosX.get() : this.maskPosXChannel.interpolate(ticks).floatValue();
    }

    public float getMaskPosY(float ticks)
    {
        return this.maskPosYChannel.isEmpty() ? this.maskPosY.get() : this.maskPosYChannel.interpolate(ticks).floatValue();
    }

    public float getMaskSizeX(float ticks)
    {
        return this.maskSizeXChannel.isEmpty() ? this.maskSizeX.get() : this.maskSizeXChannel.interpolate(ticks).floatValue();
    }

    public float getMaskSizeY(float ticks)
    {
        return this.maskSizeYChannel.isEmpty() ? this.maskSizeY.get() : this.maskSizeYChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns the rotation whatever maskType holds. The int type is never consulted by any getter.
     */
    public float getMaskRotation(float ticks)
    {
        return this.maskRotationChannel.isEmpty() ? this.maskRotation.get() : this.maskRotationChannel.interpolate(ticks).floatValue();
    }

    public float getMaskFeather(float ticks)
    {
        return this.maskFeatherChannel.isEmpty() ? this.maskFeather.get() : this.maskFeatherChannel.interpolate(ticks).floatValue();
    }

    public float getMaskOpacity(float ticks)
    {
        return this.maskOpacityChannel.isEmpty() ? this.maskOpacity.get() : this.maskOpacityChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns the strength even when blurEnabled is false. No getter in this class consults its
     * group's switch, so callers check the switch themselves.
     */
    public float getBlurStrength(float ticks)
    {
        return this.blurStrengthChannel.isEmpty() ? this.blurStrength.get() : this.blurStrengthChannel.interpolate(ticks).floatValue();
    }

    public float getBlurRadius(float ticks)
    {
        return this.blurRadiusChannel.isEmpty() ? this.blurRadius.get() : this.blurRadiusChannel.interpolate(ticks).floatValue();
    }

    public float getTiltShiftAmount(float ticks)
    {
        return this.tiltShiftAmountChannel.isEmpty() ? this.tiltShiftAmount.get() : this.tiltShiftAmountChannel.interpolate(ticks).floatValue();
    }

    public float getTiltShiftPosX(float ticks)
    {
        return this.tiltShiftPosXChannel.isEmpty() ? this.tiltShiftPosX.get() : this.tiltShiftPosXChannel.interpolate(ticks).floatValue();
    }

    public float getTiltShiftPosY(float ticks)
    {
        return this.tiltShiftPosYChannel.isEmpty() ? this.tiltShiftPosY.get() : this.tiltShiftPosYChannel.interpolate(ticks).floatValue();
    }

    public float getTiltShiftWidth(float ticks)
    {
        return this.tiltShiftWidthChannel.isEmpty() ? this.tiltShiftWidth.get() : this.tiltShiftWidthChannel.interpolate(ticks).floatValue();
    }

    public float getTiltShiftFalloff(float ticks)
    {
        return this.tiltShiftFalloffChannel.isEmpty() ? this.tiltShiftFalloff.get() : this.tiltShiftFalloffChannel.interpolate(ticks).floatValue();
    }

    public float getTiltShiftAngle(float ticks)
    {
        return this.tiltShiftAngleChannel.isEmpty() ? this.tiltShiftAngle.get() : this.tiltShiftAngleChannel.interpolate(ticks).floatValue();
    }

    /**
     * Glitch intensity comes from its channel or its static value, like the rest. The seed has no
     * getter of this kind.
     */
    public float getGlitchIntensity(float ticks)
    {
        return this.glitchIntensityChannel.isEmpty() ? this.glitchIntensity.get() : this.glitchIntensityChannel.interpolate(ticks).floatValue();
    }

    public float getGlitchSpeed(float ticks)
    {
        return this.glitchSpeedChannel.isEmpty() ? this.glitchSpeed.get() : this.glitchSpeedChannel.interpolate(ticks).floatValue();
    }

    public float getGlitchRgbSplit(float ticks)
    {
        return this.glitchRgbSplitChannel.isEmpty() ? this.glitchRgbSplit.get() : this.glitchRgbSplitChannel.interpolate(ticks).floatValue();
    }

    public float getGlitchTearing(float ticks)
    {
        return this.glitchTearingChannel.isEmpty() ? this.glitchTearing.get() : this.glitchTearingChannel.interpolate(ticks).floatValue();
    }

    public float getGlitchBlock(float ticks)
    {
        return this.glitchBlockChannel.isEmpty() ? this.glitchBlock.get() : this.glitchBlockChannel.interpolate(ticks).floatValue();
    }

    public float getGlitchScanlines(float ticks)
    {
        return this.glitchScanlinesChannel.isEmpty() ? this.glitchScanlines.get() : this.glitchScanlinesChannel.interpolate(ticks).floatValue();
    }

    /**
     * Each VHS getter reads its own channel, so animating one VHS setting doesn't affect the
     * others.
     */
    public float getVhsTapeDistortion(float ticks)
    {
        return this.vhsTapeDistortionChannel.isEmpty() ? this.vhsTapeDistortion.get() : this.vhsTapeDistortionChannel.interpolate(ticks).floatValue();
    }

    public float getVhsStaticNoise(float ticks)
    {
        return this.vhsStaticNoiseChannel.isEmpty() ? this.vhsStaticNoise.get() : this.vhsStaticNoiseChannel.interpolate(ticks).floatValue();
    }

    public float getVhsScanlines(float ticks)
    {
        return this.vhsScanlinesChannel.isEmpty() ? this.vhsScanlines.get() : this.vhsScanlinesChannel.interpolate(ticks).floatValue();
    }

    public float getVhsRgbSplit(float ticks)
    {
        return this.vhsRgbSplitChannel.isEmpty() ? this.vhsRgbSplit.get() : this.vhsRgbSplitChannel.interpolate(ticks).floatValue();
    }

    public float getVhsJitter(float ticks)
    {
        return this.vhsJitterChannel.isEmpty() ? this.vhsJitter.get() : this.vhsJitterChannel.interpolate(ticks).floatValue();
    }

    public float getVhsIntensity(float ticks)
    {
        return this.vhsIntensityChannel.isEmpty() ? this.vhsIntensity.get() : this.vhsIntensityChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns only the amount. chromaRadial and chromaEnabled have no getters and are read from
     * their fields.
     */
    public float getChromaAmount(float ticks)
    {
        return this.chromaAmountChannel.isEmpty() ? this.chromaAmount.get() : this.chromaAmountChannel.interpolate(ticks).floatValue();
    }

    public float getChromaDirection(float ticks)
    {
        return this.chromaDirectionChannel.isEmpty() ? this.chromaDirection.get() : this.chromaDirectionChannel.interpolate(ticks).floatValue();
    }

    /**
     * The grain intensity follows the same empty-channel rule, independently of grainSize and
     * grainSpeed.
     */
    public float getGrainIntensity(float ticks)
    {
        return this.grainIntensityChannel.isEmpty() ? this.grainIntensity.get() : this.grainIntensityChannel.interpolate(ticks).floatValue();
    }

    public float getGrainSize(float ticks)
    {
        return this.grainSizeChannel.isEmpty() ? this.grainSize.get() : this.grainSizeChannel.interpolate(ticks).floatValue();
    }

    public float getGrainSpeed(float ticks)
    {
        return this.grainSpeedChannel.isEmpty() ? this.grainSpeed.get() : this.grainSpeedChannel.interpolate(ticks).floatValue();
    }

    /**
     * Vignette intensity is taken from its channel or its static 0.4 default.
     */
    public float getVignetteIntensity(float ticks)
    {
        return this.vignetteIntensityChannel.isEmpty() ? this.vignetteIntensity.get() : this.vignetteIntensityChannel.interpolate(ticks).floatValue();
    }

    public float getVignetteRadius(float ticks)
    {
        return this.vignetteRadiusChannel.isEmpty() ? this.vignetteRadius.get() : this.vignetteRadiusChannel.interpolate(ticks).floatValue();
    }

    public float getVignetteSoftness(float ticks)
    {
        return this.vignetteSoftnessChannel.isEmpty() ? this.vignetteSoftness.get() : this.vignetteSoftnessChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns the threshold whether or not bloomEnabled is set.
     */
    public float getBloomThreshold(float ticks)
    {
        return this.bloomThresholdChannel.isEmpty() ? this.bloomThreshold.get() : this.bloomThresholdChannel.interpolate(ticks).floatValue();
    }

    public float getBloomIntensity(float ticks)
    {
        return this.bloomIntensityChannel.isEmpty() ? this.bloomIntensity.get() : this.bloomIntensityChannel.interpolate(ticks).floatValue();
    }

    public float getBloomRadius(float ticks)
    {
        return this.bloomRadiusChannel.isEmpty() ? this.bloomRadius.get() : this.bloomRadiusChannel.interpolate(ticks).floatValue();
    }

    public float getSharpenAmount(float ticks)
    {
        return this.sharpenAmountChannel.isEmpty() ? this.sharpenAmount.get() : this.sharpenAmountChannel.interpolate(ticks).floatValue();
    }

    /**
     * The result is a float straight from the value or the channel, with no rounding to a whole
     * pixel count.
     */
    public float getPixelSize(float ticks)
    {
        return this.pixelSizeChannel.isEmpty() ? this.pixelSize.get() : this.pixelSizeChannel.interpolate(ticks).floatValue();
    }

    /**
     * The level count is also returned unrounded, so callers that need an integer must convert it
     * themselves.
     */
    public float getPosterizeLevels(float ticks)
    {
        return this.posterizeLevelsChannel.isEmpty() ? this.posterizeLevels.get() : this.posterizeLevelsChannel.interpolate(ticks).floatValue();
    }

    public float getNoiseAmount(float ticks)
    {
        return this.noiseAmountChannel.isEmpty() ? this.noiseAmount.get() : this.noiseAmountChannel.interpolate(ticks).floatValue();
    }

    public float getNoiseSpeed(float ticks)
    {
        return this.noiseSpeedChannel.isEmpty() ? this.noiseSpeed.get() : this.noiseSpeedChannel.interpolate(ticks).floatValue();
    }

    /**
     * Invert strength starts at 1.0 when nothing is keyframed.
     */
    public float getInvertStrength(float ticks)
    {
        return this.invertStrengthChannel.isEmpty() ? this.invertStrength.get() : this.invertStrengthChannel.interpolate(ticks).floatValue();
    }

    /**
     * Returns only the intensity. Whether a LUT applies at all depends on lutEnabled and lutPath,
     * and this getter checks neither.
     */
    public float getLutIntensity(float ticks)
    {
        return this.lutIntensityChannel.isEmpty() ? this.lutIntensity.get() : this.lutIntensityChannel.interpolate(ticks).floatValue();
    }

    /**
     * The preset intensity is read the same way, and appliedPreset has no effect on which source
     * is chosen.
     */
    public float getPresetIntensity(float ticks)
    {
        return this.presetIntensityChannel.isEmpty() ? this.presetIntensity.get() : this.presetIntensityChannel.interpolate(ticks).floatValue();
    }

    /**
     * The body is empty, so the clip changes nothing in the Position it is given. Placing it on a
     * camera timeline neither moves nor turns the camera.
     */
    @Override
    protected void applyClip(ClipContext context, Position position)
    {}

    /**
     * Returns a new instance built by the constructor, so it carries every registered value at its
     * default rather than this clip's current settings.
     */
    @Override
    protected Clip create()
    {
        return new ColorAdjustmentClip();
    }
}
