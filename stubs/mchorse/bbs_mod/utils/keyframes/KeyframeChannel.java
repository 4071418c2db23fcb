/* Stand-in for the host (BBS mod): a channel of keyframes sorted by tick. */
package mchorse.bbs_mod.utils.keyframes;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.data.types.MapType;
import mchorse.bbs_mod.settings.values.base.BaseValue;
import mchorse.bbs_mod.utils.keyframes.factories.IKeyframeFactory;

/**
 * Keyframes kept in tick order. Before the first keyframe the first value holds, after the last
 * the last value holds, and in between the factory blends the two neighbours.
 */
public class KeyframeChannel<T> extends BaseValue
{
    private final List<Keyframe<T>> keyframes = new ArrayList<>();
    private final IKeyframeFactory<T> factory;

    public KeyframeChannel(String id, IKeyframeFactory<T> factory)
    {
        super(id);

        this.factory = factory;
    }

    public List<Keyframe<T>> getKeyframes()
    {
        return this.keyframes;
    }

    public boolean isEmpty()
    {
        return this.keyframes.isEmpty();
    }

    public void removeAll()
    {
        this.keyframes.clear();
    }

    /**
     * Inserts a keyframe, replacing the one already at the same tick. Returns its index.
     */
    public int insert(float tick, T value)
    {
        int index = 0;

        while (index < this.keyframes.size() && this.keyframes.get(index).tick < tick)
        {
            index++;
        }

        if (index < this.keyframes.size() && this.keyframes.get(index).tick == tick)
        {
            this.keyframes.get(index).value = value;
        }
        else
        {
            this.keyframes.add(index, new Keyframe<>(tick, value));
        }

        return index;
    }

    public T interpolate(float ticks)
    {
        if (this.keyframes.isEmpty())
        {
            return null;
        }

        Keyframe<T> first = this.keyframes.get(0);
        Keyframe<T> last = this.keyframes.get(this.keyframes.size() - 1);

        if (ticks <= first.tick)
        {
            return first.value;
        }

        if (ticks >= last.tick)
        {
            return last.value;
        }

        for (int i = 1; i < this.keyframes.size(); i++)
        {
            Keyframe<T> b = this.keyframes.get(i);

            if (ticks < b.tick)
            {
                Keyframe<T> a = this.keyframes.get(i - 1);

                return this.factory.interpolate(a.value, b.value, (ticks - a.tick) / (b.tick - a.tick));
            }
        }

        return last.value;
    }

    @Override
    public Object toData()
    {
        List<Object> list = new ArrayList<>();

        for (Keyframe<T> keyframe : this.keyframes)
        {
            MapType data = new MapType();

            data.put("tick", keyframe.tick);
            data.put("value", this.factory.toData(keyframe.value));
            list.add(data);
        }

        return list;
    }

    @Override
    public void fromData(Object data)
    {
        this.keyframes.clear();

        if (data instanceof List)
        {
            for (Object entry : (List<?>) data)
            {
                MapType map = (MapType) entry;

                this.insert(((Number) map.get("tick")).floatValue(), this.factory.fromData(map.get("value")));
            }
        }
    }
}
