/* Stand-in for the host (BBS mod): the dimmed layer an overlay panel is shown on. */
package mchorse.bbs_mod.ui.framework.elements.overlay;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.ui.framework.UIBaseMenu;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.utils.EventPropagation;

import org.lwjgl.glfw.GLFW;

/**
 * Covers the whole menu with its panel in the middle, in the menu's overlays layer. While it is
 * open, every click stops here, so nothing underneath can be used; Escape closes the panel.
 */
public class UIOverlay extends UIElement
{
    public static final int DEFAULT_WIDTH = 240;
    public static final int DEFAULT_HEIGHT = 160;

    public final UIOverlayPanel panel;

    public UIOverlay(UIOverlayPanel panel)
    {
        this.panel = panel;
        this.mouseEventPropagataion(EventPropagation.BLOCK);
        this.add(panel);
    }

    public static UIOverlay addOverlay(UIContext context, UIOverlayPanel panel)
    {
        return addOverlay(context, panel, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Shows the panel, w by h pixels, in the middle of the context's menu.
     */
    public static UIOverlay addOverlay(UIContext context, UIOverlayPanel panel, int w, int h)
    {
        UIOverlay overlay = new UIOverlay(panel);

        panel.relative(overlay).x(0.5F, -w / 2).y(0.5F, -h / 2).wh(w, h);
        overlay.full(context.menu.overlays);
        context.menu.overlays.add(overlay);
        overlay.resize();

        return overlay;
    }

    /**
     * The panels open over the menu, oldest first.
     */
    public static List<UIOverlayPanel> getPanels(UIBaseMenu menu)
    {
        List<UIOverlayPanel> panels = new ArrayList<>();

        for (UIOverlay overlay : menu.overlays.getChildren(UIOverlay.class))
        {
            panels.add(overlay.panel);
        }

        return panels;
    }

    @Override
    protected boolean subKeyPressed(UIContext context)
    {
        if (context.isPressed(GLFW.GLFW_KEY_ESCAPE))
        {
            this.panel.close();

            return true;
        }

        return super.subKeyPressed(context);
    }

    @Override
    public void render(UIContext context)
    {
        this.area.render(context.batcher, 0x88000000);

        super.render(context);
    }
}
