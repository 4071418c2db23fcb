/* Stand-in for the host (Fabric API): what the world render events hand to listeners. */
package net.fabricmc.fabric.api.client.rendering.v1;

public interface WorldRenderContext
{
    public float tickDelta();
}
