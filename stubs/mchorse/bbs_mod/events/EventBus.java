/* Stand-in for the host (BBS mod): calls @Subscribe methods by event type. */
package mchorse.bbs_mod.events;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus
{
    private final List<Object> listeners = new ArrayList<>();

    public void register(Object listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Calls every @Subscribe method whose one parameter is exactly the event's class.
     */
    public void post(Object event)
    {
        for (Object listener : this.listeners)
        {
            for (Method method : listener.getClass().getMethods())
            {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == event.getClass())
                {
                    try
                    {
                        method.invoke(listener, event);
                    }
                    catch (IllegalAccessException | InvocationTargetException e)
                    {
                        throw new IllegalStateException("Event handler " + method + " failed", e);
                    }
                }
            }
        }
    }
}
