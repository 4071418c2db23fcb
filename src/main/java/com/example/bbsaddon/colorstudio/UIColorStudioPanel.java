/*
 * Shows a floating panel with five sliders and a Reset button, each slider writing its value into
 * the static ColorStudioSettings through its callback. The panel can be moved by dragging its
 * header strip. subMouseClicked starts a move when a press lands in the top HEADER_HEIGHT pixels
 * outside the toggle icon. render then applies each frame's mouse delta to the flex offsets and
 * clamps them to the parent, and subMouseReleased ends the move. toggleCollapse shrinks the panel
 * to its header and hides the content, and the collapsed flag also picks the toggle icon and
 * whether the header divider is drawn.
 */
package com.example.bbsaddon.colorstudio;

import mchorse.bbs_mod.BBSSettings;
import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.IUIElement;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIButton;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIIcon;
import mchorse.bbs_mod.ui.framework.elements.input.UISliderTrackpad;
import mchorse.bbs_mod.ui.framework.elements.utils.EventPropagation;
import mchorse.bbs_mod.ui.framework.elements.utils.UILabel;
import mchorse.bbs_mod.ui.utils.Area;
import mchorse.bbs_mod.ui.utils.UI;
import mchorse.bbs_mod.ui.utils.icons.Icons;

/**
 * Panel UI per i controlli colore.
 * Include header draggabile e bottone minimize.
 */
public class UIColorStudioPanel extends UIElement
{
    private static final int PANEL_WIDTH = 200;
    private static final int PANEL_HEIGHT = 180;
    /**
     * HEADER_HEIGHT feeds the title height, the content offset, the drag hit strip, the header
     * box, the divider row and the collapsed height, so changing it moves all of these together.
     */
    private static final int HEADER_HEIGHT = 20;
    private static final int SLIDER_WIDTH = 105;

    /**
     * Reused on every press and rebuilt from the current area, because the panel's position
     * changes as it is dragged.
     */
    private final Area headerArea = new Area();
    /**
     * moving is set by a press on the header and cleared on release; lastX and lastY hold the last
     * mouse position whose delta has already been applied.
     */
    private boolean moving;
    private int lastX, lastY;
    /**
     * collapsed is read by the toggle icon's lambda, by toggleCollapse for visibility and height,
     * and by render for the divider.
     */
    private boolean collapsed = false;

    private UILabel title;
    private UIIcon toggleBtn;
    private UIElement content;

    private UISliderTrackpad sliderExposure;
    private UISliderTrackpad sliderBrightness;
    private UISliderTrackpad sliderContrast;
    private UISliderTrackpad sliderSaturation;
    private UISliderTrackpad sliderHue;
    private UIButton btnReset;

    public UIColorStudioPanel(UIElement parent)
    {
        super();

        this.relative(parent).xy(12, 12).wh(PANEL_WIDTH, PANEL_HEIGHT);
        this.mouseEventPropagataion(EventPropagation.BLOCK_INSIDE);

        this.title = UI.label(IKey.raw("COLOR STUDIO"));
        this.title.color(-1, true);
        this.title.labelAnchor(0F, 0.5F);
        this.title.relative(this).xy(8, 0).w(1F, -30).h(HEADER_HEIGHT);

        // The icon lambda reads collapsed each time it is called, so the icon can follow the state
        // without the button being rebuilt.
        this.toggleBtn = new UIIcon(() -> this.collapsed ? Icons.EXPAND_ALL : Icons.COLLAPSE_ALL, (b) -> this.toggleCollapse());
        this.toggleBtn.tooltip(IKey.raw("Toggle Minimize"));
        this.toggleBtn.relative(this).x(1F, -20).y(0).wh(20, 20);

        this.content = UI.column(4, 6);
        this.content.relative(this).y(HEADER_HEIGHT + 2).w(1F).h(1F, -(HEADER_HEIGHT + 2));

        this.sliderExposure = new UISliderTrackpad((val) -> ColorStudioSettings.setExposure(val.floatValue()));
        this.sliderExposure.limit(ColorStudioSettings.MIN_EXPOSURE, ColorStudioSettings.MAX_EXPOSURE);
        this.sliderExposure.values(0.1D, 0.01D, 1.0D);
        // Each slider starts from the value currently held in ColorStudioSettings, so reopening
        // the panel shows the stored values rather than the limits.
        this.sliderExposure.setValue(ColorStudioSettings.getExposure());

        this.sliderBrightness = new UISliderTrackpad((val) -> ColorStudioSettings.setBrightness(val.floatValue()));
        this.sliderBrightness.limit(ColorStudioSettings.MIN_BRIGHTNESS, ColorStudioSettings.MAX_BRIGHTNESS);
        this.sliderBrightness.values(0.05D, 0.01D, 0.2D);
        this.sliderBrightness.setValue(ColorStudioSettings.getBrightness());

        this.sliderContrast = new UISliderTrackpad((val) -> ColorStudioSettings.setContrast(val.floatValue()));
        this.sliderContrast.limit(ColorStudioSettings.MIN_CONTRAST, ColorStudioSettings.MAX_CONTRAST);
        this.sliderContrast.values(0.1D, 0.01D, 0.5D);
        this.sliderContrast.setValue(ColorStudioSettings.getContrast());

        this.sliderSaturation = new UISliderTrackpad((val) -> ColorStudioSettings.setSaturation(val.floatValue()));
        this.sliderSaturation.limit(ColorStudioSettings.MIN_SATURATION, ColorStudioSettings.MAX_SATURATION);
        this.sliderSaturation.values(0.1D, 0.01D, 0.5D);
        this.sliderSaturation.setValue(ColorStudioSettings.getSaturation());

        this.sliderHue = new UISliderTrackpad((val) -> ColorStudioSettings.setHue(val.floatValue()));
        this.sliderHue.limit(ColorStudioSettings.MIN_HUE, ColorStudioSettings.MAX_HUE);
        this.sliderHue.values(5.0D, 1.0D, 15.0D);
        this.sliderHue.setValue(ColorStudioSettings.getHue());

        this.btnReset = new UIButton(IKey.raw("Reset"), (b) -> this.resetValues());

        // Rows appear in the column in this order, with Reset last.
        this.content.add(
            UI.labelRow(IKey.raw("Exposure"), SLIDER_WIDTH, this.sliderExposure),
            UI.labelRow(IKey.raw("Brightness"), SLIDER_WIDTH, this.sliderBrightness),
            UI.labelRow(IKey.raw("Contrast"), SLIDER_WIDTH, this.sliderContrast),
            UI.labelRow(IKey.raw("Saturation"), SLIDER_WIDTH, this.sliderSaturation),
            UI.labelRow(IKey.raw("Hue"), SLIDER_WIDTH, this.sliderHue),
            this.btnReset
        );

        this.add(this.title, this.toggleBtn, this.content);
    }

