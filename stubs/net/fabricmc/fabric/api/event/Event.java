/* Stand-in for the host (Fabric API): an event whose invoker calls every registered listener. */
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class Event<T>
{
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /**
     * The invoker implements the listener interface and calls each listener in turn.
     */
    public Event(Class<T> type)
    {
        this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            if (method.getDeclaringClass() == Object.class)
            {
                return method.invoke(this, args);
            }

            for (T listener : new ArrayList<>(this.listeners))
            {
                try
                {
                    method.invoke(listener, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
            }

            return null;
        }));
    }

    public void register(T listener)
    {
        this.listeners.add(listener);
    }

    public List<T> getListeners()
    {
        return this.listeners;
    }

    public T invoker()
    {
        return this.invoker;
    }
}
