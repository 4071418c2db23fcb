/*
 * Tests the colour studio panel over the film preview by sending mouse clicks, drags and slider
 * notifications to a dashboard laid out at 1280 by 720, then reading the static
 * ColorStudioSettings and the panel's area and flex offsets. Because the settings are static and
 * shared between tests, they are reset both before and after each test. A recursive search finds
 * controls by type in tree order, so each test can pick a control by its index.
 */
package com.example.bbsaddon.colorstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.bbsaddon.TestHost;

import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.framework.UIScreen;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIButton;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIIcon;
import mchorse.bbs_mod.ui.framework.elements.input.UISliderTrackpad;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 15: the global panel that the addon's start adds over the film preview, driven through
 * the menu as a user would.
 */
public class UIColorStudioPanelTest
{
    private UIDashboard dash;
    private UIFilmPanel films;
    private UIColorStudioPanel panel;

    @BeforeEach
    public void open()
    {
        TestHost.start();
        ColorStudioSettings.reset();
        this.dash = new UIDashboard();
        // The film panel is taken from the dashboard's own panels and made current, so its preview
        // is the one that gets laid out.
        this.films = this.dash.getPanels().getPanel(UIFilmPanel.class);
        this.dash.getPanels().setPanel(this.films);
        UIScreen.open(this.dash);
        this.dash.resize(1280, 720);
        // get(0) throws if no UIColorStudioPanel was added to the preview, which fails every test
        // at setup.
        this.panel = this.films.preview.getChildren(UIColorStudioPanel.class).get(0);
    }

    @AfterEach
    public void close()
    {
        UIScreen.close();
        ColorStudioSettings.reset();
    }

    /**
     * The elements of the class under root, top to bottom (the sliders: exposure, brightness,
     * contrast, saturation, hue).
     */
    private <T> List<T> find(UIElement root, Class<T> type)
    {
        List<T> list = new ArrayList<>();

        // This is a pre-order walk: a child is added before its descendants. The list index
        // therefore follows tree order, so index 2 among the sliders is contrast.
        for (UIElement child : root.getChildren())
        {
            if (type.isInstance(child))
            {
                list.add(type.cast(child));
            }

            list.addAll(this.find(child, type));
        }

        return list;
    }

    private void click(UIElement element)
    {
        // Press and release go to the same point, so the element receives a complete click and not
        // just a press.
        this.dash.mouseClicked(element.area.mx(), element.area.my(), 0);
        this.dash.mouseReleased(element.area.mx(), element.area.my(), 0);
    }

    /**
     * Presses on the header, 40 px in from the panel's left edge, and moves the mouse by dx, dy.
     */
    private void drag(int dx, int dy)
    {
        int x = this.panel.area.x + 40;
        // Pressing 10 px below the top lands inside the 20 px header, which is the panel's whole
        // height when collapsed.
        int y = this.panel.area.y + 10;

        this.dash.mouseClicked(x, y, 0);
        // The render call between press and release carries the moved mouse position to the drag.
        // For example, with area.x = 100 the press is at 140, the mouse moves to 170, and the
        // panel should end at x = 130.
        this.dash.render(x + dx, y + dy);
        this.dash.mouseReleased(x + dx, y + dy, 0);
    }

    @Test
    public void slidersChangeTheSettingsAndResetRestoresThem()
    {
        UISliderTrackpad exposure = this.find(this.panel, UISliderTrackpad.class).get(0);

        // setValueAndNotify fires the slider's callback as user input would, which is the path
        // that writes the value into the settings.
        exposure.setValueAndNotify(1.5D);
        this.find(this.panel, UISliderTrackpad.class).get(2).setValueAndNotify(2D);
        assertEquals(1.5F, ColorStudioSettings.getExposure());
        assertEquals(2F, ColorStudioSettings.getContrast());

        // The first button resets the settings. The final check proves the reset also puts the
        // exposure slider back to 0, not only the stored value.
        this.click(this.find(this.panel, UIButton.class).get(0));
        assertTrue(ColorStudioSettings.isDefault());
        assertEquals(0D, exposure.getValue());
    }

    @Test
    public void settingsClampToTheirRanges()
    {
        // Each value is outside its range: 9 is clamped to the exposure maximum of 5, 270 to the
        // hue maximum of 180, and -1 to the saturation minimum of 0.
        ColorStudioSettings.setExposure(9F);
        ColorStudioSettings.setHue(270F);
        ColorStudioSettings.setSaturation(-1F);

        assertEquals(5F, ColorStudioSettings.getExposure());
        assertEquals(180F, ColorStudioSettings.getHue());
        assertEquals(0F, ColorStudioSettings.getSaturation());
    }

    @Test
    public void toggleCollapsesToTheHeader()
    {
        UIIcon toggle = this.find(this.panel, UIIcon.class).get(0);

        // The first click collapses the panel to its 20 px header, and the second restores the
        // full 180 px height.
        this.click(toggle);
        assertEquals(20, this.panel.area.h);

        this.click(toggle);
        assertEquals(180, this.panel.area.h);
    }

    @Test
    public void headerDragMovesThePanelInsideItsParent()
    {
        UIElement parent = this.panel.getParent();
        int x = this.panel.area.x;
        int y = this.panel.area.y;

        this.drag(30, 20);
        assertEquals(x + 30, this.panel.area.x);
        assertEquals(y + 20, this.panel.area.y);

        // A 5000 px drag goes past the parent's edges, so the offset is capped at parent width
        // minus panel width. For example, a parent 1280 wide and a panel 200 wide give an offset
        // of 1080, which puts the panel's right edge on the parent's right edge.
        this.drag(5000, 5000);
        assertEquals(parent.area.w - this.panel.area.w, this.panel.flex.x.offset);
        assertEquals(parent.area.h - this.panel.area.h, this.panel.flex.y.offset);
        assertEquals(parent.area.ex(), this.panel.area.ex());

        // A drag far in the negative direction clamps both offsets to 0, so the left edge meets
        // the parent's left edge.
        this.drag(-5000, -5000);
        assertEquals(0, this.panel.flex.x.offset);
        assertEquals(0, this.panel.flex.y.offset);
        assertEquals(parent.area.x, this.panel.area.x);
    }
}
