/*
 * Covers the colour clip as data. Values set on a clip built by the factory come back intact
 * through a film's save and load and through copy. Keyframed channels take precedence over the
 * static values they shadow, and applying the clip to a camera position changes nothing.
 */
package com.example.bbsaddon.colorstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.example.bbsaddon.ColorStudioAddon;
import com.example.bbsaddon.TestHost;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.camera.data.Position;
import mchorse.bbs_mod.film.Film;
import mchorse.bbs_mod.utils.clips.ClipContext;

import org.junit.jupiter.api.Test;

/**
 * Job 3: the colour clip in a film's camera timeline.
 */
public class ColorAdjustmentClipTest
{
    @Test
    public void valuesSurviveSaveLoadAndCopy()
    {
        TestHost.start();

        ColorAdjustmentClip clip = (ColorAdjustmentClip) BBSMod.getFactoryCameraClips().create(ColorStudioAddon.COLOR_ADJUSTMENT);

        clip.exposure.set(1.5F);
        clip.maskType.set(2);
        clip.blurEnabled.set(true);
        clip.lutPath.set("/luts/teal.cube");
        clip.mixerHue[7].set(20F);
        clip.saturationChannel.insert(0F, 0D);
        clip.saturationChannel.insert(10F, 2D);

        Film film = new Film();
        Film loaded = new Film();

        film.camera.addClip(clip);
        loaded.fromData(film.toData());

        // The reloaded clip and the copy must each be a distinct object carrying every value,
        // including one mixer array entry and a channel with two keyframes.
        for (ColorAdjustmentClip other : new ColorAdjustmentClip[] {(ColorAdjustmentClip) loaded.camera.get().get(0), (ColorAdjustmentClip) clip.copy()})
        {
            assertNotSame(clip, other);
            assertEquals(1.5F, other.exposure.get());
            assertEquals(2, other.maskType.get());
            assertEquals(true, other.blurEnabled.get());
            assertEquals("/luts/teal.cube", other.lutPath.get());
            assertEquals(20F, other.mixerHue[7].get());
            assertEquals(2, other.saturationChannel.getKeyframes().size());
        }
    }

    @Test
    public void keyframesOverrideTheStaticValue()
    {
        // No TestHost start here: the clip's getters work on a bare instance.
        ColorAdjustmentClip clip = new ColorAdjustmentClip();

        clip.saturation.set(3F);
        clip.saturationChannel.insert(0F, 0D);
        clip.saturationChannel.insert(10F, 2D);
        clip.exposure.set(0.5F);

        // With keyframes 0 at tick 0 and 2 at tick 10, tick 5 gives 1, and tick 40, past the last
        // keyframe, holds 2. The static saturation of 3 is ignored while the channel has
        // keyframes, and exposure without keyframes returns its static 0.5.
        assertEquals(1F, clip.getSaturation(5F), 1e-6F);
        assertEquals(2F, clip.getSaturation(40F), 1e-6F);
        assertEquals(0.5F, clip.getExposure(5F));

        clip.saturationChannel.removeAll();
        // Once the channel is empty the getter falls back to the static value of 3.
        assertEquals(3F, clip.getSaturation(5F));
    }

    @Test
    public void leavesTheCameraAlone()
    {
        Position position = new Position().set(1D, 2D, 3D, 40F, 5F, 60F);

        // The position was set to x 1, yaw 40 and fov 60, and the colour clip must leave those
        // values as they were.
        new ColorAdjustmentClip().apply(new ClipContext(), position);

        assertEquals(1D, position.x);
        assertEquals(40F, position.yaw);
        assertEquals(60F, position.fov);
    }
}
