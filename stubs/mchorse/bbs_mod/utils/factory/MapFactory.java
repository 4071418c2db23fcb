/* Stand-in for the host (BBS mod): a registry of types by id, with data per type. */
package mchorse.bbs_mod.utils.factory;

import java.util.LinkedHashMap;
import java.util.Map;

import mchorse.bbs_mod.resources.Link;

/**
 * Maps ids to classes; objects are created through the class's no-argument constructor.
 */
public class MapFactory<T, D>
{
    private final Map<Link, Class<? extends T>> types = new LinkedHashMap<>();
    private final Map<Link, D> data = new LinkedHashMap<>();

    public MapFactory<T, D> register(Link id, Class<? extends T> type, D data)
    {
        this.types.put(id, type);
        this.data.put(id, data);

        return this;
    }

    public Map<Link, Class<? extends T>> getTypes()
    {
        return this.types;
    }

    public D getData(Link id)
    {
        return this.data.get(id);
    }

    /**
     * Returns null for an id that was never registered.
     */
    public T create(Link id)
    {
        Class<? extends T> type = this.types.get(id);

        if (type == null)
        {
            return null;
        }

        try
        {
            return type.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Can't create " + id, e);
        }
    }

    public Link getType(T object)
    {
        for (Map.Entry<Link, Class<? extends T>> entry : this.types.entrySet())
        {
            if (entry.getValue() == object.getClass())
            {
                return entry.getKey();
            }
        }

        return null;
    }
}
