/*
 * Part of the server stand-in (see StubServer): a user's packages and their catalogue
 * (subjects, chapters, papers, expiry), shared by My Courses and My Reports, and the
 * report methods.
 */
package mapmystep.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class ReportMethods {
	static void register(StubServer s) {
		s.soap("GetPackagesofUser", p -> packagesOfUser(s, p.get("UserName"), false));
		s.soap("GetExpiryDate", p -> {
			Map<String, String> up = s.store.one("userpackages", "UserPackageID", p.get("userpackid"));
			if (up == null) {
				return "No Package";
			}
			LocalDate expiry = expiry(s, up);
			return expiry.isBefore(LocalDate.now()) ? "Package Expired"
					: "Expires on " + expiry.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		});
		s.soap("GetSubjectsbyPackage", p -> {
			Table t = new Table("SubjectID", "SubjectName");
			for (Map<String, String> subject : s.store.find("subjects", "ClassID", p.get("classid"))) {
				if (!papers(s, p.get("userpackageid"), subject.get("SubjectID"), null).isEmpty()) {
					t.add(subject);
				}
			}
			return t;
		});
		s.soap("GetChapterbyClassandUserpackID", p -> {
			Table t = new Table("ChpaterName", "ChapterID");
			for (Map<String, String> chapter : s.store.find("chapters", "SubjectID", p.get("SubjectID"))) {
				if (!papers(s, p.get("UserPackageId"), null, chapter.get("ChapterID")).isEmpty()) {
					t.add(chapter);
				}
			}
			return t;
		});
		s.soap("GetQuestionPapersbyPackage", p -> {
			Table t = new Table("QPID", "chapterid", "QPDescription");
			for (Map<String, String> paper : papers(s, p.get("userpackageid"), null, "0")) {
				t.add(paper.get("QPID"), paper.get("ChapterID"), paper.get("QPDescription"));
			}
			return t;
		});
		s.soap("GetQuestionPapersbyChapterforReportsnew", p -> {
			// Test mode sends a QPID, chapter mode a chapter id: the papers with their first five
			// completed attempts, then a summary row (QPID "nodata") whose attempt n is the id of
			// the first paper's n-th attempt when every paper has one (the overall report's id).
			String qpid = p.get("QPID");
			List<Map<String, String>> papers = qpid != null && !qpid.isEmpty()
					? s.store.find("papers", "QPID", qpid, "PackageID", p.get("PackageID"))
					: s.store.find("papers", "PackageID", p.get("PackageID"), "ChapterID", p.get("chpid"));
			Table t = new Table("QPID", "QPDescription", "QpLevel", "attemp1TMID", "attemp2TMID", "attemp3TMID",
					"attemp4TMID", "attemp5TMID");
			String[] overall = { "nodata", "Overall", "0", "", "", "", "", "" };
			boolean taken = false;
			for (Map<String, String> paper : papers) {
				List<Map<String, String>> done = completed(s, p.get("Username"), paper.get("QPID"));
				String[] row = { paper.get("QPID"), paper.get("QPDescription"), paper.get("QpLevel"), "", "", "", "", "" };
				for (int n = 0; n < 5; n++) {
					row[3 + n] = n < done.size() ? done.get(n).get("UserTestMasterID") : "nodata";
					overall[3 + n] = row[3 + n].equals("nodata") ? "nodata"
							: overall[3 + n].isEmpty() ? row[3 + n] : overall[3 + n];
				}
				taken |= !done.isEmpty();
				t.add(row);
			}
			// No attempt on any of the papers: an empty DataSet ("You have not taken any exam ...").
			return taken ? t.add(overall) : new Table(t.columns);
		});
		s.soap("UserReports", p -> {
			Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("UsertestMasterID"),
					"uname", p.get("Username"));
			Table t = new Table("values", "Total");
			if (attempt != null) {
				for (Map.Entry<String, String> figure : figures(s, attempt).entrySet()) {
					t.add(figure.getKey(), figure.getValue());
				}
			}
			return t;
		});
		s.soap("GenerateQuestionwiseReportStatus", p -> {
			Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("usertestmasterid"));
			Table t = new Table("QuestionNo", "Status");
			if (attempt != null) {
				for (Map<String, String> q : questions(s, attempt.get("QPID"))) {
					t.add(q.get("QuestionNo"), status(q, selected(s, attempt, q)));
				}
			}
			return t;
		});
		s.soap("GetQuestionbyQnoforReports", p -> {
			Map<String, String> attempt = s.store.one("attempts", "UserTestMasterID", p.get("usertestmasterid"),
					"uname", p.get("Username"));
			Map<String, String> q = attempt == null ? null
					: s.store.one("questions", "QPID", attempt.get("QPID"), "QuestionNo", p.get("question"));
			Table t = new Table("values", "Total");
			if (q == null) {
				return t;
			}
			StringBuilder html = new StringBuilder("<p><b>Q").append(q.get("QuestionNo")).append(".</b> ")
					.append(StubServer.escape(q.get("Question"))).append("</p><ol type=\"A\">");
			for (int o = 1; o <= Integer.parseInt(q.get("NoOfOptions")); o++) {
				html.append("<li>").append(StubServer.escape(q.get("Option" + o))).append("</li>");
			}
			int right = 0;
			List<Map<String, String>> all = s.store.find("attempts", "QPID", attempt.get("QPID"), "Status", "Completed");
			for (Map<String, String> other : all) {
				right += isCorrect(q, selected(s, other, q)) ? 1 : 0;
			}
			String mine = selected(s, attempt, q);
			return t.add("questiondisplaynew", html.append("</ol><p>Your answer: ")
					.append(mine.isEmpty() ? "none" : letters(mine)).append("</p><p>Correct answer: ")
					.append(letters(q.get("Correct"))).append("</p><p>Status: ").append(status(q, mine))
					.append("</p><p>Answered correctly by ").append(percent(right, all.size()))
					.append("% of students</p>").toString());
		});
		s.page("app/overallreport.aspx", p -> {
			// id: the first paper's n-th completed attempt (the summary row's attempt n); the
			// report sums the user's n-th attempts over the papers of its chapter (a test: itself).
			Map<String, String> first = s.store.one("attempts", "UserTestMasterID", p.get("id"));
			String uname = first == null ? null : first.get("uname");
			int n = first == null ? -1 : completed(s, uname, first.get("QPID")).indexOf(first);
			if (n < 0) {
				return StubServer.html("Overall Report", "<p>No report</p>");
			}
			Map<String, String> paper = s.store.one("papers", "QPID", first.get("QPID"));
			List<Map<String, String>> papers = paper.get("ChapterID").equals("0") ? List.of(paper)
					: s.store.find("papers", "PackageID", paper.get("PackageID"), "ChapterID", paper.get("ChapterID"));
			String[] sums = { "TotalQuestions", "Attempted", "Not Attempted", "correct", "incorrect", "Score", "TotalTime" };
			long[] total = new long[sums.length];
			StringBuilder rows = new StringBuilder("<p>User ID: ").append(StubServer.escape(uname))
					.append(", attempt ").append(n + 1).append("</p><table border=\"1\"><tr><th>Test</th>");
			for (String heading : new String[] { "Questions", "Attempted", "Not Attempted", "Correct", "Incorrect",
					"Score", "Time taken (s)" }) {
				rows.append("<th>").append(heading).append("</th>");
			}
			rows.append("</tr>");
			for (Map<String, String> each : papers) {
				List<Map<String, String>> done = completed(s, uname, each.get("QPID"));
				rows.append("<tr><td>").append(StubServer.escape(each.get("QPDescription"))).append("</td>");
				Map<String, String> f = n < done.size() ? figures(s, done.get(n)) : null;
				for (int i = 0; i < sums.length; i++) {
					rows.append("<td>").append(f == null ? "-" : f.get(sums[i])).append("</td>");
					total[i] += f == null ? 0 : Long.parseLong(f.get(sums[i]));
				}
				rows.append("</tr>");
			}
			rows.append("<tr><th>Total</th>");
			for (long sum : total) {
				rows.append("<th>").append(sum).append("</th>");
			}
			return StubServer.html("Overall Report", rows.append("</tr></table><p>Percentage: ")
					.append(percent(total[5], total[0])).append("</p>").toString());
		});
	}

	/**
	 * The scoring rule (shared with the exam screens' methods): an answer is right when
	 * exactly the correct options are ticked, compared as sets ("1,3" equals "3,1").
	 */
	static boolean isCorrect(Map<String, String> question, String selected) {
		Set<String> correct = options(question.get("Correct"));
		return !correct.isEmpty() && correct.equals(options(selected));
	}

	private static Set<String> options(String list) {
		Set<String> set = new TreeSet<>();
		for (String o : (list == null ? "" : list).split(",")) {
			if (!o.trim().isEmpty()) {
				set.add(o.trim());
			}
		}
		return set;
	}

	/** "Correct", "InCorrect" or "NotAttempted", as the report strip colours them. */
	static String status(Map<String, String> question, String selected) {
		return options(selected).isEmpty() ? "NotAttempted" : isCorrect(question, selected) ? "Correct" : "InCorrect";
	}

	/** The option(s) an attempt chose for a question ("" for none). */
	static String selected(StubServer s, Map<String, String> attempt, Map<String, String> question) {
		Map<String, String> a = s.store.one("answers", "UserTestMasterID", attempt.get("UserTestMasterID"),
				"QuestionNo", question.get("QuestionNo"));
		return a == null ? "" : a.get("selectedoption");
	}

	static List<Map<String, String>> questions(StubServer s, String qpid) {
		List<Map<String, String>> found = s.store.find("questions", "QPID", qpid);
		found.sort(Comparator.comparingInt(q -> Integer.parseInt(q.get("QuestionNo"))));
		return found;
	}

	/** A user's completed attempts of a paper, oldest first. */
	static List<Map<String, String>> completed(StubServer s, String uname, String qpid) {
		List<Map<String, String>> found = s.store.find("attempts", "uname", uname, "QPID", qpid, "Status", "Completed");
		found.sort(Comparator.comparingLong(a -> Long.parseLong(a.get("UserTestMasterID"))));
		return found;
	}

	/** Number of right answers of an attempt, its score. */
	static int score(StubServer s, Map<String, String> attempt) {
		int right = 0;
		for (Map<String, String> q : questions(s, attempt.get("QPID"))) {
			right += isCorrect(q, selected(s, attempt, q)) ? 1 : 0;
		}
		return right;
	}

	/**
	 * The figures of an attempt under UserReports' labels: TotalTime is the seconds taken,
	 * totaltimetaken the paper's time in seconds (the report shows them as TimeTaken and Max
	 * Time); percentile is the share of the paper's completed attempts that scored lower.
	 */
	static Map<String, String> figures(StubServer s, Map<String, String> attempt) {
		List<Map<String, String>> qs = questions(s, attempt.get("QPID"));
		int attempted = 0;
		for (Map<String, String> q : qs) {
			attempted += options(selected(s, attempt, q)).isEmpty() ? 0 : 1;
		}
		int score = score(s, attempt);
		List<Map<String, String>> all = s.store.find("attempts", "QPID", attempt.get("QPID"), "Status", "Completed");
		int lower = 0;
		for (Map<String, String> other : all) {
			lower += score(s, other) < score ? 1 : 0;
		}
		Map<String, String> paper = s.store.one("papers", "QPID", attempt.get("QPID"));
		Map<String, String> f = new LinkedHashMap<>();
		f.put("TotalQuestions", String.valueOf(qs.size()));
		f.put("Attempted", String.valueOf(attempted));
		f.put("Not Attempted", String.valueOf(qs.size() - attempted));
		f.put("correct", String.valueOf(score));
		f.put("incorrect", String.valueOf(attempted - score));
		f.put("Score", String.valueOf(score));
		f.put("Percentage", percent(score, qs.size()));
		f.put("percentile", percent(lower, all.size()));
		f.put("TotalTime", String.valueOf(Long.parseLong(attempt.get("TimeTaken"))));
		f.put("totaltimetaken", String.valueOf(Long.parseLong(paper.get("TotalTime")) * 60));
		return f;
	}

	static String percent(long part, long whole) {
		return String.format(Locale.ROOT, "%.2f", whole == 0 ? 0.0 : 100.0 * part / whole);
	}

	private static String letters(String options) {
		StringBuilder sb = new StringBuilder();
		for (String o : options(options)) {
			sb.append(sb.length() == 0 ? "" : ", ").append((char) ('A' + Integer.parseInt(o) - 1));
		}
		return sb.toString();
	}

	/**
	 * The user's paid packages (UserPackageID, PackageDescription, ClassID, PackageID,
	 * PackageTypeID); with activeOnly, those not past their expiry.
	 */
	static Table packagesOfUser(StubServer s, String uname, boolean activeOnly) {
		Table t = new Table("UserPackageID", "PackageDescription", "ClassID", "PackageID", "PackageTypeID");
		for (Map<String, String> up : s.store.find("userpackages", "uname", uname, "Paid", "True")) {
			Map<String, String> pack = s.store.one("packages", "PackageID", up.get("PackageID"));
			if (!activeOnly || !expiry(s, up).isBefore(LocalDate.now())) {
				t.add(up.get("UserPackageID"), pack.get("PackageDescription"), pack.get("ClassID"),
						pack.get("PackageID"), pack.get("PackTypeID"));
			}
		}
		return t;
	}

	/** The day a user package expires: its subscription day plus the package's duration. */
	static LocalDate expiry(StubServer s, Map<String, String> userPackage) {
		Map<String, String> pack = s.store.one("packages", "PackageID", userPackage.get("PackageID"));
		return LocalDate.parse(userPackage.get("SubscribedOn")).plusDays(Long.parseLong(pack.get("Duration")));
	}

	/**
	 * The papers of a user package, those of a subject's chapters (subjectId), of one
	 * chapter (chapterId, "0" for the papers outside chapters), or all (both null).
	 */
	static List<Map<String, String>> papers(StubServer s, String userPackageId, String subjectId, String chapterId) {
		List<Map<String, String>> found = new ArrayList<>();
		Map<String, String> up = s.store.one("userpackages", "UserPackageID", userPackageId);
		if (up == null) {
			return found;
		}
		for (Map<String, String> paper : s.store.find("papers", "PackageID", up.get("PackageID"))) {
			Map<String, String> chapter = s.store.one("chapters", "ChapterID", paper.get("ChapterID"));
			if ((chapterId == null || chapterId.equals(paper.get("ChapterID"))) && (subjectId == null
					|| chapter != null && subjectId.equals(chapter.get("SubjectID")))) {
				found.add(paper);
			}
		}
		return found;
	}
}
