/*
 * Tests AutoWhiteboard's per-type message store, ProcessingLog notes and PrimarySuppLinkages, all
 * on TEST01D. Message times are epoch milliseconds, so rows seeded by hand can be placed hours in
 * the past.
 */
package com.fenrovex.miscfunctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.PanTokens;

class AutoWhiteboardTest {

	@BeforeAll
	static void useStandIns() {
		TestDatabases.useStandIns();
	}

	@Test
	void newestMessageComesOutFirstAndOldOnesAreCleaned() throws Throwable {
		// One row is 49 hours old and one 47 hours old. cleanOldMsgs removes the first and keeps
		// the second, so its cut-off lies between them.
		long hour = 3600000L, now = System.currentTimeMillis();
		TestDatabases.run(DataBase.TEST01D,
				"insert into auto_whiteboard values ('t1', " + (now - 49 * hour) + ", 'old')",
				"insert into auto_whiteboard values ('t1', " + (now - 47 * hour) + ", 'recent')");
		AutoWhiteboard.addMsg("t1", "first");
		// The pauses give each message a later timestamp, so second is newer than first.
		Thread.sleep(5);
		AutoWhiteboard.addMsg("t1", "second");
		Thread.sleep(5);
		AutoWhiteboard.addMsg("t2", "other");
		AutoWhiteboard.cleanOldMsgs();
		assertEquals("0", TestDatabases.query(DataBase.TEST01D, "select count(*) from auto_whiteboard where msg='old'"));

		// The newest t1 message comes out; the later t2 message is not mixed in.
		AutoWhiteboardDTO dto = AutoWhiteboard.removeNewestMsg("t1");
		assertEquals("t1 second", dto.getMsgType() + " " + dto.getMsg());
		AutoWhiteboard.main(new String[0]);
		// After main, recent is the newest t1 message left, so first is no longer there.
		assertEquals("recent", AutoWhiteboard.removeNewestMsg("t1").getMsg());
		// When a type has no messages left, removeNewestMsg throws SQLException instead of
		// returning null.
		assertThrows(SQLException.class, () -> AutoWhiteboard.removeNewestMsg("t1"));
	}

	@Test
	void processingLogNotesTheTypeAndAnyExtraNote() throws Exception {
		// Each note is the type name, followed by a space and the extra text when one is given.
		ProcessingLog.writeNote("p1", ProcessingLog.LOG_TYPE.INFO);
		ProcessingLog.writeNote("p1", ProcessingLog.LOG_TYPE.COMPLETED_WITH_ERRORS, "batch 3");
		assertEquals("2", TestDatabases.query(DataBase.TEST01D, "select count(*) from processing_log where process='p1'"
				+ " and lognote in ('INFO', 'COMPLETED_WITH_ERRORS batch 3') and event_dt is not null"));
	}

	@Test
	void primaryPanIsFoundAfterAFailedLoad() throws Exception {
		String primary = "5446141503420000", supp = "5446141503425574";
		TestDatabases.run(DataBase.TEST01D,
				"insert into account_prim_supp_linkages (accountid, suppcard, token) values ('A1', 'N', '" + PanTokens.getToken(primary) + "')",
				"insert into account_prim_supp_linkages (accountid, suppcard, token) values ('A1', 'Y', '" + PanTokens.getToken(supp) + "')",
				"alter table account_prim_supp_linkages rename to linkages_away");
		PrimarySuppLinkages linkages = new PrimarySuppLinkages();
		assertThrows(RuntimeException.class, () -> linkages.getPrimaryPan(supp));
		TestDatabases.run(DataBase.TEST01D, "alter table linkages_away rename to account_prim_supp_linkages");
		// The same instance succeeds once the table is back, so the failed load does not stick.
		assertEquals(primary, linkages.getPrimaryPan(supp));
	}
}
