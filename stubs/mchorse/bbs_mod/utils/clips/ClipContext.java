/* Stand-in for the host (BBS mod): what clips are applied with. */
package mchorse.bbs_mod.utils.clips;

public class ClipContext
{
    /**
     * Whole ticks since the start of the timeline.
     */
    public int ticks;
    public float transition;
    public Clips clips;
}
