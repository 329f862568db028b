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
		s.page("mobile/aboutus.htm", p -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> about : s.store.rows("about")) {
				sb.append("<p>").append(StubServer.escape(about.get("Paragraph"))).append("</p>");
			}
			sb.append("<p>Classes: ").append(s.store.rows("classes").size()).append(", packages: ")
					.append(s.store.rows("packages").size()).append("</p>");
			return StubServer.html("About us", sb.toString());
		});
		s.page("mobile/contactus.html", p -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> c : s.store.rows("contactnumbers")) {
				sb.append("<p>").append(StubServer.escape(c.get("Address"))).append("<br>Phone: ")
						.append(StubServer.escape(c.get("Telephoneno"))).append("<br>Mobile: ")
						.append(StubServer.escape(c.get("Mobile"))).append("<br>Email: ")
						.append(StubServer.escape(c.get("Email"))).append("</p>");
			}
			return StubServer.html("Contact us", sb.toString());
		});
		s.soap("GetContactNumbers", p -> new Table("Telephoneno", "Mobile").addAll(s.store.rows("contactnumbers")));
		// loadData reads the fragment as a URL-encoded data URI: '#' and '%' are left out.
		s.soap("Getannouncements", p -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> a : s.store.rows("announcements")) {
				sb.append("<h4>").append(StubServer.escape(a.get("Title"))).append(" (").append(a.get("Date"))
						.append(")</h4><p>").append(StubServer.escape(a.get("Text"))).append("</p>");
			}
			String html = sb.length() == 0 ? "<p>No announcements</p>" : sb.toString();
			return html.replace("#", "").replace("%", " percent");
		});
		s.soap("Enquiry", p -> {
			for (String field : new String[] { "Name", "Address", "Email", "Mobile", "School", "Detail" }) {
				if (p.get(field) == null || p.get(field).isEmpty()) {
					return "Request Fail";
				}
			}
			String id = s.store.nextId("enquiries", "EnquiryID");
			s.store.insert("enquiries", "EnquiryID", id, "ProductName", p.get("ProductName"), "EnquryType",
					p.get("EnquryType"), "Name", p.get("Name"), "Address", p.get("Address"), "Email", p.get("Email"),
					"Mobile", p.get("Mobile"), "School", p.get("School"), "Detail", p.get("Detail"));
			return "Thank you " + p.get("Name") + ", your enquiry no. " + id
					+ " has been received. We will contact you soon.";
		});
	}
}
