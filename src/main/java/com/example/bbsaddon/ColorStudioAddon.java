package com.example.bbsaddon;

import com.example.bbsaddon.colorstudio.ColorAdjustmentClip;
import com.example.bbsaddon.colorstudio.ColorStudioIcons;
import com.example.bbsaddon.colorstudio.ColorStudioRenderer;
import com.example.bbsaddon.colorstudio.UIColorAdjustmentClip;
import com.example.bbsaddon.colorstudio.UIColorStudioPanel;

import mchorse.bbs_mod.camera.clips.ClipFactoryData;
import mchorse.bbs_mod.events.BBSAddonMod;
import mchorse.bbs_mod.events.Subscribe;
import mchorse.bbs_mod.events.register.RegisterCameraClipsEvent;
import mchorse.bbs_mod.events.register.RegisterClientEvent;
import mchorse.bbs_mod.events.register.RegisterFormsEvent;
import mchorse.bbs_mod.resources.Link;
import mchorse.bbs_mod.ui.film.UIFilmPreview;
import mchorse.bbs_mod.ui.film.clips.UIClip;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/**
 * The addon's entry class, named under "bbs-addon" in fabric.mod.json. The host creates it and
 * calls its handlers with the registration events.
 */
public class ColorStudioAddon implements BBSAddonMod
{
    public static final Link COLOR_ADJUSTMENT = Link.create("bbs_color_studio:color_adjustment");
    public static final Link GADGET = Link.create("bbs_color_studio:gadget");

    @Subscribe
    public void registerCameraClips(RegisterCameraClipsEvent event)
    {
        event.getFactory().register(COLOR_ADJUSTMENT, ColorAdjustmentClip.class, new ClipFactoryData(ColorStudioIcons.ADJUSTMENT_LAYER, 0x8E44AD));
    }

    @Subscribe
    public void registerForms(RegisterFormsEvent event)
    {
        event.getForms().register(GADGET, GadgetForm.class, null);
    }

    /**
     * Registers the clip's panel, the global panel over the film preview, and the frame hook. The
     * HUD callback runs once a frame, after the host has copied the world into the frame texture
     * and before the film preview draws it.
     */
    @Subscribe
    public void registerClient(RegisterClientEvent event)
    {
        UIClip.register(ColorAdjustmentClip.class, UIColorAdjustmentClip::new);
        UIFilmPreview.registerExtension((preview) -> preview.add(new UIColorStudioPanel(preview)));

        WorldRenderEvents.LAST.register(ColorStudioRenderer::captureWorldRenderContext);
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> ColorStudioRenderer.apply());
        ClientLifecycleEvents.CLIENT_STOPPING.register((client) -> ColorStudioRenderer.destroy());
    }
}
