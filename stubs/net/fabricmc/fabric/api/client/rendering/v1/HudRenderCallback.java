/* Stand-in for the host (Fabric API): fired every frame after the world, before any screen. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback
{
    public static final Event<HudRenderCallback> EVENT = new Event<>(HudRenderCallback.class);

    public void onHudRender(class_332 drawContext, float tickDelta);
}
