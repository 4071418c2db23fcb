/* Stand-in for the host (BBS mod): the marker of an addon's entry class. */
package mchorse.bbs_mod.events;

/**
 * Classes named under the "bbs-addon" entrypoint implement this; the host creates them and
 * registers them on its event bus.
 */
public interface BBSAddonMod
{}
