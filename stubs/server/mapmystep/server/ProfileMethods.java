/*
 * Part of the server stand-in (see StubServer): the profile tabs (change password,
 * personal, contact and school details). They work on the stored user (table users);
 * contact and school details are columns of the user's row, put there at the first save.
 */
package mapmystep.server;

import java.util.HashMap;
import java.util.Map;

class ProfileMethods {
	/** Contact details: request/reply name to the user's column (the rest keep their names). */
	static final String[] CONTACT = { "address1", "address2", "city", "state", "country", "zipcode", "phone",
			"mobile", "email", "fatheremail", "motheremail" };
	static final Map<String, String> CONTACT_COLUMN = Map.of("city", "City", "state", "State", "country", "Country",
			"mobile", "Mobile", "email", "Email");
	static final String[] SCHOOL = { "Schoolname", "Schooladdress1", "Schooladdress2", "Schoolcity", "Schoolstate",
			"Schoolcountry", "SchoolPinCode" };

	static void register(StubServer s) {
		s.soap("ChangePassword", p -> {
			Map<String, String> user = HomeMethods.user(s, p.get("Username"), p.get("Oldpassword"));
			String pw = p.get("newpassword");
			if (user == null || pw == null || pw.isEmpty() || !pw.equals(p.get("confirmpassword"))) {
				return "False";
			}
			synchronized (s.store) {
				user.put("password", pw);
			}
			return "True";
		});
		s.soap("Personaldetailsforuser", p -> {
			Map<String, String> user = user(s, p);
			String gender = user.getOrDefault("Gender", "");
			return new Table("Firstname", "Lastname", "Dateofbirth", "Gender").add(user.getOrDefault("Firstname", ""),
					user.getOrDefault("Lastname", ""), user.getOrDefault("Dateofbirth", ""),
					gender.isEmpty() ? "" : gender.substring(0, 1));
		});
		s.soap("UpdatePersonalDetails", p -> update(s, p, "Firstname", "Firstname", "Lastname", "Lastname",
				"Dateofbirth", "dateofbirth", "Gender", "Gender"));
		s.soap("Contactdetailsforuser", p -> {
			Map<String, String> user = user(s, p);
			String[] values = new String[CONTACT.length];
			for (int i = 0; i < CONTACT.length; i++) {
				values[i] = user.getOrDefault(CONTACT_COLUMN.getOrDefault(CONTACT[i], CONTACT[i]), "");
			}
			return new Table(CONTACT).add(values);
		});
		s.soap("UpdateContactDetails", p -> {
			String[] pairs = new String[CONTACT.length * 2];
			for (int i = 0; i < CONTACT.length; i++) {
				pairs[2 * i] = CONTACT_COLUMN.getOrDefault(CONTACT[i], CONTACT[i]);
				pairs[2 * i + 1] = CONTACT[i];
			}
			return update(s, p, pairs);
		});
		s.soap("Schooldetailsforuser", p -> new Table(SCHOOL).add(user(s, p)));
		s.soap("UpdateSchoolDetails", p -> {
			String[] pairs = new String[SCHOOL.length * 2 + 2];
			for (int i = 0; i < SCHOOL.length; i++) {
				pairs[2 * i] = pairs[2 * i + 1] = SCHOOL[i];
			}
			pairs[pairs.length - 2] = pairs[pairs.length - 1] = "ClassId";
			return update(s, p, pairs);
		});
	}

	/** The stored user named by the request's Username, or an empty row (the reply is one row). */
	static Map<String, String> user(StubServer s, Map<String, String> p) {
		Map<String, String> user = s.store.one("users", "uname", p.get("Username"));
		return user == null ? new HashMap<>() : user;
	}

	/** Puts request parameters into the user's row (pairs of column, parameter): "true" or "false". */
	static String update(StubServer s, Map<String, String> p, String... columnParams) {
		Map<String, String> user = s.store.one("users", "uname", p.get("Username"));
		if (user == null) {
			return "false";
		}
		synchronized (s.store) {
			for (int i = 0; i < columnParams.length; i += 2) {
				String v = p.get(columnParams[i + 1]);
				user.put(columnParams[i], v == null ? "" : v);
			}
		}
		return "true";
	}
}
