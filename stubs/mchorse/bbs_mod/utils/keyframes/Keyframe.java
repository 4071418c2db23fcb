/* Stand-in for the host (BBS mod): one keyframe of a channel. */
package mchorse.bbs_mod.utils.keyframes;

public class Keyframe<T>
{
    public float tick;
    public T value;

    public Keyframe(float tick, T value)
    {
        this.tick = tick;
        this.value = value;
    }
}
