/*
 * Builds the film-editor panel for a ColorAdjustmentClip. Each grading, mixer, selective-color,
 * mask, LUT and effect value on the clip gets a trackpad, toggle or wheel, and each group gets
 * reset and clear-keyframe buttons. registerUI creates the widgets, registerPanels lays them out
 * in sections, and fillData resyncs the widgets and rebuilds every keyframe sheet from the clip's
 * channels. User edits go through editor.editMultiple, and group resets end with fillData. LUT
 * files are picked on a background thread and handed back through an executor. UIPickerOverlay
 * samples a screen pixel to drive the mixer and selective hue.
 */
package com.example.bbsaddon.colorstudio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import mchorse.bbs_mod.data.types.MapType;
import mchorse.bbs_mod.graphics.window.Window;
import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.settings.values.numeric.ValueBoolean;
import mchorse.bbs_mod.settings.values.numeric.ValueFloat;
import mchorse.bbs_mod.settings.values.numeric.ValueInt;
import mchorse.bbs_mod.ui.Keys;
import mchorse.bbs_mod.ui.UIKeys;
import mchorse.bbs_mod.ui.film.IUIClipsDelegate;
import mchorse.bbs_mod.ui.film.UIClipsPanel;
import mchorse.bbs_mod.ui.film.clips.UIClip;
import mchorse.bbs_mod.ui.film.replays.UIReplaysEditor;
import mchorse.bbs_mod.ui.film.utils.keyframes.UIFilmKeyframes;
import mchorse.bbs_mod.ui.framework.UIBaseMenu;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.UIScreen;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.UISection;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIButton;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIChoiceButton;
import mchorse.bbs_mod.ui.framework.elements.buttons.UICirculate;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIToggle;
import mchorse.bbs_mod.ui.framework.elements.input.UISliderTrackpad;
import mchorse.bbs_mod.ui.framework.elements.input.UITrackpad;
import mchorse.bbs_mod.ui.framework.elements.input.items.FoldState;
import mchorse.bbs_mod.ui.framework.elements.input.keyframes.UIKeyframeEditor;
import mchorse.bbs_mod.ui.framework.elements.input.keyframes.UIKeyframeSheet;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIConfirmOverlayPanel;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIMessageOverlayPanel;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIOverlay;
import mchorse.bbs_mod.ui.framework.elements.utils.UILabel;
import mchorse.bbs_mod.ui.utils.UI;
import mchorse.bbs_mod.ui.utils.icons.Icons;
import mchorse.bbs_mod.utils.Direction;
import mchorse.bbs_mod.utils.clips.Clips;
import mchorse.bbs_mod.utils.keyframes.KeyframeChannel;
import mchorse.bbs_mod.utils.keyframes.factories.KeyframeFactories;

import net.minecraft.class_310;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Widget fields are public and stay null until registerUI assigns them, and the rowMask fields
 * stay null until registerPanels runs. That is why helpers such as updateMixerTrackpads,
 * updateMaskTypeVisibility and updateSelectedLutLabel check for null before touching them. Clip
 * state lives on the clip; this class keeps only selectedMixerRange and the keyframe fold state of
 * its own.
 */
public class UIColorAdjustmentClip extends UIClip<ColorAdjustmentClip>
{
    /**
     * Takes dialog failures from the picker thread and LUT parse errors that arrive when the panel
     * has no UI context to show an overlay in.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("BBS Color Studio");
    /**
     * The position in this array is the preset index. presetSelector shows names by index, and
     * applyPreset switches on the same number. The fourteen names line up with cases 0 to 13, so
     * reordering or inserting a name changes which look each entry applies.
     */
    public static final String[] PRESET_NAMES = {"Cinematic", "Dream", "Vintage", "Cold", "Warm", "Horror", "VHS",
            "Digital Glitch", "Cyberpunk", "Black & White", "Film Look", "Soft Glow", "Tilt-Shift", "Retro Gaming"};
    /**
     * fillData indexes this by mixer range, giving one color per range to the group row and its
     * three child rows. The eight entries cover indices 0 to 7, so ColorAdjustmentClip.MIXER_NAMES
     * must not be longer than this array, or the lookup throws.
     */
    private static final int[] MIXER_KEYFRAME_COLORS = {0xFFE74C3C, 0xFFE67E22, 0xFFF1C40F, 0xFF2ECC71, 0xFF1ABC9C,
            0xFF3498DB, 0xFF9B59B6, 0xFFE91E63};

    public UITrackpad exposure;
    public UITrackpad brightness;
    public UITrackpad contrast;
    public UITrackpad saturation;
    public UITrackpad hue;
    public UITrackpad temperature;
    public UITrackpad tint;
    public UITrackpad vibrance;

    public UIColorWheel liftWheel;
    public UITrackpad liftY;
    public UIColorWheel gammaWheel;
    public UITrackpad gammaY;
    public UIColorWheel gainWheel;
    public UITrackpad gainY;

    /**
     * Index into the clip's mixerHue, mixerSat and mixerLight arrays that the three mixer
     * trackpads read and write. It is changed by mixerSelector and by the eyedropper, and is read
     * at the moment of each edit, so the same widgets retarget without being rebuilt.
     */
    public int selectedMixerRange = 0;
    public UICirculate mixerSelector;
    public UITrackpad mixerHueTrackpad;
    public UITrackpad mixerSatTrackpad;
    public UITrackpad mixerLightTrackpad;
    public UIButton resetMixerRange;
    public UIButton resetAllMixer;
    public UIButton clearMixerKfBtn;
    public UIButton pickColorBtn;

    public UIToggle selectiveEnabled;
    public UITrackpad selectiveHue;
    public UITrackpad selectiveRange;
    public UITrackpad selectiveSatMin;
    public UITrackpad selectiveLumMin;
    public UITrackpad selectiveLumMax;
    public UITrackpad selectiveSoftness;
    public UIButton resetSelectiveBtn;
    public UIButton clearSelectiveKfBtn;

    public UIToggle maskEnabled;
    public UICirculate maskTypeSelector;
    public UIElement rowMaskPos;
    public UIElement rowMaskSize;
    public UIElement rowMaskRot;
    public UIElement rowMaskFeather;
    public UITrackpad maskPosX;
    public UITrackpad maskPosY;
    public UITrackpad maskSizeX;
    public UITrackpad maskSizeY;
    public UITrackpad maskRotation;
    public UITrackpad maskFeather;
    public UITrackpad maskOpacity;
    public UIToggle maskInvert;
    public UIButton resetMaskBtn;
    public UIButton clearMaskKfBtn;

    public UIButton resetWheelsBtn;
    public UIButton clearWheelsKfBtn;

    public UIButton resetBasicBtn;
    public UIButton clearBasicKfBtn;

    public UIChoiceButton<Integer> presetSelector;
    public UISliderTrackpad presetIntensity;

    public UIButton applyPresetBtn;
    public UIButton customizePresetBtn;
    public UIButton resetPresetBtn;
    public UIButton clearPresetKfBtn;

    public UIButton resetEffectsBtn;
    public UIButton resetAllEffectsBtn;
    public UIButton clearAllEffectsKfBtn;

    public UIToggle blurEnabled;
    public UITrackpad blurStrength;
    public UITrackpad blurRadius;
    public UITrackpad blurQuality;
    public UIButton resetBlurBtn;
    public UIButton clearBlurKfBtn;

    public UIToggle tiltShiftEnabled;
    public UITrackpad tiltShiftAmount;
    public UITrackpad tiltShiftPosX;
    public UITrackpad tiltShiftPosY;
    public UITrackpad tiltShiftWidth;
    public UITrackpad tiltShiftFalloff;
    public UITrackpad tiltShiftAngle;
    public UIButton resetTiltShiftBtn;
    public UIButton clearTiltShiftKfBtn;

    public UIToggle glitchEnabled;
    public UITrackpad glitchIntensity;
    public UITrackpad glitchSpeed;
    public UITrackpad glitchRgbSplit;
    public UITrackpad glitchTearing;
    public UITrackpad glitchBlock;
    public UITrackpad glitchScanlines;
    public UIButton resetGlitchBtn;
    public UIButton clearGlitchKfBtn;

    public UIToggle vhsEnabled;
    public UITrackpad vhsTapeDistortion;
    public UITrackpad vhsStaticNoise;
    public UITrackpad vhsScanlines;
    public UITrackpad vhsRgbSplit;
    public UITrackpad vhsJitter;
    public UITrackpad vhsIntensity;
    public UIButton resetVhsBtn;
    public UIButton clearVhsKfBtn;

    public UIToggle chromaEnabled;
    public UITrackpad chromaAmount;
    public UITrackpad chromaDirection;
    public UIToggle chromaRadial;
    public UIButton resetChromaBtn;
    public UIButton clearChromaKfBtn;

    public UIToggle grainEnabled;
    public UITrackpad grainIntensity;
    public UITrackpad grainSize;
    public UITrackpad grainSpeed;
    public UIButton resetGrainBtn;
    public UIButton clearGrainKfBtn;

    public UIToggle vignetteEnabled;
    public UITrackpad vignetteIntensity;
    public UITrackpad vignetteRadius;
    public UITrackpad vignetteSoftness;
    public UIButton resetVignetteBtn;
    public UIButton clearVignetteKfBtn;

    public UIToggle bloomEnabled;
    public UITrackpad bloomThreshold;
    public UITrackpad bloomIntensity;
    public UITrackpad bloomRadius;
    public UIButton resetBloomBtn;
    public UIButton clearBloomKfBtn;

    public UIToggle sharpenEnabled;
    public UITrackpad sharpenAmount;
    public UIButton resetSharpenBtn;
    public UIButton clearSharpenKfBtn;

    public UIToggle pixelateEnabled;
    public UITrackpad pixelSize;
    public UIButton resetPixelateBtn;
    public UIButton clearPixelateKfBtn;

    public UIToggle posterizeEnabled;
    public UITrackpad posterizeLevels;
    public UIButton resetPosterizeBtn;
    public UIButton clearPosterizeKfBtn;

    public UIToggle noiseEnabled;
    public UITrackpad noiseAmount;
    public UITrackpad noiseSpeed;
    public UIButton resetNoiseBtn;
    public UIButton clearNoiseKfBtn;

    public UIToggle invertEnabled;
    public UITrackpad invertStrength;
    public UIButton resetInvertBtn;
    public UIButton clearInvertKfBtn;

    public UIToggle lutEnabled;
    public UIButton loadLutBtn;
    public UILabel selectedLutLabel;
    public UITrackpad lutIntensity;
    public UIButton resetLutBtn;
    public UIButton clearLutBtn;
    public UIButton clearLutKfBtn;

    public UIButton resetGradingBtn;
    public UIButton clearGradingKfBtn;
    public UIButton fullResetBtn;

    /**
     * Holds the keyframe editor; editKeyframes embeds it into the clips editor on demand, fillData
     * rebuilds its sheets, and the undo methods record and restore whether it is embedded.
     */
    public UIButton editKeyframes;
    public UIKeyframeEditor keyframes;

    /**
     * Created on the first fillData and reused on every later call, so the dope-sheet sections the
     * user folded or expanded keep that state across each sheet rebuild.
     */
    private FoldState<String> keyframeFolds;

    public UIColorAdjustmentClip(ColorAdjustmentClip clip, IUIClipsDelegate editor)
    {
        super(clip, editor);
    }

    /**
     * Same edit path as createTrackpad, but it applies no limits, steps or tooltip; callers set
     * those on the returned widget. Each change is also printed with the value's id to standard
     * output before the edit. Basic correction and the three wheel Y controls are built this way.
     */
    private UITrackpad debugTrackpad(ValueFloat value)
    {
        UITrackpad tp = new UITrackpad((v) ->
        {
            float newVal = v.floatValue();
            System.out.println("[COLOR UI DEBUG] " + value.getId() + " changed = " + newVal);
            // The new value is read once into a float local, and the edit lambda captures that
            // float, so every clip edited by editMultiple gets the same number.
            this.editor.editMultiple(value, (f) -> f.set(newVal));
        });
        // The refresher given to bind reads value.get() back into the trackpad, so a later resync
        // shows changes made elsewhere, such as by a reset or a preset.
        return this.bind(tp, () -> tp.setValue(value.get()));
    }

    /**
     * Builds a float trackpad that writes through editMultiple, clamps input to min..max and sets
     * its three step sizes. A null tooltip skips the tooltip call. Example: selectiveRange is
     * built with 1..180 and steps 5, 1 and 15, so input below 1 is held at 1.
     */
    private UITrackpad createTrackpad(ValueFloat value, double min, double max, double inc1, double inc2, double inc3, String tooltip)
    {
        UITrackpad tp = new UITrackpad((v) ->
        {
            float newVal = v.floatValue();
            this.editor.editMultiple(value, (f) -> f.set(newVal));
        });
        tp.limit(min, max);
        tp.values(inc1, inc2, inc3);
        if (tooltip != null)
        {
            tp.tooltip(IKey.raw(tooltip), Direction.BOTTOM);
        }
        return this.bind(tp, () -> tp.setValue(value.get()));
    }

    /**
     * Integer variant for ValueInt settings. The trackpad is marked integer and its value is
     * turned into an int with intValue, which truncates toward zero. In this panel only
     * blurQuality uses it, limited to 1..4.
     */
    private UITrackpad createTrackpadInt(ValueInt value, int min, int max, String tooltip)
    {
        UITrackpad tp = new UITrackpad((v) ->
        {
            int newVal = v.intValue();
            this.editor.editMultiple(value, (f) -> f.set(newVal));
        });
        tp.limit(min, max);
        tp.integer();
        if (tooltip != null)
        {
            tp.tooltip(IKey.raw(tooltip), Direction.BOTTOM);
        }
        return this.bind(tp, () -> tp.setValue(value.get()));
    }

    private UIToggle createToggle(ValueBoolean value, String title)
    {
        // The toggle starts from the current clip value, and each click writes its new state
        // through editMultiple. The bound refresher keeps it in step when the value changes by
        // other means.
        UIToggle tg = new UIToggle(IKey.raw(title), value.get(), (t) -> this.editor.editMultiple(value, (v) -> v.set(t.getValue())));
        return this.bind(tg, () -> tg.setValue(value.get()));
    }

    /**
     * Removes every keyframe from each given channel, one editMultiple call per channel. Base
     * values are not touched, and unlike the reset methods this does not call fillData afterwards.
     */
    private void clearChannels(KeyframeChannel<?>... channels)
    {
        for (KeyframeChannel<?> ch : channels)
        {
            this.editor.editMultiple(ch, (c) -> c.removeAll());
        }
    }

    /**
     * Reloads the three mixer trackpads from the arrays at selectedMixerRange. The null check lets
     * resetSelectedMixerColor and resetAllMixer run before registerUI has built the trackpads.
     */
    private void updateMixerTrackpads()
    {
        if (this.mixerHueTrackpad != null && this.mixerSatTrackpad != null && this.mixerLightTrackpad != null)
        {
            this.mixerHueTrackpad.setValue(this.clip.mixerHue[this.selectedMixerRange].get());
            this.mixerSatTrackpad.setValue(this.clip.mixerSat[this.selectedMixerRange].get());
            this.mixerLightTrackpad.setValue(this.clip.mixerLight[this.selectedMixerRange].get());
        }
    }

    /**
     * Blur goes back to disabled with strength 0 and radius 5. Quality is set with the int 2
     * because blurQuality is a ValueInt. Keyframes stay; only clearBlurKeyframes removes them.
     * fillData then refreshes the widgets and sheets.
     */
    public void resetBlur() { this.editor.editMultiple(this.clip.blurEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.blurStrength, (v) -> v.set(0F)); this.editor.editMultiple(this.clip.blurRadius, (v) -> v.set(5F)); this.editor.editMultiple(this.clip.blurQuality, (v) -> v.set(2)); this.fillData(); }
    /**
     * Only the strength and radius channels are cleared; the enabled flag and quality have no
     * channel in this list.
     */
    public void clearBlurKeyframes() { this.clearChannels(this.clip.blurStrengthChannel, this.clip.blurRadiusChannel); }

    /**
     * Puts the focus band back at the screen center (0.5, 0.5) with width 0.3 and falloff 0.2,
     * disabled and unrotated. applyPreset's tilt-shift case starts from here and then narrows the
     * width to 0.25.
     */
    public void resetTiltShift() { this.editor.editMultiple(this.clip.tiltShiftEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.tiltShiftAmount, (v) -> v.set(3F)); this.editor.editMultiple(this.clip.tiltShiftPosX, (v) -> v.set(0.5F)); this.editor.editMultiple(this.clip.tiltShiftPosY, (v) -> v.set(0.5F)); this.editor.editMultiple(this.clip.tiltShiftWidth, (v) -> v.set(0.3F)); this.editor.editMultiple(this.clip.tiltShiftFalloff, (v) -> v.set(0.2F)); this.editor.editMultiple(this.clip.tiltShiftAngle, (v) -> v.set(0F)); this.fillData(); }
    /**
     * Six channels, one for each tilt-shift trackpad; the enable toggle has none.
     */
    public void clearTiltShiftKeyframes() { this.clearChannels(this.clip.tiltShiftAmountChannel, this.clip.tiltShiftPosXChannel, this.clip.tiltShiftPosYChannel, this.clip.tiltShiftWidthChannel, this.clip.tiltShiftFalloffChannel, this.clip.tiltShiftAngleChannel); }

