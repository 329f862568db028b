/*
 * Part of the server stand-in (see StubServer): the shop. Products (package types) and
 * their classes and packages, the product pages, adding to the cart (a free package goes
 * straight to the account), the cart count and the cart page, whose payment is a
 * stand-in that always answers unpaid.
 */
package mapmystep.server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

class ShopMethods {
	static void register(StubServer s) {
		s.soap("Classes", p -> {
			Table t = new Table("classid", "ClassName");
			for (Map<String, String> c : s.store.rows("classes")) {
				if (s.store.one("packages", "PackTypeID", p.get("PackTypeID"), "ClassID", c.get("ClassID")) != null) {
					t.add(c.get("ClassID"), c.get("ClassName"));
				}
			}
			return t;
		});
		s.soap("Packages", p -> {
			Table t = new Table("PackageID", "PackageSubscriptionID", "PackageDescription", "Price", "ExpiryDate");
			for (Map<String, String> pack : s.store.find("packages", "PackTypeID", p.get("PackTypeID"), "ClassID",
					p.get("ClassID"))) {
				t.add(pack.get("PackageID"), pack.get("PackageSubscriptionID"), pack.get("PackageDescription"),
						pack.get("Price"),
						LocalDate.now().plusDays(Long.parseLong(pack.get("Duration"))) + "T00:00:00");
			}
			return t;
		});
		s.soap("Addtocart", p -> {
			String uname = p.get("Username");
			Map<String, String> pack = s.store.one("packages", "PackageID", p.get("PackageID"));
			if (s.store.one("users", "uname", uname) == null) {
				return "Invalid Username";
			}
			if (pack == null) {
				return "No such package";
			}
			if (s.store.one("cart", "uname", uname, "PackageID", pack.get("PackageID")) != null) {
				return "Already Available";
			}
			for (Map<String, String> up : s.store.find("userpackages", "uname", uname, "PackageID",
					pack.get("PackageID"), "Paid", "True")) {
				if (!ReportMethods.expiry(s, up).isBefore(LocalDate.now())) {
					return "Already Available";
				}
			}
			if (new BigDecimal(pack.get("Price")).signum() == 0) {
				s.store.insert("userpackages", "UserPackageID", s.store.nextId("userpackages", "UserPackageID"),
						"uname", uname, "PackageID", pack.get("PackageID"), "SubscribedOn",
						LocalDate.now().toString(), "Paid", "True");
				return "Added to Your Account";
			}
			s.store.insert("cart", "uname", uname, "PackageID", pack.get("PackageID"), "PackageSubscriptionID",
					p.get("packagesubcriptid"), "ExpiryDate", p.get("ExpiryDate"));
			return "True";
		});
		s.soap("GetProductURl", p -> {
			Map<String, String> product = s.store.one("products", "ProductUrl", p.get("ProductUrl"));
			return s.siteAddress() + "mobile/product.aspx?type=" + (product == null ? "0" : product.get("PackTypeID"));
		});
		s.page("mobile/product.aspx", p -> {
			Map<String, String> product = s.store.one("products", "PackTypeID", p.get("type"));
			if (product == null) {
				return StubServer.html("No such product", "");
			}
			StringBuilder body = new StringBuilder("<ul>");
			for (Map<String, String> pack : s.store.find("packages", "PackTypeID", p.get("type"))) {
				Map<String, String> c = s.store.one("classes", "ClassID", pack.get("ClassID"));
				body.append("<li>").append(StubServer.escape(c == null ? "" : c.get("ClassName"))).append(": ")
						.append(StubServer.escape(pack.get("PackageDescription"))).append(", ")
						.append(price(pack.get("Price"))).append(", ").append(pack.get("Duration"))
						.append(" days</li>");
			}
			return StubServer.html(product.get("ProductName"), body.append("</ul>").toString());
		});
		s.soap("GetCartCount", p -> new Table("url", "count").add(
				s.siteAddress() + "mobile/cart.aspx?uname=" + URLEncoder.encode(p.get("UserName"), StandardCharsets.UTF_8),
				String.valueOf(s.store.find("cart", "uname", p.get("UserName")).size())));
		s.page("mobile/cart.aspx", p -> {
			String uname = p.getOrDefault("uname", "");
			StringBuilder body = new StringBuilder("<table>");
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, String> item : s.store.find("cart", "uname", uname)) {
				Map<String, String> pack = s.store.one("packages", "PackageID", item.get("PackageID"));
				total = total.add(new BigDecimal(pack.get("Price")));
				body.append("<tr><td>").append(StubServer.escape(pack.get("PackageDescription"))).append("</td><td>")
						.append(pack.get("Price")).append("</td></tr>");
			}
			body.append("<tr><td>Total</td><td>").append(total.setScale(2)).append("</td></tr></table>")
					.append("<a href=\"cartpay.aspx?uname=").append(URLEncoder.encode(uname, StandardCharsets.UTF_8))
					.append("\">Pay</a>");
			return StubServer.html("Your cart", body.toString());
		});
		s.page("mobile/cartpay.aspx", p -> StubServer.html("Payment not completed",
				"<p>The payment was not completed. Your packages stay in the cart.</p>"));
	}

	static String price(String price) {
		return "0.00".equals(price) ? "Free" : price;
	}
}
