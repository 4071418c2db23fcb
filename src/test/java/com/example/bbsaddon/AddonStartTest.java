/*
 * Checks that the addon's registrations can be found through the host's own lookups after one host
 * start. The camera clip factory builds the colour clip and keeps its icon, and the form registry
 * maps the Gadget id to its class. The clip panel registry builds the colour clip's panel, and a
 * dashboard built afterwards gets the global panel as the first child of its film preview.
 */
package com.example.bbsaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.bbsaddon.colorstudio.ColorAdjustmentClip;
import com.example.bbsaddon.colorstudio.ColorStudioIcons;
import com.example.bbsaddon.colorstudio.UIColorAdjustmentClip;
import com.example.bbsaddon.colorstudio.UIColorStudioPanel;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.film.UIClipsPanel;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.film.clips.UIClip;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the host's main and client init load the addon from fabric.mod.json, and its handlers
 * register everything with the host; a dashboard built afterwards gets the global panel.
 */
public class AddonStartTest
{
    @Test
    public void startRegistersEverything()
    {
        // Loads the addon through the host's init; the guard in TestHost makes any later call in
        // the same run return at once.
        TestHost.start();

        assertTrue(BBSMod.getFactoryCameraClips().create(ColorStudioAddon.COLOR_ADJUSTMENT) instanceof ColorAdjustmentClip);
        assertSame(ColorStudioIcons.ADJUSTMENT_LAYER, BBSMod.getFactoryCameraClips().getData(ColorStudioAddon.COLOR_ADJUSTMENT).icon);
        assertEquals(GadgetForm.class, BBSMod.getForms().getTypes().get(ColorStudioAddon.GADGET));
        assertTrue(UIClip.createPanel(new ColorAdjustmentClip(), new UIClipsPanel()) instanceof UIColorAdjustmentClip);
        assertTrue(new UIDashboard().getPanels().getPanel(UIFilmPanel.class).preview.getChildren().get(0) instanceof UIColorStudioPanel);
        // Exactly one listener on each event means the handlers ran once, although several tests
        // call TestHost.start in one run.
        assertEquals(1, WorldRenderEvents.LAST.getListeners().size());
        assertEquals(1, ClientLifecycleEvents.CLIENT_STOPPING.getListeners().size());
    }
}
