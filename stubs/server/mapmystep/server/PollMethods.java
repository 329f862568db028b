/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class PollMethods {
	static void register(StubServer s) {
	}
}