    /**
     * The effect is disabled, but its parameters go back to non-zero defaults. Turning the toggle
     * on alone therefore gives intensity 0.3 and speed 1 rather than zero values.
     */
    public void resetGlitch() { this.editor.editMultiple(this.clip.glitchEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.glitchIntensity, (v) -> v.set(0.3F)); this.editor.editMultiple(this.clip.glitchSpeed, (v) -> v.set(1F)); this.editor.editMultiple(this.clip.glitchRgbSplit, (v) -> v.set(0.02F)); this.editor.editMultiple(this.clip.glitchTearing, (v) -> v.set(0.3F)); this.editor.editMultiple(this.clip.glitchBlock, (v) -> v.set(0.2F)); this.editor.editMultiple(this.clip.glitchScanlines, (v) -> v.set(0.2F)); this.fillData(); }
    /**
     * Clears the six glitch channels, matching the six glitch trackpads; the toggle is not
     * keyframed here.
     */
    public void clearGlitchKeyframes() { this.clearChannels(this.clip.glitchIntensityChannel, this.clip.glitchSpeedChannel, this.clip.glitchRgbSplitChannel, this.clip.glitchTearingChannel, this.clip.glitchBlockChannel, this.clip.glitchScanlinesChannel); }

    /**
     * Like resetGlitch: disabled, with non-zero defaults kept, for example intensity 0.5 and RGB
     * split 0.015, so re-enabling shows the effect at once.
     */
    public void resetVhs() { this.editor.editMultiple(this.clip.vhsEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.vhsTapeDistortion, (v) -> v.set(0.3F)); this.editor.editMultiple(this.clip.vhsStaticNoise, (v) -> v.set(0.2F)); this.editor.editMultiple(this.clip.vhsScanlines, (v) -> v.set(0.3F)); this.editor.editMultiple(this.clip.vhsRgbSplit, (v) -> v.set(0.015F)); this.editor.editMultiple(this.clip.vhsJitter, (v) -> v.set(0.2F)); this.editor.editMultiple(this.clip.vhsIntensity, (v) -> v.set(0.5F)); this.fillData(); }
    /**
     * The channel list mirrors the six VHS trackpads, intensity included.
     */
    public void clearVhsKeyframes() { this.clearChannels(this.clip.vhsTapeDistortionChannel, this.clip.vhsStaticNoiseChannel, this.clip.vhsScanlinesChannel, this.clip.vhsRgbSplitChannel, this.clip.vhsJitterChannel, this.clip.vhsIntensityChannel); }

    /**
     * Radial mode resets to true. It is the only non-enable toggle that a reset turns on;
     * maskInvert, for comparison, resets to false.
     */
    public void resetChroma() { this.editor.editMultiple(this.clip.chromaEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.chromaAmount, (v) -> v.set(0.01F)); this.editor.editMultiple(this.clip.chromaDirection, (v) -> v.set(0F)); this.editor.editMultiple(this.clip.chromaRadial, (v) -> v.set(true)); this.fillData(); }
    /**
     * Amount and direction are the two keyframed chroma values; the radial toggle is not.
     */
    public void clearChromaKeyframes() { this.clearChannels(this.clip.chromaAmountChannel, this.clip.chromaDirectionChannel); }

    /**
     * Grain resets disabled, with intensity 0.2 and both size and speed at 1.
     */
    public void resetGrain() { this.editor.editMultiple(this.clip.grainEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.grainIntensity, (v) -> v.set(0.2F)); this.editor.editMultiple(this.clip.grainSize, (v) -> v.set(1F)); this.editor.editMultiple(this.clip.grainSpeed, (v) -> v.set(1F)); this.fillData(); }
    public void clearGrainKeyframes() { this.clearChannels(this.clip.grainIntensityChannel, this.clip.grainSizeChannel, this.clip.grainSpeedChannel); }

