/*
 * Holds one static Icon, built once when the class loads, from the adjustment_layer texture link
 * under the key color_adjustment.
 */
package com.example.bbsaddon.colorstudio;

import mchorse.bbs_mod.resources.Link;
import mchorse.bbs_mod.ui.utils.icons.Icon;

/**
 * Provides icons for BBS Color Studio.
 */
public class ColorStudioIcons
{
    public static final Icon ADJUSTMENT_LAYER = new Icon(
        Link.create("bbs_color_studio:textures/gui/adjustment_layer.png"),
        "color_adjustment",
        0, 0, 16, 16, 16, 16
    );
}
