/* Stand-in for the host (BBS mod): a clip's fade in and fade out. */
package mchorse.bbs_mod.utils.clips;

import mchorse.bbs_mod.settings.values.core.ValueGroup;
import mchorse.bbs_mod.settings.values.numeric.ValueBoolean;
import mchorse.bbs_mod.settings.values.numeric.ValueFloat;
import mchorse.bbs_mod.utils.MathUtils;

/**
 * Fades a clip in over its first fadeIn ticks and out over its last fadeOut ticks.
 */
public class Envelope extends ValueGroup
{
    public final ValueBoolean enabled = new ValueBoolean("enabled", false);
    public final ValueFloat fadeIn = new ValueFloat("fade_in", 10F);
    public final ValueFloat fadeOut = new ValueFloat("fade_out", 10F);

    public Envelope(String id)
    {
        super(id);

        this.add(this.enabled);
        this.add(this.fadeIn);
        this.add(this.fadeOut);
    }

    /**
     * The fade factor at a tick local to the clip, from 0 to 1.
     */
    public float factor(float duration, float tick)
    {
        float factor = 1F;
        float in = this.fadeIn.get();
        float out = this.fadeOut.get();

        if (in > 0F && tick < in)
        {
            factor = tick / in;
        }

        if (out > 0F && tick > duration - out)
        {
            factor = Math.min(factor, (duration - tick) / out);
        }

        return MathUtils.clamp(factor, 0F, 1F);
    }

    /**
     * Like factor, but a disabled envelope always gives 1.
     */
    public float factorEnabled(float duration, float tick)
    {
        return this.enabled.get() ? this.factor(duration, tick) : 1F;
    }
}
