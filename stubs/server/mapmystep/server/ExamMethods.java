/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class ExamMethods {
	static void register(StubServer s) {
	}
}
