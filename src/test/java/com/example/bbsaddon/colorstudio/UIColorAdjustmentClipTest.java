/*
 * Drives the colour clip's editor panel as a user would. A dashboard holding a film of one colour
 * clip is opened at 1280x720 and the clip is picked in the camera editor. Clicks, key presses and
 * trackpad edits then go through the dashboard's own input methods. Each test checks the clip's
 * stored values and the widgets after edits, resets, presets, a LUT load through an external file
 * dialog, the eyedropper and the embedded keyframe editor. After each test the screen is closed
 * and every window released.
 */
package com.example.bbsaddon.colorstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.example.bbsaddon.ColorStudioAddon;
import com.example.bbsaddon.TestHost;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.data.types.MapType;
import mchorse.bbs_mod.film.Film;
import mchorse.bbs_mod.graphics.window.Window;
import mchorse.bbs_mod.settings.values.base.BaseValue;
import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.UIScreen;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.UISection;
import mchorse.bbs_mod.ui.framework.elements.input.keyframes.UIKeyframeSheet;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIConfirmOverlayPanel;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIMessageOverlayPanel;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIOverlay;
import mchorse.bbs_mod.ui.framework.elements.overlay.UIOverlayPanel;
import mchorse.bbs_mod.ui.framework.elements.utils.Batcher2D;
import mchorse.bbs_mod.utils.keyframes.KeyframeChannel;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Jobs 4 to 13: the colour clip's panel, as the film panel's clips editor builds it for a clip
 * created by its registered id, driven through the menu as a user would.
 */
public class UIColorAdjustmentClipTest
{
    /**
     * The eight RGB rows of an identity cube with 2 points per axis, red varying fastest.
     */
    private static final String ROWS = "0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n";

    @TempDir
    Path dir;

    /**
     * Set by open() at the start of each test.
     */
    private UIDashboard dash;
    private UIFilmPanel films;
    private ColorAdjustmentClip clip;
    private UIColorAdjustmentClip panel;

    /**
     * Opens a dashboard with a film of one colour clip in the film panel, and picks the clip.
     */
    private void open()
    {
        TestHost.start();
        this.dash = new UIDashboard();
        this.films = this.dash.getPanels().getPanel(UIFilmPanel.class);
        this.dash.getPanels().setPanel(this.films);

        Film film = new Film();

        this.clip = this.create();
        film.camera.addClip(this.clip);
        this.films.fill(film);
        UIScreen.open(this.dash);
        // Sizing the dashboard lays out every element, so the area centres that click() uses are
        // real positions.
        this.dash.resize(1280, 720);
        // Picking the clip in the camera editor builds the panel under test, as the clips editor
        // does for a user.
        this.panel = (UIColorAdjustmentClip) this.films.cameraEditor.pickClip(this.clip);
    }

    private ColorAdjustmentClip create()
    {
        return (ColorAdjustmentClip) BBSMod.getFactoryCameraClips().create(ColorStudioAddon.COLOR_ADJUSTMENT);
    }

    private void click(UIElement element, int button)
    {
        // Presses and releases at the element's area centre through the dashboard, so the event is
        // routed down from the top as a real click would be.
        this.dash.mouseClicked(element.area.mx(), element.area.my(), button);
        this.dash.mouseReleased(element.area.mx(), element.area.my(), button);
    }

    private void click(UIElement element)
    {
        this.click(element, 0);
    }

    private void escape()
    {
        // Used below to dismiss the eyedropper and the LUT error message.
        this.dash.keyPressed(GLFW.GLFW_KEY_ESCAPE);
        this.dash.keyReleased(GLFW.GLFW_KEY_ESCAPE);
    }

    private UIOverlayPanel lastOverlay()
    {
        List<UIOverlayPanel> panels = UIOverlay.getPanels(this.dash);

        // The topmost overlay is the last in the list; the result is null when no overlay is open.
        return panels.isEmpty() ? null : panels.get(panels.size() - 1);
    }

    @AfterEach
    public void closeMenu()
    {
        // Closing the screen and releasing the windows keeps overlays and dialogs from one test
        // out of the next.
        UIScreen.close();
        Window.releaseAll();
    }

