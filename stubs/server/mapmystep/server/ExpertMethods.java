/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class ExpertMethods {
	static void register(StubServer s) {
	}
}
