/*
 * Grades small frames through the host's real frame path and checks the output channel by channel.
 * Before each test the film panel is opened with its cursor at tick 5, so clips made by clip() run
 * from tick 0 for 20 ticks and sit under the playhead unless moved. grade() uploads a frame as the
 * world's frame, runs the host's frame copy, whose tail runs the addon hook, and reads BBS's frame
 * texture back. After each test the screen is closed and the global settings are reset, so neither
 * carries into the next test.
 */
package com.example.bbsaddon.colorstudio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntBinaryOperator;

import com.example.bbsaddon.ColorStudioAddon;
import com.example.bbsaddon.TestHost;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.BBSModClient;
import mchorse.bbs_mod.camera.controller.PlayCameraController;
import mchorse.bbs_mod.client.BBSRendering;
import mchorse.bbs_mod.film.Film;
import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.framework.UIScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Job 14: colour clips under the playhead grade BBS's frame texture on the GPU, run through the
 * addon's mixin at the end of the host's frame copy. Frames are 16x16 RGBA, packed 0xRRGGBB.
 */
public class ColorStudioRendererTest
{
    private static final int SIZE = 16;
    /**
     * Every channel of every pixel is 0x40 (64), so exposure and invert results are easy to trace.
     */
    private static final IntBinaryOperator GREY = (x, y) -> 0x404040;
    /**
     * Red rises by 16 per column and green by 16 per row, with blue fixed at 0x80; across 16
     * columns red peaks at 240, so no channel overflows its byte.
     */
    private static final IntBinaryOperator GRADIENT = (x, y) -> (x * 16) << 16 | (y * 16) << 8 | 0x80;

    @TempDir
    Path dir;

    /**
     * Rebuilt in openFilm for each test; clip() adds its clips to this film.
     */
    private Film film;
    private UIFilmPanel panel;

    @BeforeEach
    public void openFilm()
    {
        TestHost.start();

        UIDashboard dashboard = new UIDashboard();

        this.film = new Film();
        this.panel = dashboard.getPanels().getPanel(UIFilmPanel.class);
        this.panel.fill(this.film);
        this.panel.setCursor(5);
        dashboard.getPanels().setPanel(this.panel);
        UIScreen.open(dashboard);
    }

    @AfterEach
    public void closeFilm()
    {
        UIScreen.open(null);
        ColorStudioSettings.reset();
    }

    /**
     * Creates a colour clip through the factory, 20 ticks long from tick 0 on the given layer, and
     * adds it to the film already in the panel, so it lies under the cursor at tick 5.
     */
    private ColorAdjustmentClip clip(int layer)
    {
        ColorAdjustmentClip clip = (ColorAdjustmentClip) BBSMod.getFactoryCameraClips().create(ColorStudioAddon.COLOR_ADJUSTMENT);

        clip.duration.set(20);
        clip.layer.set(layer);
        this.film.camera.addClip(clip);

        return clip;
    }

