/* Stand-in for the host (Fabric API): events of the world render. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents
{
    /**
     * Fired at the end of the world render, before the frame is copied.
     */
    public static final Event<Last> LAST = new Event<>(Last.class);

    public interface Last
    {
        public void onLast(WorldRenderContext context);
    }
}
