/*
 * Part of the server stand-in (see StubServer): ask the expert. Boards, their classes and
 * the classes' subjects; the answered questions of a subject; a question asked is stored
 * (unanswered) in the table askexpert.
 */
package mapmystep.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

class ExpertMethods {
	static void register(StubServer s) {
		s.soap("GetAllBoardID", p -> new Table("BoardID", "BoardName").addAll(s.store.rows("boards")));
		// MapMyStep_AskExpert posts it to ...?op=GetClassIds; the Body names this method.
		s.soap("GetClassIDByBoardID", p -> new Table("ClassID", "ClassName")
				.addAll(s.store.find("classes", "BoardID", p.get("BoardID"))));
		s.soap("GetAllSubjectIDByClassID", p -> new Table("SubjectID", "SubjectName")
				.addAll(s.store.find("subjects", "ClassID", p.get("ClassID"))));
		s.soap("GetAskExpertDetails", p -> {
			Table t = new Table("AskExpertSubject", "PostedDate", "ReplyDate", "AskExpertBody", "Response");
			for (Map<String, String> q : s.store.find("askexpert", "SubjectID", p.get("SubjectID"))) {
				if (!q.get("Response").isEmpty()) {
					t.add(q.get("AskExpertSubject"), shown(q.get("PostedDate")), shown(q.get("ReplyDate")),
							q.get("AskExpertBody"), q.get("Response"));
				}
			}
			return t;
		});
		s.soap("InsertAskExpert", p -> {
			if (s.store.one("subjects", "SubjectID", p.get("SubjectID"), "ClassID", p.get("ClassID")) == null) {
				return "Invalid class or subject";
			}
			s.store.insert("askexpert", "AskExpertID", s.store.nextId("askexpert", "AskExpertID"),
					"uname", p.get("Username"), "FirstName", p.get("FirstName"), "ClassID", p.get("ClassID"),
					"SubjectID", p.get("SubjectID"), "AskExpertSubject", p.get("Askexpertsubject"),
					"AskExpertBody", p.get("Askexpertbody"), "PostedDate", LocalDate.now().toString(),
					"Response", "", "ReplyDate", "");
			return "True";
		});
	}

	/** A stored yyyy-MM-dd date as the screen shows it (dd/MM/yyyy). */
	private static String shown(String date) {
		return date.isEmpty() ? "" : LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}
}
