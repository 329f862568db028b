/*
 * Part of the server stand-in (see StubServer): the site's plain pages and the methods
 * of the FAQ, news, contact-us, enquiry and about-us screens.
 */
package mapmystep.server;

import java.util.Map;

class SiteMethods {
	static void register(StubServer s) {
		s.page("mobile/faq.htm", p -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> faq : s.store.rows("faqs")) {
				sb.append("<h4>").append(StubServer.escape(faq.get("Question"))).append("</h4><p>")
						.append(StubServer.escape(faq.get("Answer"))).append("</p>");
			}
			return StubServer.html("Frequently asked questions", sb.toString());
		});
	}
}
