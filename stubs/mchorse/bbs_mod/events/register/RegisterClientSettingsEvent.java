/* Stand-in for the host (BBS mod): posted by the client init, for the client's settings. */
package mchorse.bbs_mod.events.register;

public class RegisterClientSettingsEvent extends RegisterSettingsEvent
{}
