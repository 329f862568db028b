/*
 * Part of the server stand-in (see StubServer): a user's packages and their catalogue
 * (subjects, chapters, papers, expiry), shared by My Courses and My Reports, and the
 * report methods.
 */
package mapmystep.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
