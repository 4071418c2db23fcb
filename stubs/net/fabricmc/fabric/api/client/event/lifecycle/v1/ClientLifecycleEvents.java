/* Stand-in for the host (Fabric API): the client's start and stop events. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientLifecycleEvents
{
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(ClientStopping.class);

    public interface ClientStopping
    {
        public void onClientStopping(class_310 client);
    }
}
