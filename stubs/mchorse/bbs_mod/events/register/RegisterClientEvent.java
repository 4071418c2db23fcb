/* Stand-in for the host (BBS mod): posted once the client is up, for client-side registration. */
package mchorse.bbs_mod.events.register;

public class RegisterClientEvent
{}
