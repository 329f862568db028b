/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class HomeMethods {
	static void register(StubServer s) {
	}
}
