/* Stand-in for the host (BBS mod): a clip on a timeline. */
package mchorse.bbs_mod.utils.clips;

import mchorse.bbs_mod.settings.values.core.ValueGroup;
import mchorse.bbs_mod.settings.values.numeric.ValueBoolean;
import mchorse.bbs_mod.settings.values.numeric.ValueInt;

/**
 * A clip starts at tick, lasts duration ticks and sits on a layer. Copies are made through
 * create() and filled from this clip's data.
 */
public abstract class Clip extends ValueGroup
{
    public final ValueBoolean enabled = new ValueBoolean("enabled", true);
    public final ValueInt tick = new ValueInt("tick", 0);
    public final ValueInt duration = new ValueInt("duration", 1);
    public final ValueInt layer = new ValueInt("layer", 0);
    public final Envelope envelope = new Envelope("envelope");

    public Clip()
    {
        super("");

        this.add(this.enabled);
        this.add(this.tick);
        this.add(this.duration);
        this.add(this.layer);
        this.add(this.envelope);
    }

    public boolean isInside(int tick)
    {
        return tick >= this.tick.get() && tick < this.tick.get() + this.duration.get();
    }

    public Clip copy()
    {
        Clip clip = this.create();

        clip.fromData(this.toData());

        return clip;
    }

    protected abstract Clip create();
}
