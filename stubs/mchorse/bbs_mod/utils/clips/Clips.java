/* Stand-in for the host (BBS mod): a timeline of clips. */
package mchorse.bbs_mod.utils.clips;

import java.util.ArrayList;
import java.util.List;

import mchorse.bbs_mod.data.types.MapType;
import mchorse.bbs_mod.resources.Link;
import mchorse.bbs_mod.settings.values.base.BaseValue;
import mchorse.bbs_mod.utils.factory.MapFactory;

/**
 * Clips are saved with the id of their type, and loaded through the factory that registered it.
 */
public class Clips extends BaseValue
{
    private final List<Clip> clips = new ArrayList<>();
    private final MapFactory<Clip, ?> factory;

    public Clips(String id, MapFactory<Clip, ?> factory)
    {
        super(id);

        this.factory = factory;
    }

    public List<Clip> get()
    {
        return this.clips;
    }

    public void addClip(Clip clip)
    {
        clip.setParent(this);
        this.clips.add(clip);
    }

    /**
     * The clips that cover the given tick, in the order they were added.
     */
    public List<Clip> getClips(int tick)
    {
        List<Clip> list = new ArrayList<>();

        for (Clip clip : this.clips)
        {
            if (clip.isInside(tick))
            {
                list.add(clip);
            }
        }

        return list;
    }

    @Override
    public Object toData()
    {
        List<Object> list = new ArrayList<>();

        for (Clip clip : this.clips)
        {
            MapType data = clip.toData();

            data.putString("type", this.factory.getType(clip).toString());
            list.add(data);
        }

        return list;
    }

    @Override
    public void fromData(Object data)
    {
        this.clips.clear();

        if (data instanceof List)
        {
            for (Object entry : (List<?>) data)
            {
                MapType map = (MapType) entry;
                Clip clip = this.factory.create(Link.create(map.getString("type")));

                if (clip != null)
                {
                    clip.fromData(map);
                    this.addClip(clip);
                }
            }
        }
    }
}
