/*
 * Part of the server stand-in (see StubServer): accounts (sign-in, registration,
 * forgotten password, the class list they use), what the home screens call and the
 * push-registration POST (GCMRegID, LoginID), kept one row per POST in gcmregistrations.
 */
package mapmystep.server;

import java.util.Map;

class HomeMethods {
	static void register(StubServer s) {
		s.soap("Login", p -> {
			Map<String, String> user = user(s, p.get("UserName"), p.get("password"));
			Table t = new Table("status", "Firstname", "Lastname", "Email", "ltid");
			return user == null ? t.add("Invalid Username or Password", "", "", "", "")
					: t.add("success", user.get("Firstname"), user.get("Lastname"), user.get("Email"),
							String.valueOf(s.store.rows("users").indexOf(user) + 1));
		});
		s.soap("IsLogin", p -> user(s, p.get("UserName"), p.get("password")) == null ? "fail" : "success");
		s.soap("ForgotPassword", p -> s.store.one("users", "uname", p.get("username")) == null
				? "Invalid Username" : "Password Sent  to your mail");
		s.soap("GetClassIds", p -> new Table("ClassName", "ClassID").addAll(s.store.rows("classes")));
		s.soap("Register", p -> {
			String uname = p.get("Email");
			if (uname == null || uname.isEmpty()) {
				return "Email is required";
			}
			if (s.store.one("users", "uname", uname) != null) {
				return "Email already registered";
			}
			s.store.insert("users", "uname", uname, "password", p.get("password"), "Firstname", p.get("Firstname"),
					"Lastname", "", "Email", uname, "Mobile", p.get("Mobile"), "Country", p.get("Country"),
					"State", p.get("State"), "City", p.get("City"), "ClassId", p.get("ClassId"),
					"Gender", p.get("Gender"), "Dateofbirth", "");
			return "success";
		});
		s.page("app/ws_gcmregistrations.asmx/InsertGCMRegistrations", p -> {
			s.store.insert("gcmregistrations", "GCMRegID", p.get("GCMRegID"), "LoginID", p.get("LoginID"));
			return "<string xmlns=\"http://tempuri.org/\">" + StubServer.escape(p.getOrDefault("GCMRegID", ""))
					+ "</string>";
		});
	}

	/** The stored user with this name and password, or null. */
	static Map<String, String> user(StubServer s, String uname, String password) {
		return s.store.one("users", "uname", uname, "password", password);
	}
}