    /**
     * Hands the frame to the host as the world's frame, runs the host's frame copy (which runs the
     * addon's hook injected at its end) and reads BBS's frame texture back.
     */
    private int[] grade(IntBinaryOperator frame)
    {
        ByteBuffer pixels = BufferUtils.createByteBuffer(SIZE * SIZE * 4);

        for (int i = 0; i < SIZE * SIZE; i++)
        {
            // Row-major, with x = i % SIZE and y = i / SIZE; the readback below uses the same
            // index order, so comparisons need no row flip.
            int rgb = frame.applyAsInt(i % SIZE, i / SIZE);

            pixels.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) 255);
        }

        // The flip resets the position to 0 so the host reads the whole buffer; the same buffer is
        // then reused for the readback, which uses absolute gets.
        pixels.flip();
        BBSRendering.setWorldFrame(pixels, SIZE, SIZE);
        BBSRendering.onRenderBeforeScreen();

        BBSRendering.getTexture().bind();
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);

        int[] out = new int[SIZE * SIZE];

        for (int i = 0; i < out.length; i++)
        {
            out[i] = (pixels.get(i * 4) & 255) << 16 | (pixels.get(i * 4 + 1) & 255) << 8 | (pixels.get(i * 4 + 2) & 255);
        }

        return out;
    }

    private static int red(int rgb)
    {
        return rgb >> 16 & 255;
    }

    private static void assertNear(int expected, int actual)
    {
        // A channel may differ from the expected value by up to 2.
        assertEquals(expected, actual, 2, "channel");
    }

    /**
     * The ungraded frame, in the same index order that grade returns.
     */
    private int[] original(IntBinaryOperator frame)
    {
        int[] out = new int[SIZE * SIZE];

        for (int i = 0; i < out.length; i++)
        {
            out[i] = frame.applyAsInt(i % SIZE, i / SIZE);
        }

        return out;
    }

    @Test
    public void sampledHuesPickTheNearestMixerRange()
    {
        // For RGB (1, 0, 0.5), max is 1 and min is 0, so lightness is 0.5 and saturation 1; the
        // hue lands at 330 degrees, between magenta and red.
        float[] hsl = ColorStudioRenderer.rgbToHsl(1F, 0F, 0.5F);

        assertEquals(330F, hsl[0], 1e-3F);
        assertEquals(1F, hsl[1], 1e-6F);
        assertEquals(0.5F, hsl[2], 1e-6F);
        // 350 degrees maps to range 0 and 300 to range 7; a grey has zero saturation.
        assertEquals(0, ColorStudioRenderer.findClosestMixerRange(350F));
        assertEquals(7, ColorStudioRenderer.findClosestMixerRange(300F));
        assertEquals(0F, ColorStudioRenderer.rgbToHsl(0.4F, 0.4F, 0.4F)[1]);
    }

    @Test
    public void exposureSaturationAndInvert()
    {
        ColorAdjustmentClip clip = this.clip(0);

        clip.exposure.set(1F);
        // Exposure 1 doubles the grey, so 64 becomes about 128.
        assertNear(128, red(this.grade(GREY)[0]));

        clip.exposure.set(0F);
        clip.saturation.set(0F);
        // With saturation 0, the reddish 0xC83232 must come out with equal red, green and blue.
        int grey = this.grade((x, y) -> 0xC83232)[0];

        assertEquals(grey & 255, grey >> 8 & 255);
        assertEquals(grey & 255, red(grey));

        clip.saturation.set(1F);
        clip.invertEnabled.set(true);
        // Invert maps each channel c to 255 - c exactly, so every pixel must equal 0xFFFFFF minus
        // its original.
        int[] inverted = this.grade(GRADIENT);

        for (int i = 0; i < inverted.length; i++)
        {
            assertEquals(0xFFFFFF - this.original(GRADIENT)[i], inverted[i]);
        }
    }

    @Test
    public void identityLutLeavesTheFrame() throws IOException
    {
        // An identity cube with 2 points per axis: each row's output equals its grid corner, with
        // red varying fastest.
        Path lut = Files.writeString(this.dir.resolve("identity.cube"), "LUT_3D_SIZE 2\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n");
        ColorAdjustmentClip clip = this.clip(0);

        clip.lutEnabled.set(true);
        clip.lutPath.set(lut.toString());

        int[] graded = this.grade(GRADIENT);
        int[] original = this.original(GRADIENT);

        for (int i = 0; i < graded.length; i++)
        {
            // Sampling an identity LUT must return each channel within 2 of its input.
            assertNear(red(original[i]), red(graded[i]));
            assertNear(original[i] >> 8 & 255, graded[i] >> 8 & 255);
            assertNear(original[i] & 255, graded[i] & 255);
        }
    }

    @Test
    public void rectangleMaskKeepsTheOutside()
    {
        ColorAdjustmentClip clip = this.clip(0);

        clip.exposure.set(1F);
        clip.maskEnabled.set(true);
        // Mask type 1 with zero feather gives a hard edge. The corner pixel 0 must stay 0x404040,
        // while the centre pixel (8, 8) gets the doubled exposure, so the grade applies only
        // inside the shape.
        clip.maskType.set(1);
        clip.maskFeather.set(0F);

        int[] graded = this.grade(GREY);

        assertEquals(0x404040, graded[0]);
        assertNear(128, red(graded[8 * SIZE + 8]));
    }

    @Test
    public void pixelateChangesTheFrame()
    {
        // Pixelate at the clip's default size: pixel 0 must change from its original 0x000080 and
        // match pixel (1, 1), so both fall in one block.
        this.clip(0).pixelateEnabled.set(true);

        int[] graded = this.grade(GRADIENT);

        assertNotEquals(this.original(GRADIENT)[0], graded[0]);
        assertEquals(graded[0], graded[SIZE + 1]);
    }

    @Test
    public void onlyEnabledClipsUnderThePlayheadGrade()
    {
        // One clip starts at tick 10, after the cursor at 5, and the other is disabled. Both
        // invert, so an unchanged frame shows that neither ran.
        ColorAdjustmentClip later = this.clip(0);
        ColorAdjustmentClip disabled = this.clip(0);

        later.tick.set(10);
        later.invertEnabled.set(true);
        disabled.enabled.set(false);
        disabled.invertEnabled.set(true);

        assertArrayEquals(this.original(GREY), this.grade(GREY));
    }

    @Test
    public void envelopeFadesAndLayersOrder()
    {
        ColorAdjustmentClip fading = this.clip(0);

        fading.exposure.set(1F);
        fading.envelope.enabled.set(true);
        // With the envelope on, tick 5 of the 20-tick clip gets less than full strength: 64 rises
        // only to about 91 instead of 128.
        assertNear(91, red(this.grade(GREY)[0]));

        // The invert on layer 1 is added first but runs after the exposure on layer 0.
        this.film.camera.get().clear();
        this.clip(1).invertEnabled.set(true);
        this.clip(0).exposure.set(1F);
        // Exposure on layer 0 first doubles 64 to 128, and the invert on layer 1 then gives 255 -
        // 128 = 127. Inverting first would give 191 before the doubling, never 127.
        assertNear(127, red(this.grade(GREY)[0]));
    }

    @Test
    public void globalSettingsAreTheFirstPass()
    {
        // The global exposure of 1 runs before the clip's invert: 64 becomes 128, then 127.
        ColorStudioSettings.setExposure(1F);
        this.clip(0).invertEnabled.set(true);

        assertNear(127, red(this.grade(GREY)[0]));
    }

    @Test
    public void filmPlayingInTheWorldIsGraded()
    {
        // With no screen open, the clip under the playhead must come from the film playing in the
        // world instead of from the editor.
        UIScreen.open(null);
        this.clip(0).invertEnabled.set(true);

        // The play controller at tick 5 puts the clip under the playhead; the invert alone turns
        // 64 into 191.
        PlayCameraController controller = new PlayCameraController(this.film.camera);

        controller.getContext().ticks = 5;
        BBSModClient.getCameraController().add(controller);
        BBSModClient.getFilms().add(this.film);

        try
        {
            assertNear(191, red(this.grade(GREY)[0]));
        }
        finally
        {
            // Removed in finally, so a failed assertion leaves no controller or film playing for
            // later tests.
            BBSModClient.getCameraController().remove(controller);
            BBSModClient.getFilms().getControllers().clear();
        }
    }
}
