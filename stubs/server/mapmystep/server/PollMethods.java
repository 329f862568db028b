/*
 * Part of the server stand-in (see StubServer): the question of the day (ws_ourproducts.asmx).
 * Polls (table polls) run from StartDate to EndDate; today's poll is the one whose dates
 * include today. Votes (table votes) are kept as they come, one per user and poll, and the
 * chart's percentages are computed from them.
 */
package mapmystep.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PollMethods {
	static final String[] LETTERS = { "A", "B", "C", "D", "E" };

	static void register(StubServer s) {
		// Key/value rows; one row status "nodata" when no poll covers today.
		s.soap("GetActivePolls", p -> {
			Table t = new Table("values", "Total");
			Map<String, String> poll = null;
			LocalDate today = LocalDate.now();
			for (Map<String, String> row : s.store.rows("polls")) {
				if (!LocalDate.parse(row.get("StartDate")).isAfter(today)
						&& !LocalDate.parse(row.get("EndDate")).isBefore(today)) {
					poll = row;
				}
			}
			if (poll == null) {
				return t.add("status", "nodata");
			}
			int options = Integer.parseInt(poll.get("NoOfOptions"));
			StringBuilder html = new StringBuilder("<p>").append(poll.get("Question")).append("</p>");
			for (int i = 0; i < options; i++) {
				html.append(LETTERS[i]).append(") ").append(poll.get("Option" + LETTERS[i])).append("<br>");
			}
			return t.add("pollid", poll.get("PollID")).add("noofoptions", poll.get("NoOfOptions"))
					.add("questiondisplaynew", html.toString()).add("status", "active");
		});
		s.soap("submitvote", p -> {
			String uname = p.get("Username");
			Map<String, String> poll = s.store.one("polls", "PollID", p.get("pollid"));
			String option = p.get("selectedoption");
			if (uname == null || uname.isEmpty()) {
				return "Please login to vote";
			}
			if (poll == null) {
				return "No such question";
			}
			if (option == null || !option.matches("[1-5]")
					|| Integer.parseInt(option) > Integer.parseInt(poll.get("NoOfOptions"))) {
				return "Please choose an option";
			}
			if (s.store.one("votes", "uname", uname, "PollID", poll.get("PollID")) != null) {
				return "You have already answered this question";
			}
			s.store.insert("votes", "uname", uname, "PollID", poll.get("PollID"), "selectedoption", option);
			return "Your vote has been recorded";
		});
		// Polls whose run overlaps fromdate..todate (MM/dd/yyyy); none gives an empty diffgram.
		s.soap("GetPollArchives", p -> {
			Table t = new Table("PollID", "PollStartDate", "PollEndDate");
			DateTimeFormatter mdy = DateTimeFormatter.ofPattern("MM/dd/yyyy");
			LocalDate from, to;
			try {
				from = LocalDate.parse(p.get("fromdate"), mdy);
				to = LocalDate.parse(p.get("todate"), mdy);
			} catch (DateTimeParseException | NullPointerException e) {
				return t;
			}
			List<Map<String, String>> polls = new ArrayList<>(s.store.rows("polls"));
			polls.sort((a, b) -> a.get("StartDate").compareTo(b.get("StartDate")));
			for (Map<String, String> row : polls) {
				if (!LocalDate.parse(row.get("StartDate")).isAfter(to)
						&& !LocalDate.parse(row.get("EndDate")).isBefore(from)) {
					t.add(row.get("PollID"), row.get("StartDate") + "T00:00:00", row.get("EndDate") + "T23:59:59");
				}
			}
			return t;
		});
		s.soap("GetPollDetailsbyId", p -> {
			Table t = new Table("values", "Total");
			Map<String, String> poll = s.store.one("polls", "PollID", p.get("pollid"));
			if (poll == null) {
				return t;
			}
			t.add("question", "<p>" + poll.get("Question") + "</p>");
			for (int i = 0; i < 4; i++) {
				String text = poll.get("Option" + LETTERS[i]);
				t.add("option" + LETTERS[i], text.isEmpty() ? "" : LETTERS[i] + ") " + text);
			}
			return t.add("solution", "<p>Solution: " + poll.get("Solution") + "</p>");
		});
		// Share of the poll's votes per option, in percent (the screen shows "NN.NN %").
		s.soap("GetPollChart", p -> {
			Table t = new Table("values", "Total");
			Map<String, String> poll = s.store.one("polls", "PollID", p.get("pollid"));
			if (poll == null) {
				return t;
			}
			List<Map<String, String>> votes = s.store.find("votes", "PollID", poll.get("PollID"));
			for (int i = 0; i < 4; i++) {
				int count = s.store.find("votes", "PollID", poll.get("PollID"), "selectedoption", String.valueOf(i + 1))
						.size();
				double percent = votes.isEmpty() ? 0 : 100.0 * count / votes.size();
				t.add("Option  " + LETTERS[i], String.format(Locale.ROOT, "%.2f", percent));
			}
			return t;
		});
	}
}
