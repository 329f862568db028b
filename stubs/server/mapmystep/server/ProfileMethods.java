/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class ProfileMethods {
	static void register(StubServer s) {
	}
}
