/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class ReportMethods {
	static void register(StubServer s) {
	}
}
