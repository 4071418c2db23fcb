/* Stand-in for the host (BBS mod): a group of values saved as one map. */
package mchorse.bbs_mod.settings.values.core;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.data.types.MapType;
import mchorse.bbs_mod.settings.values.base.BaseValue;

/**
 * Children are saved under their ids; loading fills only the children whose ids are present.
 */
public class ValueGroup extends BaseValue
{
    private final List<BaseValue> children = new ArrayList<>();

    public ValueGroup(String id)
    {
        super(id);
    }

    public void add(BaseValue value)
    {
        value.setParent(this);
        this.children.add(value);
    }

    public List<BaseValue> getAll()
    {
        return this.children;
    }

    public BaseValue get(String id)
    {
        for (BaseValue value : this.children)
        {
            if (value.getId().equals(id))
            {
                return value;
            }
        }

        return null;
    }

    @Override
    public MapType toData()
    {
        MapType data = new MapType();

        for (BaseValue value : this.children)
        {
            data.put(value.getId(), value.toData());
        }

        return data;
    }

    @Override
    public void fromData(Object data)
    {
        if (!(data instanceof MapType))
        {
            return;
        }

        MapType map = (MapType) data;

        for (BaseValue value : this.children)
        {
            if (map.has(value.getId()))
            {
                value.fromData(map.get(value.getId()));
            }
        }
    }
}