    /**
     * Resets the settings first and then copies each value back into its slider; doing it the
     * other way round would leave the sliders showing the old values.
     */
    private void resetValues()
    {
        ColorStudioSettings.reset();
        this.sliderExposure.setValue(ColorStudioSettings.getExposure());
        this.sliderBrightness.setValue(ColorStudioSettings.getBrightness());
        this.sliderContrast.setValue(ColorStudioSettings.getContrast());
        this.sliderSaturation.setValue(ColorStudioSettings.getSaturation());
        this.sliderHue.setValue(ColorStudioSettings.getHue());
    }

    public void toggleCollapse()
    {
        this.collapsed = !this.collapsed;
        this.content.setVisible(!this.collapsed);
        // The height becomes 20 when collapsed and 180 when expanded; the parent resize lets the
        // layout use the new height.
        this.h(this.collapsed ? HEADER_HEIGHT : PANEL_HEIGHT);
        if (this.getParent() != null)
        {
            this.getParent().resize();
        }
    }

    @Override
    public void onAdd(UIElement parent)
    {
        super.onAdd(parent);
        // Re-anchors the panel to whichever element it is actually added to, even if that differs
        // from the constructor argument.
        this.relative(parent);
    }

    @Override
    public boolean subMouseClicked(UIContext context)
    {
        this.headerArea.set(this.area.x, this.area.y, this.area.w, HEADER_HEIGHT);

        // Presses on the toggle icon are excluded so they reach the icon instead of starting a
        // drag; returning true consumes the press.
        if (this.headerArea.isInside(context) && !this.toggleBtn.area.isInside(context))
        {
            this.moving = true;
            this.lastX = context.mouseX;
            this.lastY = context.mouseY;

            return true;
        }

        return super.subMouseClicked(context);
    }

    @Override
    public boolean subMouseReleased(UIContext context)
    {
        this.moving = false;

        return super.subMouseReleased(context);
    }

    @Override
    public void render(UIContext context)
    {
        // Movement is applied while rendering, and only on frames where the mouse has moved since
        // the last applied position.
        if (this.moving && (context.mouseX != this.lastX || context.mouseY != this.lastY))
        {
            int dx = context.mouseX - this.lastX;
            int dy = context.mouseY - this.lastY;

            // For example, with lastX 100 and mouseX 106, the x offset grows by 6.
            this.flex.x.offset += dx;
            this.flex.y.offset += dy;

            if (this.getParent() != null)
            {
                // With a parent 400 wide and the panel 200 wide, maxX is 200, so an offset of 250
                // becomes 200 and -5 becomes 0; a parent narrower than the panel gives maxX 0 and
                // pins the panel there.
                int maxX = Math.max(0, this.getParent().area.w - this.area.w);
                int maxY = Math.max(0, this.getParent().area.h - this.area.h);

                this.flex.x.offset = Math.max(0, Math.min(maxX, this.flex.x.offset));
                this.flex.y.offset = Math.max(0, Math.min(maxY, this.flex.y.offset));

                this.getParent().resize();
            }

            // Storing the position after applying it keeps the next frame's delta limited to new
            // movement.
            this.lastX = context.mouseX;
            this.lastY = context.mouseY;
        }

        // Draws the shadow, the body, the header band and the divider first, and only then the
        // children through super, so the title, icon and sliders sit on top.
        context.batcher.dropShadow(this.area.x, this.area.y, this.area.ex(), this.area.ey(), 8, BBSSettings.panelShadowOpaqueColor(), BBSSettings.panelShadowTransparentColor());
        this.area.render(context.batcher, BBSSettings.raisedSurface());

        context.batcher.box(this.area.x, this.area.y, this.area.ex(), this.area.y + HEADER_HEIGHT, BBSSettings.chromeSurface());

        // The divider is drawn only when expanded, because a collapsed panel is just the header
        // band.
        if (!this.collapsed)
        {
            context.batcher.box(this.area.x, this.area.y + HEADER_HEIGHT - 1, this.area.ex(), this.area.y + HEADER_HEIGHT, BBSSettings.dividerColor());
        }

        super.render(context);
    }
}
