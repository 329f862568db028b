/*
 * Part of the server stand-in (see StubServer): My Courses' package and paper lists and
 * the exam engine (app/ws_exams.asmx). An attempt (table attempts) is InProgress from
 * PreExam until FinishExam or the last answer completes it; StopExam leaves it InProgress,
 * to be resumed. Its remaining time, in seconds, is kept on the attempt: set from the
 * paper's TotalTime at the start, lowered to what the app's countdown reports on every
 * call; RemainingSince (epoch milliseconds) marks when it was last set (start, resume, each
 * reported countdown), and FinishExam, which reports no countdown, charges the time since
 * then. A stopped attempt is not charged: resuming sets the mark again. The answers (table
 * answers) hold "" for none, "2", or "1,3" for several options. The report figures are
 * computed from those rows by ReportMethods.
 */
package mapmystep.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ExamMethods {
	static final String NOT_COMPLETED = "Test Not Completed";
	static final String COMPLETED = "Testcompleted";
	static final String ATTEMPT_ALL = "Please attempt all questions or if if you want to finish the exam 'PRESS FINISH'";
	/** Marks of a right and a wrong answer, as the exam screens echo them. */
	static final String CORRECT_MARKS = "1";
	static final String INCORRECT_MARKS = "0";

	static void register(StubServer s) {
		// Every paid package of the user, expired ones too: My Courses locks those with
		// "Package Expired" (GetExpiryDate) once picked.
		s.soap("GetActiveNonExpiredPackagesofUser", p -> ReportMethods.packagesOfUser(s, p.get("UserName"), false));
		s.soap("GetQuestionPapersbyChapter", p -> {
			Table t = paperTable();
			for (Map<String, String> paper : ReportMethods.papers(s, p.get("UserPackageId"), null, p.get("ChapterID"))) {
				paperRow(s, t, paper, p.get("UserName"));
			}
			return t;
		});
		s.soap("GetQuestionPaperDetailsbyQPID", p -> {
			Table t = paperTable();
			for (Map<String, String> paper : s.store.find("papers", "QPID", p.get("QPID"), "PackageID", p.get("packageid"))) {
				paperRow(s, t, paper, p.get("UserName"));
			}
			return t;
		});
		s.soap("ExamInstructions", p -> new Table("Instruction").addAll(s.store.rows("examinstructions")));

		s.soap("PreExam", p -> preExam(s, p.get("qpid"), p.get("packid"), p.get("Username")));
		s.soap("GenerateQuestionsStatus", p -> {
			Table t = new Table("QuestionNo", "Status").emptyDataSet();
			Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("usertestmasterid"));
			if (attempt != null) {
				for (Map<String, String> q : ReportMethods.questions(s, attempt.get("QPID"))) {
					t.add(q.get("QuestionNo"),
							ReportMethods.selected(s, attempt, q).isEmpty() ? "Not Attempted" : "Attempted");
				}
			}
			return t;
		});
		s.soap("submitanswer", p -> {
			Map<String, String> attempt = running(s, p);
			if (attempt == null) {
				return error(s, p);
			}
			List<Map<String, String>> qs = ReportMethods.questions(s, attempt.get("QPID"));
			Map<String, String> q = question(qs, p.get("questionid"));
			if (q != null) {
				String chosen = chosen(q, p);
				if (!chosen.isEmpty()) {
					Map<String, String> row = s.store.one("answers", "UserTestMasterID", attempt.get("UserTestMasterID"),
							"QuestionNo", q.get("QuestionNo"));
					if (row == null) {
						s.store.insert("answers", "UserTestMasterID", attempt.get("UserTestMasterID"),
								"QuestionNo", q.get("QuestionNo"), "selectedoption", chosen);
					} else {
						row.put("selectedoption", chosen);
					}
				}
			}
			int at = qs.indexOf(q);
			if (number(attempt.get("RemainingTime")) <= 0) {
				complete(s, attempt);
				return question(s, attempt, qs.get(Math.max(at, 0)), COMPLETED);
			}
			if (at >= 0 && at < qs.size() - 1) {
				return question(s, attempt, qs.get(at + 1), NOT_COMPLETED);
			}
			for (Map<String, String> each : qs) {
				if (ReportMethods.selected(s, attempt, each).isEmpty()) {
					return question(s, attempt, qs.get(qs.size() - 1), ATTEMPT_ALL);
				}
			}
			complete(s, attempt);
			return question(s, attempt, qs.get(qs.size() - 1), COMPLETED);
		});
		// Next past the last question: "Questions Error", the screen stays where it is.
		s.soap("NextQuestion", p -> move(s, p, 1, "Questions Error"));
		// Previous on the first question serves the first one again.
		s.soap("PreviousQuestion", p -> move(s, p, -1, NOT_COMPLETED));
		s.soap("GetQuestionbyQno", p -> move(s, p, 0, "Questions Error"));
		s.soap("FinishExam", p -> {
			Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("usertestmasterid"),
					"uname", p.get("Username"));
			if (attempt == null) {
				return "No such test";
			}
			long since = number(attempt.get("RemainingSince"));
			if ("InProgress".equals(attempt.get("Status")) && since > 0) {
				long elapsed = (System.currentTimeMillis() - since) / 1000;
				attempt.put("RemainingTime", String.valueOf(number(attempt.get("RemainingTime")) - elapsed));
			}
			complete(s, attempt);
			return COMPLETED;
		});
		s.soap("StopExam", p -> {
			Map<String, String> attempt = running(s, p);
			return attempt == null ? "Test not in progress" : "Teststopped";
		});
	}

	static Table paperTable() {
		return new Table("QuestionPaper", "TotalQuestions", "TotalTime", "AttemptsAvailable", "AttemptsFinished",
				"Status", "qpid", "packid");
	}

	/** A paper with the user's attempts: Resume Exam (one open), Completed (none left) or Start Exam. */
	static void paperRow(StubServer s, Table t, Map<String, String> paper, String uname) {
		int finished = s.store.find("attempts", "uname", uname, "QPID", paper.get("QPID"), "Status", "Completed").size();
		int left = Math.max(0, Integer.parseInt(paper.get("AttemptsAllowed")) - finished);
		String status = s.store.one("attempts", "uname", uname, "QPID", paper.get("QPID"), "Status", "InProgress") != null
				? "Resume Exam" : left == 0 ? "Completed" : "Start Exam";
		t.add(paper.get("QPDescription"), String.valueOf(ReportMethods.questions(s, paper.get("QPID")).size()),
				paper.get("TotalTime"), String.valueOf(left), String.valueOf(finished), status, paper.get("QPID"),
				paper.get("PackageID"));
	}

	/** Starts the user's attempt at a paper, or resumes the open one at its first unanswered question. */
	static Table preExam(StubServer s, String qpid, String packid, String uname) {
		Map<String, String> paper = s.store.one("papers", "QPID", qpid, "PackageID", packid);
		Map<String, String> up = s.store.one("userpackages", "uname", uname, "PackageID", packid, "Paid", "True");
		if (paper == null || up == null) {
			return kv().add("error", "This test is not in your packages");
		}
		if (ReportMethods.expiry(s, up).isBefore(LocalDate.now())) {
			return kv().add("error", "Package Expired");
		}
		Map<String, String> attempt = null;
		for (Map<String, String> open : s.store.find("attempts", "uname", uname, "Status", "InProgress")) {
			if (!qpid.equals(open.get("QPID"))) {
				return kv().add("error", "Previous Exams Not FInished: " + title(s, open.get("QPID")));
			}
			attempt = open;
		}
		if (attempt == null) {
			if (s.store.find("attempts", "uname", uname, "QPID", qpid, "Status", "Completed").size()
					>= Integer.parseInt(paper.get("AttemptsAllowed"))) {
				return kv().add("error", "No attempts left for this test");
			}
			attempt = s.store.insert("attempts", "UserTestMasterID", s.store.nextId("attempts", "UserTestMasterID"),
					"uname", uname, "QPID", qpid, "UserPackageID", up.get("UserPackageID"), "Status", "InProgress",
					"RemainingTime", String.valueOf(Integer.parseInt(paper.get("TotalTime")) * 60), "TimeTaken", "",
					"FinishedOn", "");
		}
		attempt.put("RemainingSince", String.valueOf(System.currentTimeMillis()));
		List<Map<String, String>> qs = ReportMethods.questions(s, qpid);
		Map<String, String> at = qs.get(qs.size() - 1);
		for (int i = qs.size() - 1; i >= 0; i--) {
			if (ReportMethods.selected(s, attempt, qs.get(i)).isEmpty()) {
				at = qs.get(i);
			}
		}
		return question(s, attempt, at, NOT_COMPLETED);
	}

	/** The question the given number of steps from currentquestion (0: that question). */
	static Object move(StubServer s, Map<String, String> p, int step, String pastTheEnd) {
		Map<String, String> attempt = running(s, p);
		if (attempt == null) {
			return error(s, p);
		}
		List<Map<String, String>> qs = ReportMethods.questions(s, attempt.get("QPID"));
		int at = qs.indexOf(question(qs, p.get("currentquestion")));
		if (at < 0 || at + step >= qs.size()) {
			return question(s, attempt, qs.get(Math.max(at, 0)), pastTheEnd);
		}
		return question(s, attempt, qs.get(Math.max(0, at + step)), NOT_COMPLETED);
	}

	/**
	 * The user's InProgress attempt named in the request, its remaining time lowered to the
	 * app's countdown (QPRemainingTime2, when it has ticked); null if there is none.
	 */
	static Map<String, String> running(StubServer s, Map<String, String> p) {
		Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("usertestmasterid"),
				"Status", "InProgress");
		if (attempt == null || p.containsKey("Username") && !attempt.get("uname").equals(p.get("Username"))) {
			return null;
		}
		long counted = number(p.get("QPRemainingTime2"));
		if (counted > 0 && counted <= number(attempt.get("RemainingTime"))) {
			attempt.put("RemainingTime", String.valueOf(counted));
			attempt.put("RemainingSince", String.valueOf(System.currentTimeMillis()));
		}
		return attempt;
	}

	static Table error(StubServer s, Map<String, String> p) {
		Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("usertestmasterid"));
		return kv().add("error", attempt != null && "Completed".equals(attempt.get("Status"))
				? "This test is already completed" : "This test is not in progress");
	}

	static void complete(StubServer s, Map<String, String> attempt) {
		if ("InProgress".equals(attempt.get("Status"))) {
			Map<String, String> paper = s.store.one("papers", "QPID", attempt.get("QPID"));
			long left = Math.max(0, number(attempt.get("RemainingTime")));
			attempt.put("RemainingTime", String.valueOf(left));
			attempt.put("TimeTaken", String.valueOf(Integer.parseInt(paper.get("TotalTime")) * 60 - left));
			attempt.put("FinishedOn", LocalDate.now().toString());
			attempt.put("Status", "Completed");
		}
	}

	/** The options a submitanswer ticks: "1,3" from the boxes of an MMC question, else "2". */
	static String chosen(Map<String, String> q, Map<String, String> p) {
		int options = Integer.parseInt(q.get("NoOfOptions"));
		if ("MMC".equalsIgnoreCase(q.get("QuestionType"))) {
			List<String> ticked = new ArrayList<>();
			for (int n = 1; n <= options; n++) {
				if ("true".equalsIgnoreCase(p.get("selectedoption" + n))) {
					ticked.add(String.valueOf(n));
				}
			}
			return String.join(",", ticked);
		}
		long one = number(p.get("selectedoption"));
		return one >= 1 && one <= options ? String.valueOf(one) : "";
	}

	/**
	 * A question as the exam screens read it, one values/Total row per key: the whole of it in
	 * questiondisplaynew (StartExam_Two), its parts in questiondisplay and optiondisplayN.
	 */
	static Table question(StubServer s, Map<String, String> attempt, Map<String, String> q, String error) {
		Map<String, String> paper = s.store.one("papers", "QPID", attempt.get("QPID"));
		List<Map<String, String>> qs = ReportMethods.questions(s, attempt.get("QPID"));
		StringBuilder html = new StringBuilder("<p>Q").append(q.get("QuestionNo")).append(". ")
				.append(q.get("Question")).append("</p>");
		Table t = kv();
		for (int n = 1; n <= Integer.parseInt(q.get("NoOfOptions")); n++) {
			html.append("<p>(").append(n).append(") ").append(q.get("Option" + n)).append("</p>");
			t.add("optiondisplay" + n, q.get("Option" + n));
		}
		String saved = ReportMethods.selected(s, attempt, q);
		return t.add("error", error).add("usertestmasterid", attempt.get("UserTestMasterID"))
				.add("questiondisplay", q.get("Question"))
				.add("QuestionID", q.get("QuestionNo")).add("currentquestion", q.get("QuestionNo"))
				.add("questionnumberdisplay", "Question " + q.get("QuestionNo") + " of " + qs.size())
				.add("QuestionType", q.get("QuestionType")).add("noofoptions", q.get("NoOfOptions"))
				.add("selectedoption", saved.isEmpty() ? "0" : saved).add("questiondisplaynew", html.toString())
				.add("QPDescription", paper.get("QPDescription")).add("QPRemainingTime1", attempt.get("RemainingTime"))
				.add("TotalTime", String.valueOf(Integer.parseInt(paper.get("TotalTime")) * 60))
				.add("totalquestions", String.valueOf(qs.size())).add("CorrectAnswermarks", CORRECT_MARKS)
				.add("inCorrectAnswermarks", INCORRECT_MARKS).add("QpLevel", paper.get("QpLevel"))
				.add("QuestionDisplayTime", "0");
	}

	static Table kv() {
		return new Table("values", "Total");
	}

	static Map<String, String> question(List<Map<String, String>> qs, String no) {
		for (Map<String, String> q : qs) {
			if (q.get("QuestionNo").equals(no)) {
				return q;
			}
		}
		return null;
	}

	static String title(StubServer s, String qpid) {
		Map<String, String> paper = s.store.one("papers", "QPID", qpid);
		return paper == null ? qpid : paper.get("QPDescription");
	}

	/** A whole number from a request or a row, -1 if there is none. */
	static long number(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
