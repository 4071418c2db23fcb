/* Stand-in for the host (BBS mod): posted at the end of the main init, for the mod's settings. */
package mchorse.bbs_mod.events.register;

public class RegisterSettingsEvent
{}