    /**
     * Vignette resets disabled, with intensity 0.4, radius 0.8 and softness 0.4. Several presets
     * overwrite all three when their effect block runs.
     */
    public void resetVignette() { this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(0.4F)); this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.8F)); this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.4F)); this.fillData(); }
    public void clearVignetteKeyframes() { this.clearChannels(this.clip.vignetteIntensityChannel, this.clip.vignetteRadiusChannel, this.clip.vignetteSoftnessChannel); }

    /**
     * Bloom resets disabled with threshold 0.7 and radius 8. The Dream, Cyberpunk and Soft Glow
     * looks lower the threshold below this.
     */
    public void resetBloom() { this.editor.editMultiple(this.clip.bloomEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.bloomThreshold, (v) -> v.set(0.7F)); this.editor.editMultiple(this.clip.bloomIntensity, (v) -> v.set(0.5F)); this.editor.editMultiple(this.clip.bloomRadius, (v) -> v.set(8F)); this.fillData(); }
    public void clearBloomKeyframes() { this.clearChannels(this.clip.bloomThresholdChannel, this.clip.bloomIntensityChannel, this.clip.bloomRadiusChannel); }

    /**
     * Sharpen has a single amount value besides its toggle. No preset turns it on, so it only
     * changes through this panel.
     */
    public void resetSharpen() { this.editor.editMultiple(this.clip.sharpenEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.sharpenAmount, (v) -> v.set(0.5F)); this.fillData(); }
    public void clearSharpenKeyframes() { this.clearChannels(this.clip.sharpenAmountChannel); }

    /**
     * Pixel size resets to 8, inside the trackpad range 1..100.
     */
    public void resetPixelate() { this.editor.editMultiple(this.clip.pixelateEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.pixelSize, (v) -> v.set(8F)); this.fillData(); }
    public void clearPixelateKeyframes() { this.clearChannels(this.clip.pixelSizeChannel); }

    /**
     * Posterize levels reset to 8, the same value the Retro Gaming look sets, so that look changes
     * only the enabled flag for posterize.
     */
    public void resetPosterize() { this.editor.editMultiple(this.clip.posterizeEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.posterizeLevels, (v) -> v.set(8F)); this.fillData(); }
    public void clearPosterizeKeyframes() { this.clearChannels(this.clip.posterizeLevelsChannel); }

    /**
     * Noise resets disabled with amount 0.2 and speed 1. Horror is the only look that enables it.
     */
    public void resetNoise() { this.editor.editMultiple(this.clip.noiseEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.noiseAmount, (v) -> v.set(0.2F)); this.editor.editMultiple(this.clip.noiseSpeed, (v) -> v.set(1F)); this.fillData(); }
    public void clearNoiseKeyframes() { this.clearChannels(this.clip.noiseAmountChannel, this.clip.noiseSpeedChannel); }

    /**
     * Strength resets to 1, the top of its 0..1 range, so enabling invert alone gives full
     * inversion strength.
     */
    public void resetInvert() { this.editor.editMultiple(this.clip.invertEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.invertStrength, (v) -> v.set(1F)); this.fillData(); }
    public void clearInvertKeyframes() { this.clearChannels(this.clip.invertStrengthChannel); }

    /**
     * Keeps lutPath and lutTitle, so the loaded file stays attached and re-enabling the toggle
     * uses it again. clearLut is the variant that forgets the file.
     */
    public void resetLut() { this.editor.editMultiple(this.clip.lutEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.lutIntensity, (v) -> v.set(1F)); this.fillData(); }
    /**
     * Empties path and title as well as disabling. The label refresh then falls through to the
     * 'LUT: None' text because both strings are empty.
     */
    public void clearLut() { this.editor.editMultiple(this.clip.lutEnabled, (v) -> v.set(false)); this.editor.editMultiple(this.clip.lutPath, (v) -> v.set("")); this.editor.editMultiple(this.clip.lutTitle, (v) -> v.set("")); this.editor.editMultiple(this.clip.lutIntensity, (v) -> v.set(1F)); this.updateSelectedLutLabel(); this.fillData(); }
    public void clearLutKeyframes() { this.clearChannels(this.clip.lutIntensityChannel); }

    /**
     * The label prefers the clip's stored title, falls back to the file name of lutPath, and shows
     * 'LUT: None' when both are null or empty. Example: an empty title with path /luts/warm.cube
     * shows 'LUT: warm.cube'. The null check covers calls made before registerUI creates the
     * label.
     */
    public void updateSelectedLutLabel()
    {
        if (this.selectedLutLabel != null)
        {
            String title = this.clip.lutTitle.get();
            if (title == null || title.isEmpty())
            {
                String p = this.clip.lutPath.get();
                if (p != null && !p.isEmpty())
                {
                    title = new File(p).getName();
                }
            }
            this.selectedLutLabel.label = IKey.raw(title != null && !title.isEmpty() ? "LUT: " + title : "LUT: None");
        }
    }

    /**
     * Static, so it is shared by every instance of this panel. While one picker dialog is open,
     * Load LUT clicks from any clip panel return immediately.
     */
    private static final AtomicBoolean LUT_PICKER_ACTIVE = new AtomicBoolean(false);

    /**
     * The dialog runs on a separate thread so the UI thread is not blocked while it waits for the
     * user. Any chosen path is passed to the executor returned by class_310.method_1551(), and
     * handleLutFileSelected runs there. Cancelling, or a failure of both dialogs, leaves the clip
     * unchanged.
     */
    private void openLutFileChooser()
    {
        // compareAndSet changes false to true in one atomic step, so two quick clicks cannot both
        // get past this check and open two dialogs.
        if (!LUT_PICKER_ACTIVE.compareAndSet(false, true))
        {
            return;
        }

        Thread pickerThread = new Thread(() ->
        {
            String filePath = null;
            // The MemoryStack frame is popped when this try block ends, so the filter buffer and
            // its UTF-8 pattern live only for the duration of the dialog call.
            try (MemoryStack stack = MemoryStack.stackPush())
            {
                // A one-entry pattern list. flip sets the buffer's limit to the single pointer
                // written, so the dialog receives exactly one filter pattern.
                PointerBuffer filter = stack.mallocPointer(1);
                filter.put(stack.UTF8("*.cube"));
                filter.flip();

                // The native dialog returns null when the user cancels, and null leads to the
                // early return further down.
                filePath = TinyFileDialogs.tinyfd_openFileDialog(
                        "Select 3D LUT File (.cube)",
                        "",
                        filter,
                        "3D Cube LUT (*.cube)",
                        false
                );
            }
            catch (Throwable t)
            {
                // Catching Throwable rather than Exception also covers Errors thrown from the
                // native call. Any of them switches to the Swing chooser below.
                LOGGER.warn("[BBS Color Studio] TinyFileDialogs failed, falling back to Swing", t);
                try
                {
                    // Swing fallback. showOpenDialog with a null parent blocks this picker thread
                    // until it closes, and only APPROVE_OPTION sets filePath.
                    JFileChooser chooser = new JFileChooser();
                    chooser.setDialogTitle("Select 3D LUT File (.cube)");
                    chooser.setFileFilter(new FileNameExtensionFilter("3D Cube LUT (*.cube)", "cube"));
                    int res = chooser.showOpenDialog(null);
                    if (res == JFileChooser.APPROVE_OPTION)
                    {
                        filePath = chooser.getSelectedFile().getAbsolutePath();
                    }
                }
                catch (Throwable e)
                {
                    // No file is selected, and the reason goes to the log.
                    LOGGER.error("[BBS Color Studio] Swing file chooser failed, no LUT selected", e);
                }
            }
            finally
            {
                // Cleared in finally whichever branch ran, so a failed dialog never leaves Load
                // LUT locked. The flag is released before the result is handed off, so a new
                // dialog may open while the previous file is still being loaded.
                LUT_PICKER_ACTIVE.set(false);
            }

            // Copied into a final local because filePath is reassigned above, and the lambda below
            // can only capture effectively final variables.
            final String selectedPath = filePath;
            // Null means the dialog was cancelled; blank strings are ignored too. The path is
            // trimmed again when the File is built, so surrounding spaces never reach it.
            if (selectedPath == null || selectedPath.trim().isEmpty())
            {
                return;
            }

            // Submit load callback to main Minecraft render thread
            class_310.method_1551().execute(() -> this.handleLutFileSelected(new File(selectedPath.trim())));
        }, "BBS-ColorStudio-LUT-Picker");
        
        // A daemon thread does not keep the JVM running at exit, so an open dialog cannot hold up
        // shutdown.
        pickerThread.setDaemon(true);
        pickerThread.start();
    }

    /**
     * Validates, parses and uploads the chosen .cube file. The clip's path, title and enabled flag
     * change only when the texture upload returns non-null; otherwise the clip is left as it was.
     * A missing path or a directory returns here without any message.
     */
    private void handleLutFileSelected(File file)
    {
        if (file == null || !file.exists() || !file.isFile()) return;

        CubeLutParser.LutData parsed = CubeLutParser.parse(file);
        // An invalid parse stops the load before any upload. The error goes to a message overlay
        // when the panel has a context, otherwise to the log, and the clip keeps its previous LUT.
        if (!parsed.isValid())
        {
            UIContext ctx = this.getContext();
            if (ctx != null)
            {
                UIOverlay.addOverlay(ctx, new UIMessageOverlayPanel(IKey.raw("LUT Load Error"), IKey.raw(parsed.error)));
            }
            else
            {
                LOGGER.error("[BBS Color Studio] LUT Load Error: {}", parsed.error);
            }
            return;
        }

        // Upload the parsed LUT as a texture
        LutTexture tex = LutTexture.upload(parsed, file.getAbsolutePath());
        // A null texture leaves both the clip and the label untouched, and no message is shown
        // from this method.
        if (tex != null)
        {
            // Update clip settings
            if (this.editor != null)
            {
                this.editor.editMultiple(this.clip.lutPath, (v) -> v.set(file.getAbsolutePath()));
                // The parsed title is used unless it is empty, in which case the file name is
                // stored. Example: an empty parsed title for warm.cube stores 'warm.cube'.
                this.editor.editMultiple(this.clip.lutTitle, (v) -> v.set(parsed.title.isEmpty() ? file.getName() : parsed.title));
                this.editor.editMultiple(this.clip.lutEnabled, (v) -> v.set(true));
            }
            else
            {
                // With no editor the same three values are written straight onto this clip.
                this.clip.lutPath.set(file.getAbsolutePath());
                this.clip.lutTitle.set(parsed.title.isEmpty() ? file.getName() : parsed.title);
                this.clip.lutEnabled.set(true);
            }
            // The label is refreshed here because this load path does not call fillData.
            this.updateSelectedLutLabel();
        }
    }

    /**
     * Runs the thirteen effect resets in turn. The LUT is not among them, so fullReset calls
     * resetLut separately. Each reset ends with fillData, so one call rebuilds the widgets and
     * sheets thirteen times.
     */
    public void resetAllEffects()
    {
        this.resetBlur(); this.resetTiltShift(); this.resetGlitch(); this.resetVhs();
        this.resetChroma(); this.resetGrain(); this.resetVignette(); this.resetBloom();
        this.resetSharpen(); this.resetPixelate(); this.resetPosterize(); this.resetNoise();
        this.resetInvert();
    }

    /**
     * Clears the channels of the same thirteen effects. LUT intensity keyframes stay and are
     * removed only by clearLutKeyframes.
     */
    public void clearAllEffectsKeyframes()
    {
        this.clearBlurKeyframes(); this.clearTiltShiftKeyframes(); this.clearGlitchKeyframes(); this.clearVhsKeyframes();
        this.clearChromaKeyframes(); this.clearGrainKeyframes(); this.clearVignetteKeyframes(); this.clearBloomKeyframes();
        this.clearSharpenKeyframes(); this.clearPixelateKeyframes(); this.clearPosterizeKeyframes(); this.clearNoiseKeyframes();
        this.clearInvertKeyframes();
    }

    /**
     * Zeroes the hue, saturation and lightness offsets of the selected range only. It refreshes
     * just the mixer trackpads and does not call fillData.
     */
    public void resetSelectedMixerColor()
    {
        this.editor.editMultiple(this.clip.mixerHue[this.selectedMixerRange], (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.mixerSat[this.selectedMixerRange], (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.mixerLight[this.selectedMixerRange], (v) -> v.set(0F));
        this.updateMixerTrackpads();
    }

    /**
     * The loop runs to MIXER_NAMES.length, so the clip's mixerHue, mixerSat and mixerLight arrays
     * must hold at least that many entries. Zero is the neutral offset for all three.
     */
    public void resetAllMixer()
    {
        for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
        {
            this.editor.editMultiple(this.clip.mixerHue[i], (v) -> v.set(0F));
            this.editor.editMultiple(this.clip.mixerSat[i], (v) -> v.set(0F));
            this.editor.editMultiple(this.clip.mixerLight[i], (v) -> v.set(0F));
        }
        this.updateMixerTrackpads();
    }

    /**
     * Three channels per range, so n ranges clear 3n channels. Base offsets are left as they are.
     */
    public void clearMixerKeyframes()
    {
        for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
        {
            this.clearChannels(this.clip.mixerHueChannel[i], this.clip.mixerSatChannel[i], this.clip.mixerLightChannel[i]);
        }
    }

    /**
     * Restores a 30-degree range around hue 0 over the full luminance span 0..1 with softness 0.2.
     * The selection is disabled, and its keyframes stay.
     */
    public void resetSelective()
    {
        this.editor.editMultiple(this.clip.selectiveEnabled, (v) -> v.set(false));
        this.editor.editMultiple(this.clip.selectiveHue, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.selectiveRange, (v) -> v.set(30F));
        this.editor.editMultiple(this.clip.selectiveSatMin, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.selectiveLumMin, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.selectiveLumMax, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.selectiveSoftness, (v) -> v.set(0.2F));
        this.fillData();
    }

    /**
     * Six channels, one per selective trackpad; the enable toggle has none.
     */
    public void clearSelectiveKeyframes()
    {
        this.clearChannels(
            this.clip.selectiveHueChannel, this.clip.selectiveRangeChannel, this.clip.selectiveSatMinChannel,
            this.clip.selectiveLumMinChannel, this.clip.selectiveLumMaxChannel, this.clip.selectiveSoftnessChannel
        );
    }

    /**
     * Type 0 is the 'None' entry of maskTypeSelector. updateMaskTypeVisibility runs before
     * fillData so the shape rows are hidden at once; fillData calls it again through its own
     * refresh.
     */
    public void resetMask()
    {
        this.editor.editMultiple(this.clip.maskEnabled, (v) -> v.set(false));
        this.editor.editMultiple(this.clip.maskType, (v) -> v.set(0)); // none
        this.editor.editMultiple(this.clip.maskPosX, (v) -> v.set(0.5F));
        this.editor.editMultiple(this.clip.maskPosY, (v) -> v.set(0.5F));
        this.editor.editMultiple(this.clip.maskSizeX, (v) -> v.set(0.5F));
        this.editor.editMultiple(this.clip.maskSizeY, (v) -> v.set(0.5F));
        this.editor.editMultiple(this.clip.maskRotation, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.maskFeather, (v) -> v.set(0.2F));
        this.editor.editMultiple(this.clip.maskOpacity, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.maskInvert, (v) -> v.set(false));
        this.updateMaskTypeVisibility();
        this.fillData();
    }

    /**
     * Types 1 and 2 are Rectangle and Circle / Ellipse in the selector's label order, and only
     * those show the center, size, rotation and feather rows. The opacity and invert rows stay
     * visible for every type. Example: type 0 hides all four rows.
     */
    public void updateMaskTypeVisibility()
    {
        int type = this.clip.maskType.get();
        boolean hasShape = (type == 1 || type == 2);

        if (this.rowMaskPos != null) this.rowMaskPos.setVisible(hasShape);
        if (this.rowMaskSize != null) this.rowMaskSize.setVisible(hasShape);
        if (this.rowMaskRot != null) this.rowMaskRot.setVisible(hasShape);
        if (this.rowMaskFeather != null) this.rowMaskFeather.setVisible(hasShape);
    }

    /**
     * Seven channels, one per mask trackpad. The mask type, enabled flag and invert flag have none
     * here.
     */
    public void clearMaskKeyframes()
    {
        this.clearChannels(
            this.clip.maskPosXChannel, this.clip.maskPosYChannel, this.clip.maskSizeXChannel, this.clip.maskSizeYChannel,
            this.clip.maskRotationChannel, this.clip.maskFeatherChannel, this.clip.maskOpacityChannel
        );
    }

    public void resetBasicCorrection()
    {
        // Contrast and saturation go to 1 and the other six values to 0. These are the same start
        // values that applyPreset uses as the intensity-0 end of each lerp, so a preset at zero
        // intensity equals this reset.
        this.editor.editMultiple(this.clip.exposure, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.brightness, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.contrast, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.saturation, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.hue, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.temperature, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.tint, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.vibrance, (v) -> v.set(0F));
        this.fillData();
    }

    public void clearBasicCorrectionKeyframes()
    {
        // Eight channels, matching the eight trackpads of the Basic Correction section.
        this.clearChannels(
            this.clip.exposureChannel, this.clip.brightnessChannel, this.clip.contrastChannel, this.clip.saturationChannel,
            this.clip.hueChannel, this.clip.temperatureChannel, this.clip.tintChannel, this.clip.vibranceChannel
        );
    }

    /**
     * Lift channels reset to 0, and gamma and gain channels to 1. This matches the fourth argument
     * given to each UIColorWheel and the lerp start values used in applyPreset.
     */
    public void resetColorWheels()
    {
        this.editor.editMultiple(this.clip.liftR, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.liftG, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.liftB, (v) -> v.set(0F));
        this.editor.editMultiple(this.clip.liftY, (v) -> v.set(0F));

        this.editor.editMultiple(this.clip.gammaR, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.gammaG, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.gammaB, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.gammaY, (v) -> v.set(1F));

        this.editor.editMultiple(this.clip.gainR, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.gainG, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.gainB, (v) -> v.set(1F));
        this.editor.editMultiple(this.clip.gainY, (v) -> v.set(1F));
        this.fillData();
    }

    public void clearColorWheelsKeyframes()
    {
        // Twelve channels: R, G, B and Y for each of lift, gamma and gain.
        this.clearChannels(
            this.clip.liftRChannel, this.clip.liftGChannel, this.clip.liftBChannel, this.clip.liftYChannel,
            this.clip.gammaRChannel, this.clip.gammaGChannel, this.clip.gammaBChannel, this.clip.gammaYChannel,
            this.clip.gainRChannel, this.clip.gainGChannel, this.clip.gainBChannel, this.clip.gainYChannel
        );
    }

    // Composite Methods
    public void resetColorGrading()
    {
        // Grading here means basic correction plus the wheels. Mixer, selective, mask, effects and
        // LUT are not touched.
        this.resetBasicCorrection();
        this.resetColorWheels();
    }

    public void clearGradingKeyframes()
    {
        // The same twenty channels as clearBasicCorrectionKeyframes and clearColorWheelsKeyframes
        // together, cleared in one pass.
        this.clearChannels(
            this.clip.exposureChannel, this.clip.brightnessChannel, this.clip.contrastChannel, this.clip.saturationChannel,
            this.clip.hueChannel, this.clip.temperatureChannel, this.clip.tintChannel, this.clip.vibranceChannel,
            this.clip.liftRChannel, this.clip.liftGChannel, this.clip.liftBChannel, this.clip.liftYChannel,
            this.clip.gammaRChannel, this.clip.gammaGChannel, this.clip.gammaBChannel, this.clip.gammaYChannel,
            this.clip.gainRChannel, this.clip.gainGChannel, this.clip.gainBChannel, this.clip.gainYChannel
        );
    }

    public void fullReset()
    {
        // Resets every group but removes no keyframes. The LUT file also stays attached because
        // resetLut, not clearLut, is used.
        this.resetColorGrading();
        this.resetAllMixer();
        this.resetSelective();
        this.resetMask();
        this.resetAllEffects();
        this.resetLut();
    }

    // Preset Helpers
    public void resetPreset()
    {
        // Same neutral base as applyPreset uses. appliedPreset becomes -1, which fillData treats
        // as out of range, so the selector keeps its last shown choice. Intensity returns to 1,
        // shown as 100%.
        this.resetBasicCorrection();
        this.resetColorWheels();
        this.resetAllEffects();
        this.editor.editMultiple(this.clip.appliedPreset, (v) -> v.set(-1));
        this.editor.editMultiple(this.clip.presetIntensity, (v) -> v.set(1F));
        this.fillData();
    }

    public void clearPresetKeyframes()
    {
        // Only the preset intensity channel is cleared. The values a preset wrote onto grading,
        // wheel and effect channels keep their own keyframes.
        this.clearChannels(this.clip.presetIntensityChannel);
    }

    /**
     * Linear blend: t = 0 gives a and t = 1 gives b. Example: lerp(1.0, 1.25, 0.4) = 1 + 0.25 x
     * 0.4 = 1.1. There is no clamping here; applyPreset clamps t first.
     */
    private static float lerp(float a, float b, float t)
    {
        return a + (b - a) * t;
    }

    public void applyPreset(int index)
    {
        // Uses the intensity stored on the clip, which the slider writes as a fraction. The Apply
        // Preset button calls this with the selector's current index.
        this.applyPreset(index, this.clip.presetIntensity.get());
    }

    /**
     * Applies a preset look after resetting grading, wheels and effects.
     *
     * Each value is blended from its neutral value (intensity 0) to the full look (intensity 1).
     */
    public void applyPreset(int index, float intensity)
    {
        // The three resets run first, so only the values a case sets differ from neutral and
        // nothing from an earlier preset carries over. Mixer, selective, mask and LUT are not
        // reset by a preset.
        this.resetBasicCorrection();
        this.resetColorWheels();
        this.resetAllEffects();

        // Clamped to 0..1, so an intensity of 1.5 behaves as 1 and -0.2 as 0.
        float w = Math.max(0F, Math.min(1F, intensity));
        // Effects are switched on only above 0.001. At zero intensity they stay disabled from
        // resetAllEffects, and every lerp gives its neutral value, so the result equals a plain
        // reset. Example: 0.0005 enables nothing.
        boolean enableEffects = w > 0.001F;

        // Recorded even for an index with no case, in which case every value is left at the reset
        // values.
        this.editor.editMultiple(this.clip.appliedPreset, (v) -> v.set(index));

        // Case numbers must match positions in PRESET_NAMES; there is no default branch.
        switch (index)
        {
            case 0: // Cinematic Look: cool shadows, warm highlights, raised contrast
                // Example at w = 0.5: exposure 0.05, contrast 1.125 and saturation 0.95.
                this.editor.editMultiple(this.clip.exposure, (v) -> v.set(lerp(0.0F, 0.10F, w)));
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.25F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.90F, w)));

                // push shadows toward blue, highlights warm
                this.editor.editMultiple(this.clip.liftB, (v) -> v.set(lerp(0.0F, 0.08F, w)));
                // At w = 1 the highlights get gainR 1.06 and gainB 0.95, which tilts them toward
                // red. At w = 0.5 these become 1.03 and 0.975.
                this.editor.editMultiple(this.clip.gainR, (v) -> v.set(lerp(1.0F, 1.06F, w)));
                this.editor.editMultiple(this.clip.gainG, (v) -> v.set(lerp(1.0F, 1.02F, w)));
                this.editor.editMultiple(this.clip.gainB, (v) -> v.set(lerp(1.0F, 0.95F, w)));

                // Inside effect blocks only intensity-like values are lerped. Radius and softness
                // are fixed, so lowering w weakens the vignette without changing its shape
                // settings.
                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.45F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.85F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.4F));
                    this.editor.editMultiple(this.clip.grainEnabled, (v) -> v.set(true));
                    // Example at w = 0.2: vignette intensity 0.09 and grain intensity 0.024.
                    this.editor.editMultiple(this.clip.grainIntensity, (v) -> v.set(lerp(0.0F, 0.12F, w)));
                }
                break;

            case 1: // Dream Look: soft contrast, warm tone, bloom and light blur
                // Example at w = 0.5: brightness 0.025, contrast 0.95, saturation 1.075 and
                // temperature 0.075.
                this.editor.editMultiple(this.clip.brightness, (v) -> v.set(lerp(0.0F, 0.05F, w)));
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 0.90F, w))); // flat soft look
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 1.15F, w)));
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, 0.15F, w))); // warm dream look

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.bloomEnabled, (v) -> v.set(true));
                    // The threshold is fixed at 0.55 for any w above 0.001. Only bloom intensity
                    // scales, reaching 0.65 at full strength.
                    this.editor.editMultiple(this.clip.bloomThreshold, (v) -> v.set(0.55F));
                    this.editor.editMultiple(this.clip.bloomIntensity, (v) -> v.set(lerp(0.0F, 0.65F, w)));
                    this.editor.editMultiple(this.clip.bloomRadius, (v) -> v.set(12F));

                    // Blur strength fades with w, but the radius is fixed at 3, below the reset
                    // value of 5.
                    this.editor.editMultiple(this.clip.blurEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.blurStrength, (v) -> v.set(lerp(0.0F, 0.15F, w)));
                    this.editor.editMultiple(this.clip.blurRadius, (v) -> v.set(3F));

                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.30F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.90F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.5F));
                }
                break;

            case 2: // Vintage Look: faded warm shadows, lower saturation, film grain
                // Example at w = 0.5: temperature 0.15, tint 0.025 and saturation 0.85.
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, 0.30F, w)));
                this.editor.editMultiple(this.clip.tint, (v) -> v.set(lerp(0.0F, 0.05F, w)));
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.15F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.70F, w)));

                this.editor.editMultiple(this.clip.liftR, (v) -> v.set(lerp(0.0F, 0.08F, w))); // warm faded shadows
                this.editor.editMultiple(this.clip.liftG, (v) -> v.set(lerp(0.0F, 0.04F, w)));
                // Blue lift goes negative, -0.02 at w = 1, while red and green rise, so the shadow
                // offset differs per channel.
                this.editor.editMultiple(this.clip.liftB, (v) -> v.set(lerp(0.0F, -0.02F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.grainEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.grainIntensity, (v) -> v.set(lerp(0.0F, 0.35F, w)));
                    // Grain size is fixed at 1.2, slightly above the reset size of 1. Only grain
                    // intensity follows w.
                    this.editor.editMultiple(this.clip.grainSize, (v) -> v.set(1.2F));

                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.55F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.75F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.35F));
                }
                break;

            case 3: // Cold Look: Blue/clean tones, crisp structure, value contrast
                // Temperature and tint targets are both negative. Example at w = 0.5: temperature
                // -0.225 and tint -0.025.
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, -0.45F, w)));
                this.editor.editMultiple(this.clip.tint, (v) -> v.set(lerp(0.0F, -0.05F, w)));
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.10F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.85F, w))); // muted/cold winter color

                this.editor.editMultiple(this.clip.liftB, (v) -> v.set(lerp(0.0F, 0.12F, w)));
                this.editor.editMultiple(this.clip.liftR, (v) -> v.set(lerp(0.0F, -0.05F, w)));
                this.editor.editMultiple(this.clip.gainB, (v) -> v.set(lerp(1.0F, 1.08F, w)));
                // Blue gain rises above 1 and red gain falls below it; at w = 0.5 they are 1.04
                // and 0.96.
                this.editor.editMultiple(this.clip.gainR, (v) -> v.set(lerp(1.0F, 0.92F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.25F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.90F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.4F));
                }
                break;

            case 4: // Warm Look: Golden hour, sunset color saturation, vibrant skin tones
                // Warm is the only case with no effect block, so enableEffects does not matter
                // here and every effect stays at its reset state.
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, 0.45F, w)));
                this.editor.editMultiple(this.clip.tint, (v) -> v.set(lerp(0.0F, 0.08F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 1.20F, w)));
                this.editor.editMultiple(this.clip.vibrance, (v) -> v.set(lerp(0.0F, 0.25F, w)));
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.10F, w)));

                this.editor.editMultiple(this.clip.gainR, (v) -> v.set(lerp(1.0F, 1.12F, w)));
                this.editor.editMultiple(this.clip.gainG, (v) -> v.set(lerp(1.0F, 1.04F, w)));
                // Example at w = 1: gain 1.12, 1.04 and 0.92 for R, G and B; at w = 0.25 red gain
                // is 1.03.
                this.editor.editMultiple(this.clip.gainB, (v) -> v.set(lerp(1.0F, 0.92F, w)));

                this.editor.editMultiple(this.clip.liftR, (v) -> v.set(lerp(0.0F, 0.04F, w))); // warm glow
                break;

            case 5: // Horror Look: Desaturated, high-contrast crushed blacks, spooky cold shadows
                // Exposure and brightness both go negative, reaching -0.2 and -0.1 at w = 1.
                this.editor.editMultiple(this.clip.exposure, (v) -> v.set(lerp(0.0F, -0.20F, w)));
                this.editor.editMultiple(this.clip.brightness, (v) -> v.set(lerp(0.0F, -0.10F, w)));
                // At w = 1 contrast reaches 1.5, the highest contrast target among the cases.
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.50F, w)));
                // Saturation falls to 0.3 at full strength and to 0.65 at w = 0.5.
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.30F, w)));
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, -0.30F, w))); // cold tint

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.80F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.65F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.3F));

                    this.editor.editMultiple(this.clip.grainEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.grainIntensity, (v) -> v.set(lerp(0.0F, 0.30F, w)));
                    // Grain size and speed are fixed at 1.5 each; only grain intensity follows w.
                    this.editor.editMultiple(this.clip.grainSize, (v) -> v.set(1.5F));
                    this.editor.editMultiple(this.clip.grainSpeed, (v) -> v.set(1.5F));

                    // Horror is the only look that enables noise. Its amount scales from 0 to
                    // 0.15.
                    this.editor.editMultiple(this.clip.noiseEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.noiseAmount, (v) -> v.set(lerp(0.0F, 0.15F, w)));
                }
                break;

            case 6: // VHS Look: tape distortion, scanlines, jitter and chromatic aberration
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.15F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.85F, w)));

                if (enableEffects)
                {
                    // Every VHS parameter scales with w here, unlike most effect blocks, which
                    // keep some settings fixed. Example at w = 0.5: intensity 0.35 and scanlines
                    // 0.2.
                    this.editor.editMultiple(this.clip.vhsEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vhsIntensity, (v) -> v.set(lerp(0.0F, 0.70F, w)));
                    this.editor.editMultiple(this.clip.vhsTapeDistortion, (v) -> v.set(lerp(0.0F, 0.35F, w)));
                    this.editor.editMultiple(this.clip.vhsStaticNoise, (v) -> v.set(lerp(0.0F, 0.25F, w)));
                    this.editor.editMultiple(this.clip.vhsScanlines, (v) -> v.set(lerp(0.0F, 0.40F, w)));
                    this.editor.editMultiple(this.clip.vhsRgbSplit, (v) -> v.set(lerp(0.0F, 0.02F, w)));
                    this.editor.editMultiple(this.clip.vhsJitter, (v) -> v.set(lerp(0.0F, 0.25F, w)));

                    this.editor.editMultiple(this.clip.chromaEnabled, (v) -> v.set(true));
                    // Chroma amount reaches 0.015 at w = 1. The direction and radial settings stay
                    // at their reset values.
                    this.editor.editMultiple(this.clip.chromaAmount, (v) -> v.set(lerp(0.0F, 0.015F, w)));
                }
                break;

            case 7: // Digital Glitch Look: Block-slicing, high-intensity RGB color separation, frame shifts
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.20F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.glitchEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.glitchIntensity, (v) -> v.set(lerp(0.0F, 0.50F, w)));
                    // Glitch speed is fixed at 2.0 whatever the intensity; the other glitch values
                    // scale with w.
                    this.editor.editMultiple(this.clip.glitchSpeed, (v) -> v.set(2.0F));
                    // RGB split reaches 0.035 at w = 1, inside the trackpad limit of 0.1. At w =
                    // 0.5 it is 0.0175.
                    this.editor.editMultiple(this.clip.glitchRgbSplit, (v) -> v.set(lerp(0.0F, 0.035F, w)));
                    this.editor.editMultiple(this.clip.glitchTearing, (v) -> v.set(lerp(0.0F, 0.45F, w)));
                    this.editor.editMultiple(this.clip.glitchBlock, (v) -> v.set(lerp(0.0F, 0.35F, w)));
                    this.editor.editMultiple(this.clip.glitchScanlines, (v) -> v.set(lerp(0.0F, 0.30F, w)));

                    this.editor.editMultiple(this.clip.chromaEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.chromaAmount, (v) -> v.set(lerp(0.0F, 0.02F, w)));
                }
                break;

            case 8: // Cyberpunk Look: blue shadows, magenta highlights, highly vibrant saturation
                // Example at w = 0.5: contrast 1.175, vibrance 0.2 and saturation 1.15.
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.35F, w)));
                this.editor.editMultiple(this.clip.vibrance, (v) -> v.set(lerp(0.0F, 0.40F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 1.30F, w)));

                this.editor.editMultiple(this.clip.liftR, (v) -> v.set(lerp(0.0F, 0.02F, w)));
                this.editor.editMultiple(this.clip.liftG, (v) -> v.set(lerp(0.0F, 0.08F, w)));
                this.editor.editMultiple(this.clip.liftB, (v) -> v.set(lerp(0.0F, 0.18F, w))); // blue shadows
                
                this.editor.editMultiple(this.clip.gainR, (v) -> v.set(lerp(1.0F, 1.20F, w))); // magenta highlights
                // Green gain drops below 1 while red and blue rise. At w = 1 the gains are 1.20,
                // 0.85 and 1.15.
                this.editor.editMultiple(this.clip.gainG, (v) -> v.set(lerp(1.0F, 0.85F, w)));
                this.editor.editMultiple(this.clip.gainB, (v) -> v.set(lerp(1.0F, 1.15F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.bloomEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.bloomThreshold, (v) -> v.set(0.60F));
                    this.editor.editMultiple(this.clip.bloomIntensity, (v) -> v.set(lerp(0.0F, 0.70F, w)));
                    this.editor.editMultiple(this.clip.bloomRadius, (v) -> v.set(10F));

                    this.editor.editMultiple(this.clip.chromaEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.chromaAmount, (v) -> v.set(lerp(0.0F, 0.015F, w)));

                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.40F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.85F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.4F));
                }
                break;

            case 9: // Black & White Look: fully desaturated, higher contrast, grain and vignette
                // Saturation reaches 0 at w = 1. At w = 0.5 it is 0.5, half the reset value.
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.0F, w)));
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.35F, w)));
                // Exposure rises slightly, 0.05 at full strength, alongside contrast 1.35.
                this.editor.editMultiple(this.clip.exposure, (v) -> v.set(lerp(0.0F, 0.05F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.grainEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.grainIntensity, (v) -> v.set(lerp(0.0F, 0.25F, w)));
                    this.editor.editMultiple(this.clip.grainSize, (v) -> v.set(1.0F));

                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.45F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.80F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.4F));
                }
                break;

            case 10: // Film Look: mild contrast, slight warmth, fine grain
                // Example at w = 0.5: contrast 1.075, saturation 0.975, vibrance 0.05 and
                // temperature 0.04.
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.15F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 0.95F, w)));
                this.editor.editMultiple(this.clip.vibrance, (v) -> v.set(lerp(0.0F, 0.10F, w)));
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, 0.08F, w)));

                this.editor.editMultiple(this.clip.liftR, (v) -> v.set(lerp(0.0F, 0.03F, w)));
                this.editor.editMultiple(this.clip.liftB, (v) -> v.set(lerp(0.0F, 0.04F, w)));
                this.editor.editMultiple(this.clip.gainR, (v) -> v.set(lerp(1.0F, 1.05F, w)));
                this.editor.editMultiple(this.clip.gainB, (v) -> v.set(lerp(1.0F, 0.97F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.grainEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.grainIntensity, (v) -> v.set(lerp(0.0F, 0.18F, w)));
                    // Grain size 0.9 is below the reset value of 1. Intensity reaches 0.18 at full
                    // strength.
                    this.editor.editMultiple(this.clip.grainSize, (v) -> v.set(0.9F));

                    this.editor.editMultiple(this.clip.vignetteEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.vignetteIntensity, (v) -> v.set(lerp(0.0F, 0.30F, w)));
                    this.editor.editMultiple(this.clip.vignetteRadius, (v) -> v.set(0.9F));
                    this.editor.editMultiple(this.clip.vignetteSoftness, (v) -> v.set(0.5F));
                }
                break;

            case 11: // Soft Glow Look: Dreamy low contrast, rich radiating bloom
                // Contrast goes only slightly below 1, to 0.95 at w = 1; the bloom block below
                // carries most of this look.
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 0.95F, w)));
                this.editor.editMultiple(this.clip.brightness, (v) -> v.set(lerp(0.0F, 0.05F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 1.10F, w)));
                this.editor.editMultiple(this.clip.temperature, (v) -> v.set(lerp(0.0F, 0.10F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.bloomEnabled, (v) -> v.set(true));
                    // The threshold of 0.45 is the lowest bloom threshold of the three looks that
                    // enable bloom. The radius is 15 and intensity scales to 0.8.
                    this.editor.editMultiple(this.clip.bloomThreshold, (v) -> v.set(0.45F));
                    this.editor.editMultiple(this.clip.bloomIntensity, (v) -> v.set(lerp(0.0F, 0.80F, w)));
                    this.editor.editMultiple(this.clip.bloomRadius, (v) -> v.set(15F));
                }
                break;

            case 12: // Tilt-Shift Look: Model-train miniature focus, extreme focus falloff blur
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.20F, w)));
                // Example at w = 0.5: contrast 1.1 and saturation 1.125.
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 1.25F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.tiltShiftEnabled, (v) -> v.set(true));
                    // Amount scales from 0 to 5, a quarter of the trackpad's maximum of 20.
                    // Example: w = 0.4 gives 2.0.
                    this.editor.editMultiple(this.clip.tiltShiftAmount, (v) -> v.set(lerp(0.0F, 5.0F, w)));
                    this.editor.editMultiple(this.clip.tiltShiftPosX, (v) -> v.set(0.5F));
                    this.editor.editMultiple(this.clip.tiltShiftPosY, (v) -> v.set(0.5F));
                    // The band width is fixed at 0.25, narrower than the reset value of 0.3.
                    // Center, falloff and angle match the reset values.
                    this.editor.editMultiple(this.clip.tiltShiftWidth, (v) -> v.set(0.25F));
                    this.editor.editMultiple(this.clip.tiltShiftFalloff, (v) -> v.set(0.2F));
                    this.editor.editMultiple(this.clip.tiltShiftAngle, (v) -> v.set(0.0F));
                }
                break;

            case 13: // Retro Gaming Look: pixelated and posterized
                // Only contrast and saturation scale with w here. Pixel size 6 and 8 posterize
                // levels apply in full once w passes 0.001.
                this.editor.editMultiple(this.clip.contrast, (v) -> v.set(lerp(1.0F, 1.15F, w)));
                this.editor.editMultiple(this.clip.saturation, (v) -> v.set(lerp(1.0F, 1.20F, w)));

                if (enableEffects)
                {
                    this.editor.editMultiple(this.clip.pixelateEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.pixelSize, (v) -> v.set(6F));

                    this.editor.editMultiple(this.clip.posterizeEnabled, (v) -> v.set(true));
                    this.editor.editMultiple(this.clip.posterizeLevels, (v) -> v.set(8F));
                }
                break;
        }
        // The final fillData pushes the preset values into the widgets and rebuilds the keyframe
        // sheets after all the edits above.
        this.fillData();
    }

    @Override
    protected void registerUI()
    {
        // super runs first. Every widget field below is assigned only here, so the update helpers
        // that can run earlier guard against null.
        super.registerUI();

        // Basic controls use debugTrackpad, so their limits, steps and tooltips are set on the
        // returned widget in the following lines.
        exposure = this.debugTrackpad(this.clip.exposure);
        // Exposure is limited to -5..5. Brightness, temperature, tint and vibrance use -1..1,
        // contrast and saturation use 0..3, and hue uses -180..180.
        exposure.limit(-5D, 5D);
        exposure.values(0.1D, 0.01D, 1D);
        exposure.tooltip(IKey.raw("Exposure (-5 to +5 EV)"), Direction.BOTTOM);

        brightness = this.debugTrackpad(this.clip.brightness);
        brightness.limit(-1D, 1D);
        brightness.values(0.05D, 0.01D, 0.2D);
        brightness.tooltip(IKey.raw("Brightness (-1 to +1)"), Direction.BOTTOM);

        contrast = this.debugTrackpad(this.clip.contrast);
        contrast.limit(0D, 3D);
        contrast.values(0.1D, 0.01D, 0.5D);
        contrast.tooltip(IKey.raw("Contrast (0 to 3)"), Direction.BOTTOM);

        saturation = this.debugTrackpad(this.clip.saturation);
        saturation.limit(0D, 3D);
        saturation.values(0.1D, 0.01D, 0.5D);
        saturation.tooltip(IKey.raw("Saturation (0 to 3)"), Direction.BOTTOM);

        hue = this.debugTrackpad(this.clip.hue);
        hue.limit(-180D, 180D);
        hue.values(5D, 1D, 15D);
        hue.tooltip(IKey.raw("Hue shift (-180 to +180 deg)"), Direction.BOTTOM);

        temperature = this.debugTrackpad(this.clip.temperature);
        temperature.limit(-1D, 1D);
        temperature.values(0.05D, 0.01D, 0.2D);
        temperature.tooltip(IKey.raw("Temperature (-1 Cool to +1 Warm)"), Direction.BOTTOM);

        tint = this.debugTrackpad(this.clip.tint);
        tint.limit(-1D, 1D);
        tint.values(0.05D, 0.01D, 0.2D);
        tint.tooltip(IKey.raw("Tint (-1 Green to +1 Magenta)"), Direction.BOTTOM);

        vibrance = this.debugTrackpad(this.clip.vibrance);
        vibrance.limit(-1D, 1D);
        vibrance.values(0.05D, 0.01D, 0.2D);
        vibrance.tooltip(IKey.raw("Vibrance (smart saturation)"), Direction.BOTTOM);

        // The wheel receives the three lift values and 0, the lift reset value. Its callback reads
        // liftR, liftG and liftB after a change, prints them, and writes them back through
        // editMultiple so the change is routed like every other edit.
        liftWheel = new UIColorWheel(IKey.raw("Lift / Shadows"), this.clip.liftR, this.clip.liftG, this.clip.liftB, 0F, (w) ->
        {
            float r = this.clip.liftR.get();
            float g = this.clip.liftG.get();
            float b = this.clip.liftB.get();
            System.out.println("[COLOR UI DEBUG] Lift RGB changed = [" + r + ", " + g + ", " + b + "]");
            this.editor.editMultiple(this.clip.liftR, (val) -> val.set(r));
            this.editor.editMultiple(this.clip.liftG, (val) -> val.set(g));
            this.editor.editMultiple(this.clip.liftB, (val) -> val.set(b));
        });

        // The Y controls are separate trackpads, not part of the wheel; lift Y shares the -1..1
        // range of the basic offsets.
        liftY = this.debugTrackpad(this.clip.liftY);
        liftY.limit(-1D, 1D);
        liftY.values(0.05D, 0.01D, 0.2D);
        liftY.tooltip(IKey.raw("Shadows luminance offset (Y)"), Direction.BOTTOM);

        // Gamma uses 1 as its reset value, unlike lift. Its callback writes gammaR, gammaG and
        // gammaB back in the same way as the lift wheel.
        gammaWheel = new UIColorWheel(IKey.raw("Gamma / Midtones"), this.clip.gammaR, this.clip.gammaG, this.clip.gammaB, 1F, (w) ->
        {
            float r = this.clip.gammaR.get();
            float g = this.clip.gammaG.get();
            float b = this.clip.gammaB.get();
            System.out.println("[COLOR UI DEBUG] Gamma RGB changed = [" + r + ", " + g + ", " + b + "]");
            this.editor.editMultiple(this.clip.gammaR, (val) -> val.set(r));
            this.editor.editMultiple(this.clip.gammaG, (val) -> val.set(g));
            this.editor.editMultiple(this.clip.gammaB, (val) -> val.set(b));
        });

        gammaY = this.debugTrackpad(this.clip.gammaY);
        // The lower bound of 0.1 keeps gamma Y above zero, while gain Y below may reach 0.
        gammaY.limit(0.1D, 3D);
        gammaY.values(0.05D, 0.01D, 0.2D);
        gammaY.tooltip(IKey.raw("Midtones power curve (Y)"), Direction.BOTTOM);

        // Gain uses 1 as its reset value. Its callback has the same read-and-write-back pattern as
        // lift and gamma.
        gainWheel = new UIColorWheel(IKey.raw("Gain / Highlights"), this.clip.gainR, this.clip.gainG, this.clip.gainB, 1F, (w) ->
        {
            float r = this.clip.gainR.get();
            float g = this.clip.gainG.get();
            float b = this.clip.gainB.get();
            System.out.println("[COLOR UI DEBUG] Gain RGB changed = [" + r + ", " + g + ", " + b + "]");
            this.editor.editMultiple(this.clip.gainR, (val) -> val.set(r));
            this.editor.editMultiple(this.clip.gainG, (val) -> val.set(g));
            this.editor.editMultiple(this.clip.gainB, (val) -> val.set(b));
        });

        gainY = this.debugTrackpad(this.clip.gainY);
        // Gain Y allows 0..4, the widest range of the three Y controls.
        gainY.limit(0D, 4D);
        gainY.values(0.05D, 0.01D, 0.2D);
        gainY.tooltip(IKey.raw("Highlights multiplier (Y)"), Direction.BOTTOM);

        // Choosing a range only changes selectedMixerRange and reloads the trackpads; no clip
        // value is edited.
        mixerSelector = new UICirculate((c) ->
        {
            this.selectedMixerRange = c.getValue();
            this.updateMixerTrackpads();
        });
        // Labels capitalise only the first letter of each MIXER_NAMES entry, so every name must be
        // non-empty, or substring(0, 1) throws.
        for (String name : ColorAdjustmentClip.MIXER_NAMES)
        {
            mixerSelector.addLabel(IKey.raw(name.substring(0, 1).toUpperCase() + name.substring(1)));
        }
        // Starts on the current selection, which is 0 for a new panel.
        mixerSelector.setValue(this.selectedMixerRange);

        mixerHueTrackpad = new UITrackpad((v) ->
        {
            float newVal = v.floatValue();
            // The target value is looked up at edit time, so after switching ranges this same
            // trackpad writes to the newly selected range.
            ValueFloat target = this.clip.mixerHue[this.selectedMixerRange];
            this.editor.editMultiple(target, (f) -> f.set(newVal));
        });
        mixerHueTrackpad.limit(-180D, 180D);
        mixerHueTrackpad.values(5D, 1D, 15D);
        mixerHueTrackpad.tooltip(IKey.raw("Hue Shift (-180 to +180 deg)"), Direction.BOTTOM);
        // The refresher also reads through selectedMixerRange, so a resync shows the selected
        // range rather than always range 0.
        this.bind(mixerHueTrackpad, () -> mixerHueTrackpad.setValue(this.clip.mixerHue[this.selectedMixerRange].get()));

        mixerSatTrackpad = new UITrackpad((v) ->
        {
            float newVal = v.floatValue();
            ValueFloat target = this.clip.mixerSat[this.selectedMixerRange];
            this.editor.editMultiple(target, (f) -> f.set(newVal));
        });
        // Saturation and lightness offsets share -1..1, matching their reset value of 0 in the
        // middle of the range.
        mixerSatTrackpad.limit(-1D, 1D);
        mixerSatTrackpad.values(0.05D, 0.01D, 0.2D);
        mixerSatTrackpad.tooltip(IKey.raw("Saturation Offset (-1 to +1)"), Direction.BOTTOM);
        this.bind(mixerSatTrackpad, () -> mixerSatTrackpad.setValue(this.clip.mixerSat[this.selectedMixerRange].get()));

        mixerLightTrackpad = new UITrackpad((v) ->
        {
            float newVal = v.floatValue();
            ValueFloat target = this.clip.mixerLight[this.selectedMixerRange];
            this.editor.editMultiple(target, (f) -> f.set(newVal));
        });
        mixerLightTrackpad.limit(-1D, 1D);
        mixerLightTrackpad.values(0.05D, 0.01D, 0.2D);
        mixerLightTrackpad.tooltip(IKey.raw("Lightness Offset (-1 to +1)"), Direction.BOTTOM);
        this.bind(mixerLightTrackpad, () -> mixerLightTrackpad.setValue(this.clip.mixerLight[this.selectedMixerRange].get()));

        // Reset affects only the range shown in the selector; the next button resets every range.
        resetMixerRange = new UIButton(IKey.raw("Reset Selected Color"), (b) -> this.resetSelectedMixerColor());
        resetMixerRange.tooltip(IKey.raw("Reset currently selected color range to 0"), Direction.BOTTOM);

        resetAllMixer = new UIButton(IKey.raw("Reset Color Mixer"), (b) -> this.resetAllMixer());
        resetAllMixer.tooltip(IKey.raw("Reset all 8 color ranges to 0"), Direction.BOTTOM);

        // The tooltip counts eight ranges, while clearMixerKeyframes loops over
        // MIXER_NAMES.length.
        clearMixerKfBtn = new UIButton(IKey.raw("Clear Mixer Keyframes"), (b) -> this.clearMixerKeyframes());
        clearMixerKfBtn.tooltip(IKey.raw("Clear all keyframes across all 8 mixer color ranges"), Direction.BOTTOM);

        // Adds a UIPickerOverlay to the current menu's main element. With no current menu or main
        // element, the click does nothing.
        pickColorBtn = new UIButton(IKey.raw("Pick Screen Color (Eyedropper)"), (b) ->
        {
            UIBaseMenu menu = UIScreen.getCurrentMenu();
            if (menu != null && menu.main != null)
            {
                UIPickerOverlay overlay = new UIPickerOverlay((color) ->
                {
                    // Unpacks 8-bit channels from the sampled int. Example: 0x336699 gives r 51, g
                    // 102 and b 153, which become 0.2, 0.4 and 0.6 for rgbToHsl.
                    int r = (color >> 16) & 0xFF;
                    int g = (color >> 8) & 0xFF;
                    int b2 = color & 0xFF;

                    float[] hsl = ColorStudioRenderer.rgbToHsl(r / 255F, g / 255F, b2 / 255F);
                    // The sampled hue chooses the closest mixer range, and that range becomes the
                    // selection shown in the selector and trackpads.
                    int closest = ColorStudioRenderer.findClosestMixerRange(hsl[0]);

                    this.selectedMixerRange = closest;
                    this.mixerSelector.setValue(closest);
                    this.updateMixerTrackpads();

                    // The same hue becomes the selective target hue, and selective color is
                    // switched on in one step.
                    this.editor.editMultiple(this.clip.selectiveHue, (v) -> v.set(hsl[0]));
                    this.editor.editMultiple(this.clip.selectiveEnabled, (v) -> v.set(true));
                    // The toggle and trackpad are set directly as well as the clip values, so the
                    // panel shows the result without a fillData call.
                    this.selectiveEnabled.setValue(true);
                    this.selectiveHue.setValue(hsl[0]);
                });
                // The overlay is added first and then sized to cover the whole main element, so
                // the next click lands on it.
                menu.main.add(overlay);
                overlay.relative(menu.main).full(menu.main);
                overlay.resize();
            }
        });
        pickColorBtn.tooltip(IKey.raw("Click then click any pixel on screen to sample"), Direction.BOTTOM);

        selectiveEnabled = this.createToggle(this.clip.selectiveEnabled, "Enable Selective Range");
        // The target hue covers 0..360 and the range 1..180. Softness starts at 0.01 rather than
        // 0.
        selectiveHue = this.createTrackpad(this.clip.selectiveHue, 0D, 360D, 5D, 1D, 15D, "Target Hue (0 to 360 deg)");
        selectiveRange = this.createTrackpad(this.clip.selectiveRange, 1D, 180D, 5D, 1D, 15D, "Hue Range Half-Width (deg)");
        selectiveSatMin = this.createTrackpad(this.clip.selectiveSatMin, 0D, 1D, 0.05D, 0.01D, 0.2D, "Min Saturation Threshold");
        selectiveLumMin = this.createTrackpad(this.clip.selectiveLumMin, 0D, 1D, 0.05D, 0.01D, 0.2D, "Min Luminance Threshold");
        selectiveLumMax = this.createTrackpad(this.clip.selectiveLumMax, 0D, 1D, 0.05D, 0.01D, 0.2D, "Max Luminance Threshold");
        selectiveSoftness = this.createTrackpad(this.clip.selectiveSoftness, 0.01D, 1D, 0.05D, 0.01D, 0.2D, "Edge Softness / Falloff");

        resetSelectiveBtn = new UIButton(IKey.raw("Reset Selective Color"), (b) -> this.resetSelective());
        clearSelectiveKfBtn = new UIButton(IKey.raw("Clear Selective Keyframes"), (b) -> this.clearSelectiveKeyframes());

        maskEnabled = this.createToggle(this.clip.maskEnabled, "Enable Mask");
        
        // Label order defines the stored type: 0 None, 1 Rectangle, 2 Circle / Ellipse.
        // updateMaskTypeVisibility relies on this order.
        maskTypeSelector = new UICirculate((c) ->
        {
            int val = c.getValue();
            this.editor.editMultiple(this.clip.maskType, (v) -> v.set(val));
            this.updateMaskTypeVisibility();
        });
        maskTypeSelector.addLabel(IKey.raw("None"));
        maskTypeSelector.addLabel(IKey.raw("Rectangle"));
        maskTypeSelector.addLabel(IKey.raw("Circle / Ellipse"));
        // The refresher also reapplies row visibility, so loading a clip whose mask is a shape
        // shows its rows.
        this.bind(maskTypeSelector, () -> 
        { 
            maskTypeSelector.setValue(this.clip.maskType.get()); 
            this.updateMaskTypeVisibility(); 
        });

        maskPosX = this.createTrackpad(this.clip.maskPosX, 0D, 1D, 0.05D, 0.01D, 0.2D, "Mask Center X (0 to 1)");
        maskPosY = this.createTrackpad(this.clip.maskPosY, 0D, 1D, 0.05D, 0.01D, 0.2D, "Mask Center Y (0 to 1)");
        // Size limits start at 0.01, so width and height cannot reach zero through the trackpads;
        // both allow up to 2.
        maskSizeX = this.createTrackpad(this.clip.maskSizeX, 0.01D, 2D, 0.05D, 0.01D, 0.2D, "Mask Width / Radius X");
        maskSizeY = this.createTrackpad(this.clip.maskSizeY, 0.01D, 2D, 0.05D, 0.01D, 0.2D, "Mask Height / Radius Y");
        maskRotation = this.createTrackpad(this.clip.maskRotation, -180D, 180D, 5D, 1D, 15D, "Mask Rotation (degrees)");
        maskFeather = this.createTrackpad(this.clip.maskFeather, 0D, 1D, 0.05D, 0.01D, 0.2D, "Mask Edge Feathering");
        maskOpacity = this.createTrackpad(this.clip.maskOpacity, 0D, 1D, 0.05D, 0.01D, 0.2D, "Mask Opacity (0 to 1)");
        maskInvert = this.createToggle(this.clip.maskInvert, "Invert Mask");

        resetMaskBtn = new UIButton(IKey.raw("Reset Mask"), (b) -> this.resetMask());
        clearMaskKfBtn = new UIButton(IKey.raw("Clear Mask Keyframes"), (b) -> this.clearMaskKeyframes());

        resetBasicBtn = new UIButton(IKey.raw("Reset Basic"), (b) -> this.resetBasicCorrection());
        resetBasicBtn.tooltip(IKey.raw("Reset basic correction parameters to defaults"), Direction.BOTTOM);

        clearBasicKfBtn = new UIButton(IKey.raw("Clear Basic Keyframes"), (b) -> this.clearBasicCorrectionKeyframes());
        clearBasicKfBtn.tooltip(IKey.raw("Delete all keyframes on basic correction channels"), Direction.BOTTOM);

        resetWheelsBtn = new UIButton(IKey.raw("Reset Wheels"), (b) -> this.resetColorWheels());
        resetWheelsBtn.tooltip(IKey.raw("Reset Lift, Gamma, and Gain color wheels to defaults"), Direction.BOTTOM);

        clearWheelsKfBtn = new UIButton(IKey.raw("Clear Wheels Keyframes"), (b) -> this.clearColorWheelsKeyframes());
        clearWheelsKfBtn.tooltip(IKey.raw("Delete all keyframes on color wheels channels"), Direction.BOTTOM);

        // Presets Selectors
        List<Integer> presetIndices = new ArrayList<>();
        // One Integer per preset name, 0 to 13, used as the choice values.
        for (int i = 0; i < PRESET_NAMES.length; i++)
        {
            presetIndices.add(i);
        }
        // Every choice shows the same icon, with its label taken from PRESET_NAMES at that index.
        presetSelector = new UIChoiceButton<>(presetIndices, (idx) -> Icons.SAVED, (idx) -> IKey.raw(PRESET_NAMES[idx]));
        // Starts on index 0. fillData later moves it to the clip's appliedPreset whenever that
        // value is in range.
        presetSelector.setValue(0);
        // Choosing a preset only records appliedPreset. No grading or effect values change until
        // Apply Preset is pressed.
        presetSelector.callback((idx) -> this.editor.editMultiple(this.clip.appliedPreset, (v) -> v.set(idx)));

        // Intensity Slider Trackpad (0-100%)
        presetIntensity = new UISliderTrackpad((v) ->
        {
            // The slider works in percent and the clip stores a fraction: 75 becomes 0.75.
            float norm = (float) (v / 100.0D);
            this.editor.editMultiple(this.clip.presetIntensity, (f) -> f.set(norm));
        });
        presetIntensity.limit(0D, 100D);
        presetIntensity.values(5D, 1D, 10D);
        presetIntensity.tooltip(IKey.raw("Preset Intensity (0% to 100%)"), Direction.BOTTOM);
        this.bind(presetIntensity, () ->
        {
            // Rounded to a whole percent for both the value and its label: a stored 0.456 shows 46
            // and '46%'.
            double pct = Math.round(this.clip.presetIntensity.get() * 100.0D);
            presetIntensity.setValue(pct);
            presetIntensity.forcedLabel(IKey.raw(((int) pct) + "%"));
        });

        applyPresetBtn = new UIButton(IKey.raw("Apply Preset"), (b) ->
        {
            // Applies the selector's current index at the clip's stored intensity, resetting
            // grading, wheels and effects first.
            this.applyPreset(presetSelector.getValue());
        });
        applyPresetBtn.tooltip(IKey.raw("Apply selected preset look scaled by preset intensity"), Direction.BOTTOM);

        // Only shows a message overlay; it changes no values.
        customizePresetBtn = new UIButton(IKey.raw("Customize Preset"), (b) ->
        {
            // Informational only: shows a message overlay
            UIOverlay.addOverlay(this.getContext(), new UIMessageOverlayPanel(
                IKey.raw("Preset Customization"),
                IKey.raw("Preset values applied! You can now freely tweak any slider across Basic Correction, Color Wheels, or Effects to customize your look.")
            ));
        });
        customizePresetBtn.tooltip(IKey.raw("Tweak preset values directly across all grading and effect controls"), Direction.BOTTOM);

        resetPresetBtn = new UIButton(IKey.raw("Reset Preset"), (b) -> this.resetPreset());
        // Sets neutral values without touching keyframes, through resetPreset.
        resetPresetBtn.tooltip(IKey.raw("Restore all preset-controlled parameters to neutral defaults without deleting keyframes"), Direction.BOTTOM);

        clearPresetKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearPresetKeyframes());
        clearPresetKfBtn.tooltip(IKey.raw("Delete all keyframes on Preset Intensity"), Direction.BOTTOM);

        // Calls the same resetAllEffects as the next button; the Visual Effects section places the
        // next one.
        resetEffectsBtn = new UIButton(IKey.raw("Reset Effects"), (b) -> this.resetAllEffects());
        resetEffectsBtn.tooltip(IKey.raw("Reset visual effects to default state"), Direction.BOTTOM);

        resetAllEffectsBtn = new UIButton(IKey.raw("Reset All Effects"), (b) -> this.resetAllEffects());
        resetAllEffectsBtn.tooltip(IKey.raw("Reset all 13 visual effect settings to default without deleting keyframes"), Direction.BOTTOM);

        clearAllEffectsKfBtn = new UIButton(IKey.raw("Clear All Effect Keyframes"), (b) -> this.clearAllEffectsKeyframes());
        clearAllEffectsKfBtn.tooltip(IKey.raw("Delete all keyframes belonging to visual effect parameters"), Direction.BOTTOM);

        // --- Blur ---
        blurEnabled = this.createToggle(this.clip.blurEnabled, "Enable Blur");
        blurStrength = this.createTrackpad(this.clip.blurStrength, 0D, 1D, 0.05D, 0.01D, 0.2D, "Blur Strength (0 to 1)");
        blurRadius = this.createTrackpad(this.clip.blurRadius, 0D, 50D, 1D, 0.1D, 5D, "Blur Radius (pixels)");
        // The only integer trackpad in the panel, limited to 1..4 quality samples.
        blurQuality = this.createTrackpadInt(this.clip.blurQuality, 1, 4, "Quality Samples (1-4)");
        resetBlurBtn = new UIButton(IKey.raw("Reset Blur"), (b) -> this.resetBlur());
        clearBlurKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearBlurKeyframes());

        // --- Tilt-Shift Blur ---
        tiltShiftEnabled = this.createToggle(this.clip.tiltShiftEnabled, "Enable Tilt-Shift");
        tiltShiftAmount = this.createTrackpad(this.clip.tiltShiftAmount, 0D, 20D, 0.5D, 0.1D, 2D, "Blur Amount");
        tiltShiftPosX = this.createTrackpad(this.clip.tiltShiftPosX, 0D, 1D, 0.05D, 0.01D, 0.2D, "Focus Center X");
        tiltShiftPosY = this.createTrackpad(this.clip.tiltShiftPosY, 0D, 1D, 0.05D, 0.01D, 0.2D, "Focus Center Y");
        tiltShiftWidth = this.createTrackpad(this.clip.tiltShiftWidth, 0.01D, 1D, 0.05D, 0.01D, 0.2D, "Focus Band Width");
        tiltShiftFalloff = this.createTrackpad(this.clip.tiltShiftFalloff, 0.01D, 1D, 0.05D, 0.01D, 0.2D, "Focus Falloff Softness");
        tiltShiftAngle = this.createTrackpad(this.clip.tiltShiftAngle, -180D, 180D, 5D, 1D, 15D, "Band Angle (degrees)");
        resetTiltShiftBtn = new UIButton(IKey.raw("Reset Tilt-Shift"), (b) -> this.resetTiltShift());
        clearTiltShiftKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearTiltShiftKeyframes());

        // --- Glitch Panel ---
        glitchEnabled = this.createToggle(this.clip.glitchEnabled, "Enable Glitch");
        glitchIntensity = this.createTrackpad(this.clip.glitchIntensity, 0D, 1D, 0.05D, 0.01D, 0.2D, "Overall Glitch Intensity");
        glitchSpeed = this.createTrackpad(this.clip.glitchSpeed, 0D, 10D, 0.1D, 0.01D, 1D, "Animation Speed");
        // RGB split is limited to 0..0.1 with steps of 0.005, 0.001 and 0.02, finer than the 0..1
        // controls around it.
        glitchRgbSplit = this.createTrackpad(this.clip.glitchRgbSplit, 0D, 0.1D, 0.005D, 0.001D, 0.02D, "RGB Split Offset");
        glitchTearing = this.createTrackpad(this.clip.glitchTearing, 0D, 1D, 0.05D, 0.01D, 0.2D, "Horizontal Tearing");
        glitchBlock = this.createTrackpad(this.clip.glitchBlock, 0D, 1D, 0.05D, 0.01D, 0.2D, "Block Displacement");
        glitchScanlines = this.createTrackpad(this.clip.glitchScanlines, 0D, 1D, 0.05D, 0.01D, 0.2D, "Scanlines Intensity");
        resetGlitchBtn = new UIButton(IKey.raw("Reset Glitch"), (b) -> this.resetGlitch());
        clearGlitchKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearGlitchKeyframes());

        // --- VHS Panel ---
        vhsEnabled = this.createToggle(this.clip.vhsEnabled, "Enable VHS");
        vhsIntensity = this.createTrackpad(this.clip.vhsIntensity, 0D, 1D, 0.05D, 0.01D, 0.2D, "Overall VHS Intensity");
        vhsTapeDistortion = this.createTrackpad(this.clip.vhsTapeDistortion, 0D, 1D, 0.05D, 0.01D, 0.2D, "Tape Wave Distortion");
        vhsStaticNoise = this.createTrackpad(this.clip.vhsStaticNoise, 0D, 1D, 0.05D, 0.01D, 0.2D, "Tape Static Noise");
        vhsScanlines = this.createTrackpad(this.clip.vhsScanlines, 0D, 1D, 0.05D, 0.01D, 0.2D, "CRT Scanlines");
        vhsRgbSplit = this.createTrackpad(this.clip.vhsRgbSplit, 0D, 0.1D, 0.005D, 0.001D, 0.02D, "Color Bleed / RGB Split");
        vhsJitter = this.createTrackpad(this.clip.vhsJitter, 0D, 1D, 0.05D, 0.01D, 0.2D, "Frame Tracking Jitter");
        resetVhsBtn = new UIButton(IKey.raw("Reset VHS"), (b) -> this.resetVhs());
        clearVhsKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearVhsKeyframes());

        // --- Chromatic Aberration ---
        chromaEnabled = this.createToggle(this.clip.chromaEnabled, "Enable Chromatic Aberration");
        chromaAmount = this.createTrackpad(this.clip.chromaAmount, 0D, 0.1D, 0.005D, 0.001D, 0.02D, "Fringe Amount");
        // Direction spans -180..180 like the other angle controls in this panel.
        chromaDirection = this.createTrackpad(this.clip.chromaDirection, -180D, 180D, 5D, 1D, 15D, "Direction Angle (linear)");
        chromaRadial = this.createToggle(this.clip.chromaRadial, "Radial Mode (Lens Distortion)");
        resetChromaBtn = new UIButton(IKey.raw("Reset Chroma"), (b) -> this.resetChroma());
        clearChromaKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearChromaKeyframes());

        // --- Film Grain ---
        grainEnabled = this.createToggle(this.clip.grainEnabled, "Enable Film Grain");
        grainIntensity = this.createTrackpad(this.clip.grainIntensity, 0D, 1D, 0.05D, 0.01D, 0.2D, "Grain Intensity");
        // Size starts at 0.1, so grain size cannot be set to zero.
        grainSize = this.createTrackpad(this.clip.grainSize, 0.1D, 10D, 0.1D, 0.01D, 1D, "Grain Particle Size");
        grainSpeed = this.createTrackpad(this.clip.grainSpeed, 0D, 10D, 0.1D, 0.01D, 1D, "Grain Speed");
        resetGrainBtn = new UIButton(IKey.raw("Reset Film Grain"), (b) -> this.resetGrain());
        clearGrainKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearGrainKeyframes());

        // --- Vignette ---
        vignetteEnabled = this.createToggle(this.clip.vignetteEnabled, "Enable Vignette");
        vignetteIntensity = this.createTrackpad(this.clip.vignetteIntensity, 0D, 1D, 0.05D, 0.01D, 0.2D, "Darkness Intensity");
        vignetteRadius = this.createTrackpad(this.clip.vignetteRadius, 0D, 2D, 0.05D, 0.01D, 0.2D, "Vignette Radius");
        vignetteSoftness = this.createTrackpad(this.clip.vignetteSoftness, 0.01D, 2D, 0.05D, 0.01D, 0.2D, "Edge Softness");
        resetVignetteBtn = new UIButton(IKey.raw("Reset Vignette"), (b) -> this.resetVignette());
        clearVignetteKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearVignetteKeyframes());

        // --- Bloom / Glow ---
        bloomEnabled = this.createToggle(this.clip.bloomEnabled, "Enable Bloom / Glow");
        // Bloom intensity allows up to 2, beyond the 0..1 range of the threshold.
        bloomIntensity = this.createTrackpad(this.clip.bloomIntensity, 0D, 2D, 0.05D, 0.01D, 0.2D, "Glow Intensity");
        bloomThreshold = this.createTrackpad(this.clip.bloomThreshold, 0D, 1D, 0.05D, 0.01D, 0.2D, "Luminance Threshold");
        bloomRadius = this.createTrackpad(this.clip.bloomRadius, 0D, 30D, 1D, 0.1D, 5D, "Glow Spread Radius");
        resetBloomBtn = new UIButton(IKey.raw("Reset Bloom"), (b) -> this.resetBloom());
        clearBloomKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearBloomKeyframes());

        // --- Sharpen ---
        sharpenEnabled = this.createToggle(this.clip.sharpenEnabled, "Enable Sharpen");
        sharpenAmount = this.createTrackpad(this.clip.sharpenAmount, 0D, 5D, 0.1D, 0.01D, 0.5D, "Sharpness Amount");
        resetSharpenBtn = new UIButton(IKey.raw("Reset Sharpen"), (b) -> this.resetSharpen());
        clearSharpenKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearSharpenKeyframes());

        // --- Pixelate ---
        pixelateEnabled = this.createToggle(this.clip.pixelateEnabled, "Enable Pixelate");
        // Pixel size 1..100; its reset value of 8 and the Retro Gaming value of 6 both sit near
        // the low end.
        pixelSize = this.createTrackpad(this.clip.pixelSize, 1D, 100D, 1D, 0.5D, 5D, "Pixel Block Size");
        resetPixelateBtn = new UIButton(IKey.raw("Reset Pixelate"), (b) -> this.resetPixelate());
        clearPixelateKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearPixelateKeyframes());

        // --- Posterize ---
        posterizeEnabled = this.createToggle(this.clip.posterizeEnabled, "Enable Posterize");
        // At least 2 levels and up to 64, with a whole-step increment of 1.
        posterizeLevels = this.createTrackpad(this.clip.posterizeLevels, 2D, 64D, 1D, 1D, 4D, "Color Quantization Levels");
        resetPosterizeBtn = new UIButton(IKey.raw("Reset Posterize"), (b) -> this.resetPosterize());
        clearPosterizeKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearPosterizeKeyframes());

        // --- Noise ---
        noiseEnabled = this.createToggle(this.clip.noiseEnabled, "Enable Noise");
        noiseAmount = this.createTrackpad(this.clip.noiseAmount, 0D, 1D, 0.05D, 0.01D, 0.2D, "Noise Intensity");
        noiseSpeed = this.createTrackpad(this.clip.noiseSpeed, 0D, 10D, 0.1D, 0.01D, 1D, "Noise Speed");
        resetNoiseBtn = new UIButton(IKey.raw("Reset Noise"), (b) -> this.resetNoise());
        clearNoiseKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearNoiseKeyframes());

        // --- Invert ---
        invertEnabled = this.createToggle(this.clip.invertEnabled, "Enable Invert");
        invertStrength = this.createTrackpad(this.clip.invertStrength, 0D, 1D, 0.05D, 0.01D, 0.2D, "Inversion Strength (0 to 1)");
        resetInvertBtn = new UIButton(IKey.raw("Reset Invert"), (b) -> this.resetInvert());
        clearInvertKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearInvertKeyframes());

        // --- 3D LUT ---
        lutEnabled = this.createToggle(this.clip.lutEnabled, "Enable 3D LUT");
        // Opens the background dialog; clicks while a dialog is already open are ignored.
        loadLutBtn = new UIButton(IKey.raw("Load LUT (.cube)"), (b) -> this.openLutFileChooser());
        loadLutBtn.tooltip(IKey.raw("Open file dialog to load an external .cube 3D LUT"), Direction.BOTTOM);
        // Starts as 'LUT: None'. updateSelectedLutLabel replaces the text from the clip's title or
        // path.
        selectedLutLabel = new UILabel(IKey.raw("LUT: None"));
        lutIntensity = this.createTrackpad(this.clip.lutIntensity, 0D, 1D, 0.05D, 0.01D, 0.2D, "LUT Blend Intensity (0 to 1)");
        resetLutBtn = new UIButton(IKey.raw("Reset LUT"), (b) -> this.resetLut());
        resetLutBtn.tooltip(IKey.raw("Disable LUT and reset intensity to 1.0"), Direction.BOTTOM);
        // Unlike Reset LUT, this forgets the chosen file as well as disabling it.
        clearLutBtn = new UIButton(IKey.raw("Clear LUT"), (b) -> this.clearLut());
        clearLutBtn.tooltip(IKey.raw("Unload current LUT file from this clip"), Direction.BOTTOM);
        clearLutKfBtn = new UIButton(IKey.raw("Clear Keyframes"), (b) -> this.clearLutKeyframes());

        resetGradingBtn = new UIButton(IKey.raw("Reset Color Grading"), (b) -> this.resetColorGrading());
        resetGradingBtn.tooltip(IKey.raw("Reset global grading parameters to default values"), Direction.BOTTOM);

        clearGradingKfBtn = new UIButton(IKey.raw("Clear Grading Keyframes"), (b) -> this.clearGradingKeyframes());
        clearGradingKfBtn.tooltip(IKey.raw("Delete all keyframes on global color grading channels"), Direction.BOTTOM);

        // A full reset goes through a confirm overlay. Only Boolean.TRUE runs fullReset, so a null
        // or false answer does nothing.
        fullResetBtn = new UIButton(IKey.raw("RESET COLOR STUDIO"), (b) ->
        {
            // Confirmation overlay to prevent accidental full clip wipes
            UIConfirmOverlayPanel confirmPanel = new UIConfirmOverlayPanel(
                IKey.raw("Reset Color Studio"),
                IKey.raw("Reset all Color Studio settings for this clip?"),
                (confirmed) ->
                {
                    if (Boolean.TRUE.equals(confirmed))
                    {
                        System.out.println("[COLOR UI] Confirmed full reset for ColorAdjustmentClip");
                        this.fullReset();
                    }
                }
            );
            UIOverlay.addOverlay(this.getContext(), confirmPanel);
        });
        fullResetBtn.tooltip(IKey.raw("Reset all grading, wheels, mixer, selective, mask and effect values for this clip"), Direction.BOTTOM);

        // Each UIFilmKeyframes built here overrides clicks. A left click with Ctrl inside the
        // graph, on a sheet that has child sheets, returns false before super runs, so group rows
        // do not take that click. All other clicks go to super.
        this.keyframes = new UIKeyframeEditor((consumer) -> new UIFilmKeyframes(this.editor, consumer)
        {
            @Override
            public boolean subMouseClicked(UIContext context)
            {
                boolean isCtrl = Window.isCtrlPressed() && context.mouseButton == 0 && this.graphArea.isInside(context);

                if (isCtrl)
                {
                    // getSheet may return null when the Y position is outside any sheet; the click
                    // then goes to super as usual.
                    UIKeyframeSheet targetSheet = this.getDopeSheet().getSheet(context.mouseY);
                    if (targetSheet != null && !targetSheet.children.isEmpty())
                    {
                        return false;
                    }
                }
                return super.subMouseClicked(context);
            }
        });
        // Ruler drawing casts the editor to UIClipsPanel and the clip's parent to Clips, so both
        // must have those types whenever the ruler renders, or the casts throw ClassCastException.
        this.keyframes.view.rulerRenderer((ctx) -> UIReplaysEditor.renderRuler(ctx, this.keyframes.view, (UIClipsPanel) this.editor, (Clips) this.clip.getParent(), this.clip.tick.get()));
        // The duration is read through a supplier each time, so a change to the clip's length
        // shows without rebuilding the view.
        this.keyframes.view.duration(() -> this.clip.duration.get());
        this.keyframes.setUndoId("color_adjustment_keyframes");

        this.editKeyframes = new UIButton(UIKeys.CAMERA_PANELS_EDIT_KEYFRAMES, (b) ->
        {
            // Embeds the keyframe editor into the clips editor, then resets the view and clears
            // the graph selection, so it always opens with a fresh view and nothing selected.
            this.editor.embedView(this.keyframes);
            this.keyframes.view.resetView();
            this.keyframes.view.getGraph().clearSelection();
        });
        // The FORMS_EDIT key clicks this button, so the shortcut takes the same path as a mouse
        // click.
        this.editKeyframes.keys().register(Keys.FORMS_EDIT, () -> this.editKeyframes.clickItself());
    }

    @Override
    protected void registerPanels()
    {
        // Sections are added in this order, which is the order the panel shows them.
        super.registerPanels();

        // BASIC CORRECTION
        this.panels.add(this.section(IKey.raw("Basic Correction"),
            UI.labelRow(IKey.raw("Exposure"), 60, this.exposure),
            UI.labelRow(IKey.raw("Contrast"), 60, this.contrast),
            UI.labelRow(IKey.raw("Brightness"), 60, this.brightness),
            UI.labelRow(IKey.raw("Saturation"), 60, this.saturation),
            UI.labelRow(IKey.raw("Temperature"), 60, this.temperature),
            UI.labelRow(IKey.raw("Tint"), 60, this.tint),
            UI.labelRow(IKey.raw("Vibrance"), 60, this.vibrance),
            UI.labelRow(IKey.raw("Hue"), 60, this.hue),
            UI.row(this.resetBasicBtn, this.clearBasicKfBtn)
        ));

        // PRESETS & CREATIVE LOOKS
        this.panels.add(this.section(IKey.raw("Creative (Looks & Presets)"),
            UI.labelRow(IKey.raw("Preset Look"), 60, this.presetSelector),
            UI.labelRow(IKey.raw("Intensity"), 60, this.presetIntensity),
            UI.row(this.applyPresetBtn, this.customizePresetBtn),
            UI.row(this.resetPresetBtn, this.clearPresetKfBtn)
        ));

        // COLOR WHEELS
        this.panels.add(this.section(IKey.raw("Color Wheels"),
            this.liftWheel,
            UI.labelRow(IKey.raw("Lift Y"), 60, this.liftY),
            this.gammaWheel,
            UI.labelRow(IKey.raw("Gamma Y"), 60, this.gammaY),
            this.gainWheel,
            UI.labelRow(IKey.raw("Gain Y"), 60, this.gainY),
            UI.row(this.resetWheelsBtn, this.clearWheelsKfBtn)
        ));

        // COLOR MIXER
        this.panels.add(this.section(IKey.raw("Color Mixer"),
            UI.labelRow(IKey.raw("Color"), 60, this.mixerSelector),
            UI.labelRow(IKey.raw("Hue Shift"), 60, this.mixerHueTrackpad),
            UI.labelRow(IKey.raw("Saturation"), 60, this.mixerSatTrackpad),
            UI.labelRow(IKey.raw("Lightness"), 60, this.mixerLightTrackpad),
            UI.row(this.resetMixerRange, this.resetAllMixer),
            this.clearMixerKfBtn
        ));

        // SELECTIVE COLOR / HSL SECONDARY
        this.panels.add(this.section(IKey.raw("Selective Color / HSL Secondary"),
            this.selectiveEnabled,
            UI.labelRow(IKey.raw("Hue"), 60, this.selectiveHue),
            UI.labelRow(IKey.raw("Range"), 60, this.selectiveRange),
            UI.labelRow(IKey.raw("Sat Min"), 60, this.selectiveSatMin),
            UI.labelRow(IKey.raw("Lum Min"), 60, this.selectiveLumMin),
            UI.labelRow(IKey.raw("Lum Max"), 60, this.selectiveLumMax),
            UI.labelRow(IKey.raw("Softness"), 60, this.selectiveSoftness),
            this.pickColorBtn,
            UI.row(this.resetSelectiveBtn, this.clearSelectiveKfBtn)
        ));

        // 3D LUT
        this.panels.add(this.section(IKey.raw("3D LUT"),
            this.lutEnabled,
            this.selectedLutLabel,
            this.loadLutBtn,
            UI.labelRow(IKey.raw("Intensity"), 60, this.lutIntensity),
            UI.row(this.resetLutBtn, this.clearLutBtn),
            this.clearLutKfBtn
        ));

        // MASK
        this.rowMaskPos = UI.row(UI.labelRow(IKey.raw("Center X"), 60, this.maskPosX), UI.labelRow(IKey.raw("Center Y"), 60, this.maskPosY));
        // The mask rows are stored in fields before the section is built, so
        // updateMaskTypeVisibility can hide or show them later.
        this.rowMaskSize = UI.row(UI.labelRow(IKey.raw("Size X"), 60, this.maskSizeX), UI.labelRow(IKey.raw("Size Y"), 60, this.maskSizeY));
        this.rowMaskRot = UI.labelRow(IKey.raw("Rotation"), 60, this.maskRotation);
        this.rowMaskFeather = UI.labelRow(IKey.raw("Feather"), 60, this.maskFeather);

        this.panels.add(this.section(IKey.raw("Mask"),
            this.maskEnabled,
            UI.labelRow(IKey.raw("Shape"), 60, this.maskTypeSelector),
            this.rowMaskPos,
            this.rowMaskSize,
            this.rowMaskRot,
            this.rowMaskFeather,
            UI.labelRow(IKey.raw("Opacity"), 60, this.maskOpacity),
            this.maskInvert,
            UI.row(this.resetMaskBtn, this.clearMaskKfBtn)
        ));

        // VISUAL EFFECTS
        UISection blurSec = this.section(IKey.raw("Gaussian Blur"),
            this.blurEnabled,
            UI.labelRow(IKey.raw("Strength"), 60, this.blurStrength),
            UI.labelRow(IKey.raw("Radius"), 60, this.blurRadius),
            UI.labelRow(IKey.raw("Quality"), 60, this.blurQuality),
            UI.row(this.resetBlurBtn, this.clearBlurKfBtn)
        );
        // Every effect subsection starts collapsed; only the outer Visual Effects section shows
        // its reset buttons.
        blurSec.setExpanded(false);

        UISection tiltShiftSec = this.section(IKey.raw("Tilt-Shift Blur"),
            this.tiltShiftEnabled,
            UI.labelRow(IKey.raw("Amount"), 60, this.tiltShiftAmount),
            UI.labelRow(IKey.raw("Center X"), 60, this.tiltShiftPosX),
            UI.labelRow(IKey.raw("Center Y"), 60, this.tiltShiftPosY),
            UI.labelRow(IKey.raw("Width"), 60, this.tiltShiftWidth),
            UI.labelRow(IKey.raw("Falloff"), 60, this.tiltShiftFalloff),
            UI.labelRow(IKey.raw("Angle"), 60, this.tiltShiftAngle),
            UI.row(this.resetTiltShiftBtn, this.clearTiltShiftKfBtn)
        );
        tiltShiftSec.setExpanded(false);

        UISection glitchSec = this.section(IKey.raw("Glitch"),
            this.glitchEnabled,
            UI.labelRow(IKey.raw("Intensity"), 60, this.glitchIntensity),
            UI.labelRow(IKey.raw("Speed"), 60, this.glitchSpeed),
            UI.labelRow(IKey.raw("RGB Split"), 60, this.glitchRgbSplit),
            UI.labelRow(IKey.raw("Tearing"), 60, this.glitchTearing),
            UI.labelRow(IKey.raw("Block Size"), 60, this.glitchBlock),
            UI.labelRow(IKey.raw("Scanlines"), 60, this.glitchScanlines),
            UI.row(this.resetGlitchBtn, this.clearGlitchKfBtn)
        );
        glitchSec.setExpanded(false);

        UISection vhsSec = this.section(IKey.raw("VHS Tape"),
            this.vhsEnabled,
            UI.labelRow(IKey.raw("Intensity"), 60, this.vhsIntensity),
            UI.labelRow(IKey.raw("Distortion"), 60, this.vhsTapeDistortion),
            UI.labelRow(IKey.raw("Static Noise"), 60, this.vhsStaticNoise),
            UI.labelRow(IKey.raw("Scanlines"), 60, this.vhsScanlines),
            UI.labelRow(IKey.raw("RGB Split"), 60, this.vhsRgbSplit),
            UI.labelRow(IKey.raw("Jitter"), 60, this.vhsJitter),
            UI.row(this.resetVhsBtn, this.clearVhsKfBtn)
        );
        vhsSec.setExpanded(false);

        UISection pixelateSec = this.section(IKey.raw("Pixelate"),
            this.pixelateEnabled,
            UI.labelRow(IKey.raw("Pixel Size"), 60, this.pixelSize),
            UI.row(this.resetPixelateBtn, this.clearPixelateKfBtn)
        );
        pixelateSec.setExpanded(false);

        UISection posterizeSec = this.section(IKey.raw("Posterize"),
            this.posterizeEnabled,
            UI.labelRow(IKey.raw("Levels"), 60, this.posterizeLevels),
            UI.row(this.resetPosterizeBtn, this.clearPosterizeKfBtn)
        );
        posterizeSec.setExpanded(false);

        UISection invertSec = this.section(IKey.raw("Invert"),
            this.invertEnabled,
            UI.labelRow(IKey.raw("Strength"), 60, this.invertStrength),
            UI.row(this.resetInvertBtn, this.clearInvertKfBtn)
        );
        invertSec.setExpanded(false);

        UISection chromaSec = this.section(IKey.raw("Chromatic Aberration"),
            this.chromaEnabled,
            UI.labelRow(IKey.raw("Amount"), 60, this.chromaAmount),
            UI.labelRow(IKey.raw("Direction"), 60, this.chromaDirection),
            this.chromaRadial,
            UI.row(this.resetChromaBtn, this.clearChromaKfBtn)
        );
        chromaSec.setExpanded(false);

        UISection grainSec = this.section(IKey.raw("Film Grain"),
            this.grainEnabled,
            UI.labelRow(IKey.raw("Intensity"), 60, this.grainIntensity),
            UI.labelRow(IKey.raw("Size"), 60, this.grainSize),
            UI.labelRow(IKey.raw("Speed"), 60, this.grainSpeed),
            UI.row(this.resetGrainBtn, this.clearGrainKfBtn)
        );
        grainSec.setExpanded(false);

        UISection sharpenSec = this.section(IKey.raw("Sharpen"),
            this.sharpenEnabled,
            UI.labelRow(IKey.raw("Amount"), 60, this.sharpenAmount),
            UI.row(this.resetSharpenBtn, this.clearSharpenKfBtn)
        );
        sharpenSec.setExpanded(false);

        UISection noiseSec = this.section(IKey.raw("Noise"),
            this.noiseEnabled,
            UI.labelRow(IKey.raw("Amount"), 60, this.noiseAmount),
            UI.labelRow(IKey.raw("Speed"), 60, this.noiseSpeed),
            UI.row(this.resetNoiseBtn, this.clearNoiseKfBtn)
        );
        noiseSec.setExpanded(false);

        UISection bloomSec = this.section(IKey.raw("Bloom / Glow"),
            this.bloomEnabled,
            UI.labelRow(IKey.raw("Intensity"), 60, this.bloomIntensity),
            UI.labelRow(IKey.raw("Threshold"), 60, this.bloomThreshold),
            UI.labelRow(IKey.raw("Radius"), 60, this.bloomRadius),
            UI.row(this.resetBloomBtn, this.clearBloomKfBtn)
        );
        bloomSec.setExpanded(false);

        UISection vignetteSec = this.section(IKey.raw("Vignette"),
            this.vignetteEnabled,
            UI.labelRow(IKey.raw("Intensity"), 60, this.vignetteIntensity),
            UI.labelRow(IKey.raw("Radius"), 60, this.vignetteRadius),
            UI.labelRow(IKey.raw("Softness"), 60, this.vignetteSoftness),
            UI.row(this.resetVignetteBtn, this.clearVignetteKfBtn)
        );
        vignetteSec.setExpanded(false);

        // Nests the thirteen effect subsections under one heading. Their order here differs from
        // resetAllEffects, which does not matter because each reset is independent.
        this.panels.add(this.section(IKey.raw("Visual Effects"),
            UI.row(this.resetAllEffectsBtn, this.clearAllEffectsKfBtn),
            blurSec,
            tiltShiftSec,
            glitchSec,
            vhsSec,
            pixelateSec,
            posterizeSec,
            invertSec,
            chromaSec,
            grainSec,
            sharpenSec,
            noiseSec,
            bloomSec,
            vignetteSec
        ));

        // KEYFRAMES
        this.panels.add(this.section(UIKeys.CAMERA_PANELS_KEYFRAMES, this.editKeyframes));

        // FULL RESET
        this.panels.add(this.section(IKey.raw("Full Reset"), this.fullResetBtn));
    }

    /**
     * Builds a dope-sheet row for one clip channel. The seed supplier reads the clip's current
     * base value as a double, and section places the row under its header.
     */
    private UIKeyframeSheet createSheet(String id, IKey title, int color, KeyframeChannel<Double> channel, ValueFloat baseProperty, UIKeyframeSheet.Section section)
    {
        UIKeyframeSheet sheet = new UIKeyframeSheet(id, title, color, channel, null).seed(() -> (double) baseProperty.get());
        sheet.section = section;
        return sheet;
    }

    /**
     * Same as createSheet, but the row is attached to a group row through setParent; that parent
     * link is what gives a group its children for the Ctrl-click check.
     */
    private UIKeyframeSheet createChildSheet(String id, IKey title, int color, KeyframeChannel<Double> channel, ValueFloat baseProperty, UIKeyframeSheet parent, UIKeyframeSheet.Section section)
    {
        UIKeyframeSheet sheet = new UIKeyframeSheet(id, title, color, channel, null).seed(() -> (double) baseProperty.get());
        sheet.setParent(parent);
        sheet.section = section;
        return sheet;
    }

    /**
     * Group rows carry no clip data. Each gets a fresh empty DOUBLE channel built from the id and
     * a seed of 0, and serves only as a parent for child rows. Since every fillData creates a new
     * channel, nothing placed on it carries over to the next rebuild.
     */
    private UIKeyframeSheet createGroupSheet(String id, IKey title, int color, UIKeyframeSheet.Section section)
    {
        KeyframeChannel<Double> dummy = new KeyframeChannel<>(id, KeyframeFactories.DOUBLE);
        UIKeyframeSheet sheet = new UIKeyframeSheet(id, title, color, dummy, null);
        sheet.section = section;
        sheet.seed(() -> 0.0D);
        return sheet;
    }

    @Override
    public void fillData()
    {
        // Resyncs all widgets, then rebuilds the whole dope sheet from scratch. Every sheet is
        // removed and added again in a fixed order, so only the fold state is kept between calls.
        super.fillData();
        this.updateDuration(this.clip.duration.get());
        this.updateSelectedLutLabel();
        this.updateMaskTypeVisibility();

        // Only indices 0 to PRESET_NAMES.length - 1 move the selector. The -1 written by
        // resetPreset leaves it where it was.
        if (this.presetSelector != null && this.clip.appliedPreset.get() >= 0 && this.clip.appliedPreset.get() < PRESET_NAMES.length)
        {
            this.presetSelector.setValue(this.clip.appliedPreset.get());
        }

        // Removing every sheet first keeps repeated fillData calls from stacking duplicate rows.
        this.keyframes.view.removeAllSheets();

        if (this.keyframeFolds == null)
        {
            this.keyframeFolds = new FoldState<>();
            // Five sections are set expanded at first; mixer, selective and mask are not set here.
            this.keyframeFolds.set("section_grading", true);
            this.keyframeFolds.set("section_wheels", true);
            this.keyframeFolds.set("section_presets", true);
            this.keyframeFolds.set("section_lut", true);
            this.keyframeFolds.set("section_effects", true);
        }
        // The same FoldState object is passed on every call, so folds the user toggles persist
        // across rebuilds.
        this.keyframes.view.getDopeSheet().setExpanded(this.keyframeFolds);

        // 1. Sections (Hierarchical headers)
        UIKeyframeSheet.Section secGrading = new UIKeyframeSheet.Section("section_grading", IKey.raw("COLOR GRADING"), Icons.COLOR, 0xFFF1C40F);
        // Section ids match the keys set in keyframeFolds, which is how the stored fold state
        // finds each header.
        UIKeyframeSheet.Section secPresets = new UIKeyframeSheet.Section("section_presets", IKey.raw("PRESETS"), Icons.SAVED, 0xFF1ABC9C);
        UIKeyframeSheet.Section secWheels = new UIKeyframeSheet.Section("section_wheels", IKey.raw("COLOR WHEELS"), Icons.SPHERE, 0xFFE67E22);
        UIKeyframeSheet.Section secMixer = new UIKeyframeSheet.Section("section_mixer", IKey.raw("COLOR MIXER"), Icons.FILTER, 0xFF9B59B6);
        UIKeyframeSheet.Section secSelective = new UIKeyframeSheet.Section("section_selective", IKey.raw("SELECTIVE COLOR"), Icons.SEARCH, 0xFF2ECC71);
        UIKeyframeSheet.Section secMask = new UIKeyframeSheet.Section("section_mask", IKey.raw("MASK"), Icons.SHAPES, 0xFF3498DB);
        UIKeyframeSheet.Section secLut = new UIKeyframeSheet.Section("section_lut", IKey.raw("3D LUT"), Icons.IMAGE, 0xFFE67E22);
        UIKeyframeSheet.Section secEffects = new UIKeyframeSheet.Section("section_effects", IKey.raw("EFFECTS"), Icons.FIVE_STAR, 0xFFE74C3C);

        // 2. Main basic sheets
        this.keyframes.view.addSheet(this.createSheet(this.clip.exposureChannel.getId(), IKey.raw("Exposure"), 0xFF4059, this.clip.exposureChannel, this.clip.exposure, secGrading));
        // Sheet ids are the channel ids, so rows stay distinct as long as the clip's channel ids
        // are distinct.
        this.keyframes.view.addSheet(this.createSheet(this.clip.brightnessChannel.getId(), IKey.raw("Brightness"), 0xFFFF33, this.clip.brightnessChannel, this.clip.brightness, secGrading));
        this.keyframes.view.addSheet(this.createSheet(this.clip.contrastChannel.getId(), IKey.raw("Contrast"), 0x59D940, this.clip.contrastChannel, this.clip.contrast, secGrading));
        this.keyframes.view.addSheet(this.createSheet(this.clip.saturationChannel.getId(), IKey.raw("Saturation"), 0x33FFFF, this.clip.saturationChannel, this.clip.saturation, secGrading));
        this.keyframes.view.addSheet(this.createSheet(this.clip.hueChannel.getId(), IKey.raw("Hue"), 0xFF66FF, this.clip.hueChannel, this.clip.hue, secGrading));
        this.keyframes.view.addSheet(this.createSheet(this.clip.temperatureChannel.getId(), IKey.raw("Temperature"), 0xFFE67E22, this.clip.temperatureChannel, this.clip.temperature, secGrading));
        this.keyframes.view.addSheet(this.createSheet(this.clip.tintChannel.getId(), IKey.raw("Tint"), 0xFFE91E63, this.clip.tintChannel, this.clip.tint, secGrading));
        this.keyframes.view.addSheet(this.createSheet(this.clip.vibranceChannel.getId(), IKey.raw("Vibrance"), 0xFF9B59B6, this.clip.vibranceChannel, this.clip.vibrance, secGrading));
        // Preset intensity sits under its own section, apart from the grading values the preset
        // writes.
        this.keyframes.view.addSheet(this.createSheet(this.clip.presetIntensityChannel.getId(), IKey.raw("Preset Intensity"), 0xFF1ABC9C, this.clip.presetIntensityChannel, this.clip.presetIntensity, secPresets));

        // Wheels
        this.keyframes.view.addSheet(this.createSheet(this.clip.liftRChannel.getId(), IKey.raw("Lift R"), 0xFFE74C3C, this.clip.liftRChannel, this.clip.liftR, secWheels));
        // Wheel rows are flat rather than grouped: twelve rows, R, G, B and Y for lift, gamma and
        // gain.
        this.keyframes.view.addSheet(this.createSheet(this.clip.liftGChannel.getId(), IKey.raw("Lift G"), 0xFF2ECC71, this.clip.liftGChannel, this.clip.liftG, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.liftBChannel.getId(), IKey.raw("Lift B"), 0xFF3498DB, this.clip.liftBChannel, this.clip.liftB, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.liftYChannel.getId(), IKey.raw("Lift Y"), 0xFF95A5A6, this.clip.liftYChannel, this.clip.liftY, secWheels));

        this.keyframes.view.addSheet(this.createSheet(this.clip.gammaRChannel.getId(), IKey.raw("Gamma R"), 0xFFE74C3C, this.clip.gammaRChannel, this.clip.gammaR, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.gammaGChannel.getId(), IKey.raw("Gamma G"), 0xFF2ECC71, this.clip.gammaGChannel, this.clip.gammaG, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.gammaBChannel.getId(), IKey.raw("Gamma B"), 0xFF3498DB, this.clip.gammaBChannel, this.clip.gammaB, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.gammaYChannel.getId(), IKey.raw("Gamma Y"), 0xFFF1C40F, this.clip.gammaYChannel, this.clip.gammaY, secWheels));

        this.keyframes.view.addSheet(this.createSheet(this.clip.gainRChannel.getId(), IKey.raw("Gain R"), 0xFFE74C3C, this.clip.gainRChannel, this.clip.gainR, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.gainGChannel.getId(), IKey.raw("Gain G"), 0xFF2ECC71, this.clip.gainGChannel, this.clip.gainG, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.gainBChannel.getId(), IKey.raw("Gain B"), 0xFF3498DB, this.clip.gainBChannel, this.clip.gainB, secWheels));
        this.keyframes.view.addSheet(this.createSheet(this.clip.gainYChannel.getId(), IKey.raw("Gain Y"), 0xFFECF0F1, this.clip.gainYChannel, this.clip.gainY, secWheels));

        // Mixer (one group sheet per color range with its channels as children)
        for (int i = 0; i < ColorAdjustmentClip.MIXER_NAMES.length; i++)
        {
            // One group row per mixer range, with hue, saturation and lightness rows as its
            // children, all in the range's color.
            String name = ColorAdjustmentClip.MIXER_NAMES[i];
            String label = name.substring(0, 1).toUpperCase() + name.substring(1);
            int color = MIXER_KEYFRAME_COLORS[i];

            // The group id is built from the range name: a name n gives mixer_group_n.
            UIKeyframeSheet group = this.createGroupSheet("mixer_group_" + name, IKey.raw(label), color, secMixer);
            // Each group is added before its children, so the children follow it in the sheet
            // list.
            this.keyframes.view.addSheet(group);

            this.keyframes.view.addSheet(this.createChildSheet(this.clip.mixerHueChannel[i].getId(), IKey.raw("Hue"), color, this.clip.mixerHueChannel[i], this.clip.mixerHue[i], group, secMixer));
            this.keyframes.view.addSheet(this.createChildSheet(this.clip.mixerSatChannel[i].getId(), IKey.raw("Saturation"), color, this.clip.mixerSatChannel[i], this.clip.mixerSat[i], group, secMixer));
            this.keyframes.view.addSheet(this.createChildSheet(this.clip.mixerLightChannel[i].getId(), IKey.raw("Lightness"), color, this.clip.mixerLightChannel[i], this.clip.mixerLight[i], group, secMixer));
        }

        // Selective Color
        this.keyframes.view.addSheet(this.createSheet(this.clip.selectiveHueChannel.getId(), IKey.raw("Hue"), 0xFFE67E22, this.clip.selectiveHueChannel, this.clip.selectiveHue, secSelective));
        this.keyframes.view.addSheet(this.createSheet(this.clip.selectiveRangeChannel.getId(), IKey.raw("Range"), 0xFFF39C12, this.clip.selectiveRangeChannel, this.clip.selectiveRange, secSelective));
        this.keyframes.view.addSheet(this.createSheet(this.clip.selectiveSatMinChannel.getId(), IKey.raw("Saturation Minimum"), 0xFF2ECC71, this.clip.selectiveSatMinChannel, this.clip.selectiveSatMin, secSelective));
        this.keyframes.view.addSheet(this.createSheet(this.clip.selectiveLumMinChannel.getId(), IKey.raw("Luminance Minimum"), 0xFF95A5A6, this.clip.selectiveLumMinChannel, this.clip.selectiveLumMin, secSelective));
        this.keyframes.view.addSheet(this.createSheet(this.clip.selectiveLumMaxChannel.getId(), IKey.raw("Luminance Maximum"), 0xFFECF0F1, this.clip.selectiveLumMaxChannel, this.clip.selectiveLumMax, secSelective));
        this.keyframes.view.addSheet(this.createSheet(this.clip.selectiveSoftnessChannel.getId(), IKey.raw("Softness"), 0xFF1ABC9C, this.clip.selectiveSoftnessChannel, this.clip.selectiveSoftness, secSelective));

        // Masking
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskPosXChannel.getId(), IKey.raw("Position X"), 0xFF34495E, this.clip.maskPosXChannel, this.clip.maskPosX, secMask));
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskPosYChannel.getId(), IKey.raw("Position Y"), 0xFF34495E, this.clip.maskPosYChannel, this.clip.maskPosY, secMask));
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskSizeXChannel.getId(), IKey.raw("Size X"), 0xFF16A085, this.clip.maskSizeXChannel, this.clip.maskSizeX, secMask));
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskSizeYChannel.getId(), IKey.raw("Size Y"), 0xFF16A085, this.clip.maskSizeYChannel, this.clip.maskSizeY, secMask));
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskRotationChannel.getId(), IKey.raw("Rotation"), 0xFF8E44AD, this.clip.maskRotationChannel, this.clip.maskRotation, secMask));
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskFeatherChannel.getId(), IKey.raw("Feather"), 0xFFD35400, this.clip.maskFeatherChannel, this.clip.maskFeather, secMask));
        this.keyframes.view.addSheet(this.createSheet(this.clip.maskOpacityChannel.getId(), IKey.raw("Opacity"), 0xFF7F8C8D, this.clip.maskOpacityChannel, this.clip.maskOpacity, secMask));

        // Effects hierarchical group folds
        // Blur
        UIKeyframeSheet groupBlur = this.createGroupSheet("group_effect_blur", IKey.raw("Blur"), 0xFF3498DB, secEffects);
        // Effect groups use fixed ids of the form group_effect_<name>, each added before its child
        // rows.
        this.keyframes.view.addSheet(groupBlur);
        // Only keyframed parameters get child rows; toggles and blur quality have none.
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.blurStrengthChannel.getId(), IKey.raw("Strength"), 0xFF3498DB, this.clip.blurStrengthChannel, this.clip.blurStrength, groupBlur, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.blurRadiusChannel.getId(), IKey.raw("Radius"), 0xFF2980B9, this.clip.blurRadiusChannel, this.clip.blurRadius, groupBlur, secEffects));

        // Tilt-Shift
        UIKeyframeSheet groupTiltShift = this.createGroupSheet("group_effect_tilt_shift", IKey.raw("Tilt-Shift"), 0xFF1ABC9C, secEffects);
        this.keyframes.view.addSheet(groupTiltShift);
        // Six tilt-shift rows, matching the six channels that clearTiltShiftKeyframes removes.
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.tiltShiftAmountChannel.getId(), IKey.raw("Amount"), 0xFF1ABC9C, this.clip.tiltShiftAmountChannel, this.clip.tiltShiftAmount, groupTiltShift, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.tiltShiftPosXChannel.getId(), IKey.raw("Position X"), 0xFF16A085, this.clip.tiltShiftPosXChannel, this.clip.tiltShiftPosX, groupTiltShift, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.tiltShiftPosYChannel.getId(), IKey.raw("Position Y"), 0xFF16A085, this.clip.tiltShiftPosYChannel, this.clip.tiltShiftPosY, groupTiltShift, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.tiltShiftWidthChannel.getId(), IKey.raw("Width"), 0xFF2ECC71, this.clip.tiltShiftWidthChannel, this.clip.tiltShiftWidth, groupTiltShift, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.tiltShiftFalloffChannel.getId(), IKey.raw("Falloff"), 0xFF27AE60, this.clip.tiltShiftFalloffChannel, this.clip.tiltShiftFalloff, groupTiltShift, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.tiltShiftAngleChannel.getId(), IKey.raw("Angle"), 0xFF34495E, this.clip.tiltShiftAngleChannel, this.clip.tiltShiftAngle, groupTiltShift, secEffects));

        // Glitch
        UIKeyframeSheet groupGlitch = this.createGroupSheet("group_effect_glitch", IKey.raw("Glitch"), 0xFFE74C3C, secEffects);
        this.keyframes.view.addSheet(groupGlitch);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.glitchIntensityChannel.getId(), IKey.raw("Intensity"), 0xFFE74C3C, this.clip.glitchIntensityChannel, this.clip.glitchIntensity, groupGlitch, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.glitchSpeedChannel.getId(), IKey.raw("Speed"), 0xFFC0392B, this.clip.glitchSpeedChannel, this.clip.glitchSpeed, groupGlitch, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.glitchRgbSplitChannel.getId(), IKey.raw("RGB Split"), 0xFFE67E22, this.clip.glitchRgbSplitChannel, this.clip.glitchRgbSplit, groupGlitch, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.glitchTearingChannel.getId(), IKey.raw("Tear"), 0xFFD35400, this.clip.glitchTearingChannel, this.clip.glitchTearing, groupGlitch, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.glitchBlockChannel.getId(), IKey.raw("Block Size"), 0xFFF39C12, this.clip.glitchBlockChannel, this.clip.glitchBlock, groupGlitch, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.glitchScanlinesChannel.getId(), IKey.raw("Scanlines"), 0xFFF1C40F, this.clip.glitchScanlinesChannel, this.clip.glitchScanlines, groupGlitch, secEffects));

        // VHS
        UIKeyframeSheet groupVhs = this.createGroupSheet("group_effect_vhs", IKey.raw("VHS"), 0xFF9B59B6, secEffects);
        this.keyframes.view.addSheet(groupVhs);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vhsTapeDistortionChannel.getId(), IKey.raw("Distortion"), 0xFF9B59B6, this.clip.vhsTapeDistortionChannel, this.clip.vhsTapeDistortion, groupVhs, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vhsStaticNoiseChannel.getId(), IKey.raw("Noise"), 0xFF8E44AD, this.clip.vhsStaticNoiseChannel, this.clip.vhsStaticNoise, groupVhs, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vhsScanlinesChannel.getId(), IKey.raw("Scanlines"), 0xFF2C3E50, this.clip.vhsScanlinesChannel, this.clip.vhsScanlines, groupVhs, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vhsRgbSplitChannel.getId(), IKey.raw("RGB Split"), 0xFFE67E22, this.clip.vhsRgbSplitChannel, this.clip.vhsRgbSplit, groupVhs, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vhsJitterChannel.getId(), IKey.raw("Jitter"), 0xFFE74C3C, this.clip.vhsJitterChannel, this.clip.vhsJitter, groupVhs, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vhsIntensityChannel.getId(), IKey.raw("Intensity"), 0xFF95A5A6, this.clip.vhsIntensityChannel, this.clip.vhsIntensity, groupVhs, secEffects));

        // Chromatic Aberration
        UIKeyframeSheet groupChroma = this.createGroupSheet("group_effect_chroma", IKey.raw("Chromatic Aberration"), 0xFFE74C3C, secEffects);
        this.keyframes.view.addSheet(groupChroma);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.chromaAmountChannel.getId(), IKey.raw("Amount"), 0xFFE74C3C, this.clip.chromaAmountChannel, this.clip.chromaAmount, groupChroma, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.chromaDirectionChannel.getId(), IKey.raw("Direction"), 0xFF3498DB, this.clip.chromaDirectionChannel, this.clip.chromaDirection, groupChroma, secEffects));

        // Grain
        UIKeyframeSheet groupGrain = this.createGroupSheet("group_effect_grain", IKey.raw("Film Grain"), 0xFF7F8C8D, secEffects);
        this.keyframes.view.addSheet(groupGrain);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.grainIntensityChannel.getId(), IKey.raw("Amount"), 0xFF7F8C8D, this.clip.grainIntensityChannel, this.clip.grainIntensity, groupGrain, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.grainSizeChannel.getId(), IKey.raw("Size"), 0xFF95A5A6, this.clip.grainSizeChannel, this.clip.grainSize, groupGrain, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.grainSpeedChannel.getId(), IKey.raw("Speed"), 0xFFBDC3C7, this.clip.grainSpeedChannel, this.clip.grainSpeed, groupGrain, secEffects));

        // Vignette
        UIKeyframeSheet groupVignette = this.createGroupSheet("group_effect_vignette", IKey.raw("Vignette"), 0xFF2C3E50, secEffects);
        this.keyframes.view.addSheet(groupVignette);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vignetteIntensityChannel.getId(), IKey.raw("Amount"), 0xFF2C3E50, this.clip.vignetteIntensityChannel, this.clip.vignetteIntensity, groupVignette, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vignetteRadiusChannel.getId(), IKey.raw("Radius"), 0xFF34495E, this.clip.vignetteRadiusChannel, this.clip.vignetteRadius, groupVignette, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.vignetteSoftnessChannel.getId(), IKey.raw("Softness"), 0xFF7F8C8D, this.clip.vignetteSoftnessChannel, this.clip.vignetteSoftness, groupVignette, secEffects));

        // Bloom
        UIKeyframeSheet groupBloom = this.createGroupSheet("group_effect_bloom", IKey.raw("Bloom / Glow"), 0xFFF1C40F, secEffects);
        this.keyframes.view.addSheet(groupBloom);
        // Bloom rows list threshold first, unlike the panel, which shows intensity first.
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.bloomThresholdChannel.getId(), IKey.raw("Threshold"), 0xFFF1C40F, this.clip.bloomThresholdChannel, this.clip.bloomThreshold, groupBloom, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.bloomIntensityChannel.getId(), IKey.raw("Intensity"), 0xFFF39C12, this.clip.bloomIntensityChannel, this.clip.bloomIntensity, groupBloom, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.bloomRadiusChannel.getId(), IKey.raw("Radius"), 0xFFE67E22, this.clip.bloomRadiusChannel, this.clip.bloomRadius, groupBloom, secEffects));

        // Sharpen
        UIKeyframeSheet groupSharpen = this.createGroupSheet("group_effect_sharpen", IKey.raw("Sharpen"), 0xFF2ECC71, secEffects);
        this.keyframes.view.addSheet(groupSharpen);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.sharpenAmountChannel.getId(), IKey.raw("Amount"), 0xFF2ECC71, this.clip.sharpenAmountChannel, this.clip.sharpenAmount, groupSharpen, secEffects));

        // Pixelate
        UIKeyframeSheet groupPixelate = this.createGroupSheet("group_effect_pixelate", IKey.raw("Pixelate"), 0xFFE74C3C, secEffects);
        this.keyframes.view.addSheet(groupPixelate);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.pixelSizeChannel.getId(), IKey.raw("Pixel Size"), 0xFFE74C3C, this.clip.pixelSizeChannel, this.clip.pixelSize, groupPixelate, secEffects));

        // Posterize
        UIKeyframeSheet groupPosterize = this.createGroupSheet("group_effect_posterize", IKey.raw("Posterize"), 0xFF9B59B6, secEffects);
        this.keyframes.view.addSheet(groupPosterize);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.posterizeLevelsChannel.getId(), IKey.raw("Levels"), 0xFF9B59B6, this.clip.posterizeLevelsChannel, this.clip.posterizeLevels, groupPosterize, secEffects));

        // Noise
        UIKeyframeSheet groupNoise = this.createGroupSheet("group_effect_noise", IKey.raw("Noise"), 0xFF7F8C8D, secEffects);
        this.keyframes.view.addSheet(groupNoise);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.noiseAmountChannel.getId(), IKey.raw("Amount"), 0xFF7F8C8D, this.clip.noiseAmountChannel, this.clip.noiseAmount, groupNoise, secEffects));
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.noiseSpeedChannel.getId(), IKey.raw("Speed"), 0xFF95A5A6, this.clip.noiseSpeedChannel, this.clip.noiseSpeed, groupNoise, secEffects));

        // Invert
        UIKeyframeSheet groupInvert = this.createGroupSheet("group_effect_invert", IKey.raw("Invert"), 0xFFFFFFFF, secEffects);
        // Invert is a group with a single child, the same layout as sharpen, pixelate and
        // posterize.
        this.keyframes.view.addSheet(groupInvert);
        this.keyframes.view.addSheet(this.createChildSheet(this.clip.invertStrengthChannel.getId(), IKey.raw("Strength"), 0xFFFFFFFF, this.clip.invertStrengthChannel, this.clip.invertStrength, groupInvert, secEffects));

        // LUT Intensity
        this.keyframes.view.addSheet(this.createSheet(this.clip.lutIntensityChannel.getId(), IKey.raw("Intensity"), 0xFFE67E22, this.clip.lutIntensityChannel, this.clip.lutIntensity, secLut));
    }

    @Override
    public void applyUndoData(MapType data)
    {
        // Runs after super. If the saved data says the keyframe editor was embedded, it is
        // embedded again and its view reset.
        super.applyUndoData(data);

        // Matches the marker that collectUndoData writes below; any other value leaves the current
        // view as it is.
        if (data.getString("embed").equals("color_adjustment"))
        {
            this.editor.embedView(this.keyframes);
            this.keyframes.view.resetView();
        }
    }

    @Override
    public void collectUndoData(MapType data)
    {
        // hasParent shows whether the keyframe editor is currently attached, and only then is the
        // embed marker saved.
        super.collectUndoData(data);

        if (this.keyframes.hasParent())
        {
            data.putString("embed", "color_adjustment");
        }
    }

    /**
     * A temporary layer that acts as an eyedropper. It draws a swatch of the pixel under the
     * cursor and reports the pixel under a left click through the callback. It removes itself on
     * left click, right click or Escape.
     */
    public static class UIPickerOverlay extends UIElement
    {
        private final Consumer<Integer> callback;

        public UIPickerOverlay(Consumer<Integer> callback)
        {
            this.callback = callback;
        }

        @Override
        protected boolean subMouseClicked(UIContext context)
        {
            if (context.mouseButton == 0)
            {
                // The pixel is sampled before the overlay removes itself, and the callback runs
                // only after removal.
                int sampled = ColorStudioRenderer.sampleScreenPixel(context);
                this.removeFromParent();
                // A null callback still lets the click close the overlay; the sample is then
                // discarded.
                if (this.callback != null)
                {
                    this.callback.accept(sampled);
                }
                return true;
            }
            else if (context.mouseButton == 1)
            {
                // Right click cancels without calling the callback.
                this.removeFromParent();
                return true;
            }
            // Other mouse buttons are not consumed, so they fall through to whatever handles them
            // next.
            return false;
        }

        @Override
        protected boolean subKeyPressed(UIContext context)
        {
            // Escape cancels like a right click; other keys go to the default handling.
            if (context.isPressed(GLFW.GLFW_KEY_ESCAPE))
            {
                this.removeFromParent();
                return true;
            }
            return super.subKeyPressed(context);
        }

        @Override
        public void render(UIContext context)
        {
            // The crosshair cursor is requested on every frame while the overlay is shown.
            context.requestCursor(GLFW.GLFW_CROSSHAIR_CURSOR);
            // The pixel under the cursor is sampled every frame for the preview swatch.
            int sample = ColorStudioRenderer.sampleScreenPixel(context);
            // Example: with the mouse at (100, 50), the swatch spans (112, 62) to (128, 78) inside
            // a black border from (111, 61) to (129, 79).
            int x = context.mouseX + 12;
            int y = context.mouseY + 12;
            context.batcher.box(x - 1, y - 1, x + 17, y + 17, 0xFF000000);
            context.batcher.box(x, y, x + 16, y + 16, sample);
            // super.render runs after the swatch is drawn.
            super.render(context);
        }
    }
}