    @Test
    public void basicCorrectionEditsResetsAndClears()
    {
        this.open();
        this.panel.exposure.setValueAndNotify(1.5D);
        this.panel.contrast.setValueAndNotify(2D);
        // The keyframe goes straight into the channel, to show that reset keeps keyframes and only
        // the clear button removes them.
        this.clip.exposureChannel.insert(0F, 1D);

        assertEquals(1.5F, this.clip.exposure.get());
        assertEquals(2F, this.clip.contrast.get());

        // Reset puts exposure back to 0 and contrast to 1 but keeps the exposure keyframe.
        this.click(this.panel.resetBasicBtn);
        assertEquals(0F, this.clip.exposure.get());
        assertEquals(1F, this.clip.contrast.get());
        assertFalse(this.clip.exposureChannel.isEmpty());

        this.click(this.panel.clearBasicKfBtn);
        assertTrue(this.clip.exposureChannel.isEmpty());
    }

    /**
     * A reset or an applied preset refills the panel, so the next arrow step or toggle click
     * starts from the clip's new value.
     */
    @Test
    public void resetsRefillTheWidgets()
    {
        this.open();
        this.panel.exposure.setValueAndNotify(0.6D);
        this.click(this.panel.resetBasicBtn);
        // A click 2 px inside the trackpad's right edge steps the value up by 0.1. Landing on 0.1
        // rather than 0.7 shows that the reset refilled the widget with the clip's 0.
        this.dash.mouseClicked(this.panel.exposure.area.ex() - 2, this.panel.exposure.area.my(), 0);
        this.dash.mouseReleased(this.panel.exposure.area.ex() - 2, this.panel.exposure.area.my(), 0);
        assertEquals(0.1F, this.clip.exposure.get(), 1e-5F);

        // Enable, reset, then click again: the mask ends up enabled only if the reset refreshed
        // the toggle to off.
        this.click(this.panel.maskEnabled);
        this.click(this.panel.resetMaskBtn);
        this.click(this.panel.maskEnabled);
        assertTrue(this.clip.maskEnabled.get());

        this.click(this.panel.applyPresetBtn);
        // After a preset is applied, the contrast trackpad must show the clip's new contrast.
        assertEquals(this.clip.contrast.get(), this.panel.contrast.getValue(), 1e-5D);
    }

    @Test
    public void liftWheelClickSetsAndRightClickResets() throws ReflectiveOperationException
    {
        this.open();
        UIColorWheel wheel = this.panel.liftWheel;

        // 10 px right of and 20 px below the wheel's centre (which sits 5 px below the middle).
        this.dash.mouseClicked(wheel.area.mx() + 10, wheel.area.my() + 25, 0);
        this.dash.mouseReleased(wheel.area.mx() + 10, wheel.area.my() + 25, 0);

        // A click away from the centre gives a tinted lift: all three channels move, and not by
        // the same amount.
        float r = this.clip.liftR.get();
        float g = this.clip.liftG.get();
        float b = this.clip.liftB.get();

        assertNotEquals(0F, r);
        assertNotEquals(0F, g);
        assertNotEquals(0F, b);
        assertFalse(r == g && g == b);

        // Drawn again from the stored values, the marker lands on the picked point.
        UIContext context = new UIContext();
        float[] marker = new float[2];
        // The context's batcher is swapped by reflection for one that records where the box drawn
        // in colour -1 sits; its top-left corner plus one is the marker's centre.
        Field batcher = UIContext.class.getField("batcher");

        batcher.setAccessible(true);
        batcher.set(context, new Batcher2D(context.batcher.getContext())
        {
            @Override
            public void box(float x1, float y1, float x2, float y2, int color)
            {
                if (color == -1)
                {
                    marker[0] = x1 + 1;
                    marker[1] = y1 + 1;
                }
            }
        });
        // Rendering from the stored values must put the recorded marker within 1 px of the clicked
        // point.
        wheel.render(context);
        assertEquals(wheel.area.mx() + 10, marker[0], 1F);
        assertEquals(wheel.area.my() + 25, marker[1], 1F);

        // A right click on the wheel sets all three lift channels back to 0.
        this.click(wheel, 1);
        assertEquals(0F, this.clip.liftR.get());
        assertEquals(0F, this.clip.liftG.get());
        assertEquals(0F, this.clip.liftB.get());
    }

