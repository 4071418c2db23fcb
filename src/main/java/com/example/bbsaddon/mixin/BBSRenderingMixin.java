package com.example.bbsaddon.mixin;

import com.example.bbsaddon.colorstudio.ColorStudioRenderer;

import mchorse.bbs_mod.client.BBSRendering;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The frame hook: once the host has copied the world into BBS's frame texture, and before the
 * film preview or the screen draws it, the colour clips under the playhead grade it.
 */
@Mixin(value = BBSRendering.class, remap = false)
public class BBSRenderingMixin
{
    @Inject(method = "onRenderBeforeScreen", at = @At("TAIL"))
    private static void applyColorStudio(CallbackInfo info)
    {
        ColorStudioRenderer.apply();
    }
}
