package com.example.bbsaddon;

import com.example.bbsaddon.colorstudio.ColorAdjustmentClip;
import com.example.bbsaddon.colorstudio.ColorStudioIcons;
import com.example.bbsaddon.colorstudio.ColorStudioRenderer;
import com.example.bbsaddon.colorstudio.UIColorAdjustmentClip;
import com.example.bbsaddon.colorstudio.UIColorStudioPanel;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.camera.clips.ClipFactoryData;
import mchorse.bbs_mod.events.BBSAddonMod;
import mchorse.bbs_mod.events.Subscribe;
import mchorse.bbs_mod.events.register.RegisterClientSettingsEvent;
import mchorse.bbs_mod.events.register.RegisterDashboardPanelsEvent;
import mchorse.bbs_mod.resources.Link;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.film.UIFilmPreview;
import mchorse.bbs_mod.ui.film.clips.UIClip;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * The addon's entry class, named under "bbs-addon" in fabric.mod.json. The host creates it,
 * registers it on its event bus and calls its handlers with the events it posts. The frame hook
 * is the mixin {@link com.example.bbsaddon.mixin.BBSRenderingMixin}.
 */
public class ColorStudioAddon implements BBSAddonMod
{
    public static final Link COLOR_ADJUSTMENT = Link.create("bbs_color_studio:color_adjustment");
    public static final Link GADGET = Link.create("bbs_color_studio:gadget");

    /**
     * Posted by the client init, once the host's registries exist: registers the colour clip with
     * its icon and panel, the Gadget form, the world render context hook and the stop hook.
     */
    @Subscribe
    public void registerClientSettings(RegisterClientSettingsEvent event)
    {
        BBSMod.getFactoryCameraClips().register(COLOR_ADJUSTMENT, ColorAdjustmentClip.class, new ClipFactoryData(ColorStudioIcons.ADJUSTMENT_LAYER, 0x8E44AD));
        BBSMod.getForms().register(GADGET, GadgetForm.class, null);
        UIClip.register(ColorAdjustmentClip.class, UIColorAdjustmentClip::new);

        WorldRenderEvents.LAST.register(ColorStudioRenderer::captureWorldRenderContext);
        ClientLifecycleEvents.CLIENT_STOPPING.register((client) -> ColorStudioRenderer.destroy());
    }

    /**
     * Adds the global panel to the film preview of every dashboard.
     */
    @Subscribe
    public void registerDashboardPanels(RegisterDashboardPanelsEvent event)
    {
        UIFilmPreview preview = event.dashboard.getPanels().getPanel(UIFilmPanel.class).preview;

        preview.add(new UIColorStudioPanel(preview));
    }
}