    @Test
    public void mixerEditsTheSelectedRange()
    {
        this.open();
        // Each left click on the selector moves to the next range. The first click selects range
        // 1, which stores hue 40, and the second selects range 2, which stores saturation 0.5.
        this.click(this.panel.mixerSelector);
        this.panel.mixerHueTrackpad.setValueAndNotify(40D);
        this.click(this.panel.mixerSelector);
        this.panel.mixerSatTrackpad.setValueAndNotify(0.5D);

        assertEquals(40F, this.clip.mixerHue[1].get());
        assertEquals(0F, this.clip.mixerHue[0].get());
        assertEquals(0.5F, this.clip.mixerSat[2].get());

        // Resetting the range clears only the selected range 2; range 1 keeps its hue.
        this.click(this.panel.resetMixerRange);
        assertEquals(0F, this.clip.mixerSat[2].get());
        assertEquals(40F, this.clip.mixerHue[1].get());

        // A right click goes back to range 1, and the shared trackpad shows its hue.
        this.click(this.panel.mixerSelector, 1);
        assertEquals(40D, this.panel.mixerHueTrackpad.getValue());

        // Reset all zeroes every range and refreshes the shared trackpad.
        this.click(this.panel.resetAllMixer);
        assertEquals(0F, this.clip.mixerHue[1].get());
        assertEquals(0D, this.panel.mixerHueTrackpad.getValue());
    }

