/*
 * Part of the server stand-in (see StubServer).
 */
package mapmystep.server;

class ShopMethods {
	static void register(StubServer s) {
	}
}