    @Test
    public void eyedropperPicksTheScreenColour()
    {
        this.open();
        // Draws to the default framebuffer with scissor off and all channels writable, so the
        // clear fills the whole screen with one known colour.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glColorMask(true, true, true, true);
        GL11.glClearColor(0.1F, 0.2F, 0.9F, 1F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

        // The expected hue comes from the colour as read back in 8 bits: 0.1 and 0.9 of 255 are
        // 25.5 and 229.5, rounded to 26 and 230, and 0.2 gives 51.
        float hue = ColorStudioRenderer.rgbToHsl(Math.round(25.5F) / 255F, 51 / 255F, Math.round(229.5F) / 255F)[0];

        this.click(this.panel.pickColorBtn);
        // The button opens one picker overlay; the next click at (300, 200) samples the screen
        // under it.
        assertEquals(1, this.dash.main.getChildren(UIColorAdjustmentClip.UIPickerOverlay.class).size());
        this.dash.mouseClicked(300, 200, 0);
        this.dash.mouseReleased(300, 200, 0);

        // Sampling selects mixer range 5 and sets the selective hue within 2 degrees of the
        // expected one. It also turns selective on in both the clip and the toggle, and removes
        // the overlay.
        assertEquals(5, this.panel.selectedMixerRange);
        assertEquals(5, this.panel.mixerSelector.getValue());
        assertEquals(hue, this.clip.selectiveHue.get(), 2F);
        assertTrue(this.clip.selectiveEnabled.get());
        assertTrue(this.panel.selectiveEnabled.getValue());
        assertTrue(this.dash.main.getChildren(UIColorAdjustmentClip.UIPickerOverlay.class).isEmpty());

        // Pickers dismissed with Escape, then with a right click, sample nothing.
        GL11.glClearColor(1F, 0F, 0F, 1F);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

        // Pass 0 dismisses the picker with Escape and pass 1 with a right click; either way the
        // range and hue keep the blue sample despite the red screen.
        for (int way = 0; way < 2; way++)
        {
            this.click(this.panel.pickColorBtn);

            if (way == 0)
            {
                this.escape();
            }
            else
            {
                this.dash.mouseClicked(300, 200, 1);
            }

            assertTrue(this.dash.main.getChildren(UIColorAdjustmentClip.UIPickerOverlay.class).isEmpty());
            assertEquals(5, this.panel.selectedMixerRange);
            assertEquals(hue, this.clip.selectiveHue.get(), 2F);
        }

        // Restores a transparent black clear colour, so later GL clears do not pick up the red.
        GL11.glClearColor(0F, 0F, 0F, 0F);
    }

    @Test
    public void maskShapeShowsTheShapeRows()
    {
        this.open();
        UIElement[] rows = {this.panel.rowMaskPos, this.panel.rowMaskSize, this.panel.rowMaskRot, this.panel.rowMaskFeather};

        // Each click on the selector steps the type from 0 to 1 to 2 and back to 0. The position,
        // size, rotation and feather rows show only for a non-zero type, and a shown row must have
        // a laid-out width.
        for (int type : new int[] {1, 2, 0})
        {
            this.click(this.panel.maskTypeSelector);
            assertEquals(type, this.clip.maskType.get());

            for (UIElement row : rows)
            {
                assertEquals(type != 0, row.isVisible());
                assertTrue(type == 0 || row.area.w > 0, "a shown row has its place");
            }
        }
    }

    @Test
    public void lutLoadsThroughTheFileDialog() throws Exception
    {
        this.open();
        // LUT_PICKER_ACTIVE must be false before Load is clicked.
        assertFalse(this.isPickerActive(), "a LUT dialog is still open");

        Path good = Files.writeString(this.dir.resolve("teal.cube"), "TITLE \"Teal Look\"\nLUT_3D_SIZE 2\n" + ROWS);
        Path bad = Files.writeString(this.dir.resolve("line.cube"), "LUT_1D_SIZE 2\n0 0 0\n1 1 1\n");
        // The fake dialog program is written under target/test-bin and removed in finally.
        Path zenity = Paths.get("target", "test-bin", "zenity");

        try
        {
            this.pickLut(zenity, good);
            // A good pick stores the absolute path and the file's TITLE, enables the LUT and
            // updates the label.
            assertEquals(good.toFile().getAbsolutePath(), this.clip.lutPath.get());
            assertEquals("Teal Look", this.clip.lutTitle.get());
            assertTrue(this.clip.lutEnabled.get());
            assertEquals("LUT: Teal Look", this.panel.selectedLutLabel.label.get());
            assertFalse(this.isPickerActive());

            this.pickLut(zenity, bad);
            // A 1D LUT is refused: a message overlay shows the parser's own error, and the earlier
            // path and title stay.
            assertInstanceOf(UIMessageOverlayPanel.class, this.lastOverlay());
            assertEquals(CubeLutParser.parse(bad.toFile()).error, ((UIMessageOverlayPanel) this.lastOverlay()).message.label.get());
            assertEquals(good.toFile().getAbsolutePath(), this.clip.lutPath.get());
            assertEquals("Teal Look", this.clip.lutTitle.get());
            assertFalse(this.isPickerActive());
        }
        finally
        {
            // Deleted in finally, so the fake dialog never outlives the test.
            Files.deleteIfExists(zenity);
        }

        // Escape dismisses the error message before Clear is clicked.
        this.escape();
        this.click(this.panel.clearLutBtn);
        assertEquals("", this.clip.lutPath.get());
        assertEquals("", this.clip.lutTitle.get());
        assertEquals("LUT: None", this.panel.selectedLutLabel.label.get());
    }

    /**
     * Puts a zenity on the tests' PATH that answers the dialog with the file, clicks Load, and
     * runs the load the picker thread queues for the client thread.
     */
    private void pickLut(Path zenity, Path file) throws IOException, InterruptedException
    {
        Files.createDirectories(zenity.getParent());
        // The script answers --version with a version string and any other call with the file's
        // absolute path, which the panel takes as the chosen file.
        Files.writeString(zenity, "#!/bin/sh\nif [ \"$1\" = \"--version\" ]; then echo 3.44.0; else echo '" + file.toAbsolutePath() + "'; fi\n");
        assertTrue(zenity.toFile().setExecutable(true));

        this.click(this.panel.loadLutBtn);

        // Ten seconds from now, in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;

        // runTasks returns how many queued tasks ran. Zero means the picker thread has not queued
        // the load yet, so the loop polls every 20 ms until the deadline.
        while (class_310.method_1551().runTasks() == 0)
        {
            assertTrue(System.nanoTime() < deadline, "the LUT dialog queued no load");
            Thread.sleep(20L);
        }
    }

    private boolean isPickerActive() throws ReflectiveOperationException
    {
        // The flag is a private static field, so it is read by reflection with a null instance.
        Field field = UIColorAdjustmentClip.class.getDeclaredField("LUT_PICKER_ACTIVE");

        field.setAccessible(true);

        return ((AtomicBoolean) field.get(null)).get();
    }

    @Test
    public void presetAppliesAtItsIntensity()
    {
        this.open();
        // Opening the selector and clicking its first entry records preset 0.
        this.click(this.panel.presetSelector);
        this.click(this.panel.presetSelector.list.buttons.get(0));
        assertEquals(0, this.clip.appliedPreset.get());

        // The trackpad works in percent, so 50 is stored as 0.5.
        this.panel.presetIntensity.setValueAndNotify(50D);
        this.click(this.panel.applyPresetBtn);
        assertEquals(0.5F, this.clip.presetIntensity.get(), 1e-5F);
        // At half intensity, each value is moved away from its default (contrast 1, exposure 0,
        // saturation 1) toward the preset.
        assertEquals(1.125F, this.clip.contrast.get(), 1e-5F);
        assertEquals(0.05F, this.clip.exposure.get(), 1e-5F);
        assertEquals(0.95F, this.clip.saturation.get(), 1e-5F);
        assertTrue(this.clip.vignetteEnabled.get());

        // Reset returns contrast to 1, clears the applied preset to -1 and turns the vignette off.
        this.click(this.panel.resetPresetBtn);
        assertEquals(1F, this.clip.contrast.get());
        assertEquals(-1, this.clip.appliedPreset.get());
        assertFalse(this.clip.vignetteEnabled.get());

        // Customise answers with a message overlay.
        this.click(this.panel.customizePresetBtn);
        assertInstanceOf(UIMessageOverlayPanel.class, this.lastOverlay());
    }

    @Test
    public void effectsToggleResetAndClear()
    {
        this.open();
        // Clicks the title of the pixelate toggle's section before clicking the toggle at its
        // area.
        this.click(((UISection) this.panel.pixelateEnabled.getParent().getParent()).title);
        this.click(this.panel.pixelateEnabled);
        this.panel.pixelSize.setValueAndNotify(20D);
        assertTrue(this.clip.pixelateEnabled.get());
        assertEquals(20F, this.clip.pixelSize.get());

        this.click(this.panel.resetPixelateBtn);
        assertFalse(this.clip.pixelateEnabled.get());
        // Reset turns pixelate off and puts the pixel size back to 8.
        assertEquals(8F, this.clip.pixelSize.get());

        // clickItself toggles each effect without a mouse position.
        this.panel.blurEnabled.clickItself();
        this.panel.vignetteEnabled.clickItself();
        this.panel.invertEnabled.clickItself();
        this.clip.blurStrengthChannel.insert(0F, 0.5D);
        this.clip.invertStrengthChannel.insert(0F, 0.5D);
        assertTrue(this.clip.blurEnabled.get() && this.clip.vignetteEnabled.get() && this.clip.invertEnabled.get());

        // Reset all turns every effect off but keeps keyframes; the clear button then empties the
        // effect channels.
        this.click(this.panel.resetAllEffectsBtn);
        assertFalse(this.clip.blurEnabled.get() || this.clip.vignetteEnabled.get() || this.clip.invertEnabled.get());
        assertFalse(this.clip.blurStrengthChannel.isEmpty());

        this.click(this.panel.clearAllEffectsKfBtn);
        assertTrue(this.clip.blurStrengthChannel.isEmpty());
        assertTrue(this.clip.invertStrengthChannel.isEmpty());
    }

    @Test
    public void keyframeEditorEmbedsEveryChannel()
    {
        this.open();
        // Edit keyframes embeds the panel's keyframe editor into the camera editor.
        this.click(this.panel.editKeyframes);
        assertTrue(this.panel.keyframes.hasParent());
        assertSame(this.panel.keyframes, this.films.cameraEditor.getEmbeddedView());

        // Every KeyframeChannel the clip holds must have a sheet under its id, bound to that same
        // channel and placed in a section.
        for (BaseValue value : this.clip.getAll())
        {
            if (value instanceof KeyframeChannel)
            {
                UIKeyframeSheet sheet = this.panel.keyframes.view.getSheet(value.getId());

                assertNotNull(sheet, value.getId());
                assertSame(value, sheet.channel);
                assertNotNull(sheet.section, value.getId());
            }
        }

        MapType data = new MapType();
        MapType closed = new MapType();

        // While the editor is embedded, the undo data records it under the key embed.
        this.panel.collectUndoData(data);
        assertEquals("color_adjustment", data.getString("embed"));

        // Closing the embed and applying the resulting data removes the editor; applying the
        // earlier data embeds it again.
        this.films.cameraEditor.embedView(null);
        this.panel.collectUndoData(closed);
        this.panel.applyUndoData(closed);
        assertFalse(closed.has("embed"));
        assertFalse(this.panel.keyframes.hasParent());

        this.panel.applyUndoData(data);
        assertTrue(this.panel.keyframes.hasParent());
        assertSame(this.panel.keyframes, this.films.cameraEditor.getEmbeddedView());
    }

    @Test
    public void fullResetOnlyWhenConfirmed()
    {
        this.open();
        this.panel.exposure.setValueAndNotify(2D);
        this.click(this.panel.maskEnabled);
        this.panel.blurEnabled.clickItself();

        // Cancel closes the confirm overlay and keeps exposure, mask and blur as they were;
        // confirm then resets all three.
        this.click(this.panel.fullResetBtn);
        this.click(((UIConfirmOverlayPanel) this.lastOverlay()).cancel);
        assertNull(this.lastOverlay());
        assertEquals(2F, this.clip.exposure.get());
        assertTrue(this.clip.maskEnabled.get() && this.clip.blurEnabled.get());

        this.click(this.panel.fullResetBtn);
        this.click(((UIConfirmOverlayPanel) this.lastOverlay()).confirm);
        assertEquals(0F, this.clip.exposure.get());
        assertFalse(this.clip.maskEnabled.get() || this.clip.blurEnabled.get());
    }

    /**
     * Every edit goes through the clips editor, so it reaches each selected colour clip.
     */
    @Test
    public void editsReachEverySelectedClip()
    {
        this.open();
        ColorAdjustmentClip other = this.create();

        this.films.getData().camera.addClip(other);
        // With a second clip selected, each edit below must reach both clips.
        this.films.cameraEditor.addToSelection(other);

        this.panel.exposure.setValueAndNotify(1.5D);
        this.click(this.panel.maskEnabled);
        this.click(this.panel.mixerSelector);
        this.panel.mixerHueTrackpad.setValueAndNotify(40D);
        // The press lands 10 px right of and 25 px below the gain wheel's middle. The other clip
        // must then match the picked clip's red and blue gain, with blue away from 1.
        this.dash.mouseClicked(this.panel.gainWheel.area.mx() + 10, this.panel.gainWheel.area.my() + 25, 0);
        this.dash.mouseReleased(0, 0, 0);

        assertEquals(1.5F, other.exposure.get());
        assertTrue(other.maskEnabled.get());
        assertEquals(40F, other.mixerHue[1].get());
        assertEquals(0F, other.mixerHue[0].get());
        assertEquals(this.clip.gainR.get(), other.gainR.get());
        assertEquals(this.clip.gainB.get(), other.gainB.get());
        assertNotEquals(1F, other.gainB.get());
    }

    /**
     * A panel built for a clip shows the clip's stored values.
     */
    @Test
    public void panelShowsTheStoredValues()
    {
        this.open();
        this.clip.exposure.set(2F);
        this.clip.maskType.set(2);
        this.clip.appliedPreset.set(3);
        this.clip.presetIntensity.set(0.753F);
        this.clip.lutPath.set("/luts/warm.cube");
        this.clip.mixerHue[0].set(-30F);
        // The panel is rebuilt after the values are set, so every widget must read them from the
        // clip.
        this.panel = (UIColorAdjustmentClip) this.films.cameraEditor.pickClip(this.clip);

        assertEquals(2D, this.panel.exposure.getValue());
        assertEquals(2, this.panel.maskTypeSelector.getValue());
        assertTrue(this.panel.rowMaskPos.isVisible());
        assertEquals(3, this.panel.presetSelector.getValue());
        // Intensity 0.753 shows as 75%, the LUT label falls back to the file name with no title
        // stored, and the shared mixer trackpad shows range 0's hue.
        assertEquals("75%", this.panel.presetIntensity.getDisplayText());
        assertEquals("LUT: warm.cube", this.panel.selectedLutLabel.label.get());
        assertEquals(-30D, this.panel.mixerHueTrackpad.getValue());
    }
}
