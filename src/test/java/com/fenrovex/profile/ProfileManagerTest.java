/*
 * Drives ProfileManager.getProfile against TEST01D rows built once for the class. A descriptor
 * names a group, features, a card type or another filter, and getProfile hands out a matching
 * profile, locks it and queues it for cleanup. Every test shares the one manager and releases each
 * checkout with removeLock, so later descriptors can take the same profiles again. The last test
 * walks through each way a held profile becomes available again.
 */
package com.fenrovex.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;

class ProfileManagerTest {

	/**
	 * Every table these tests touch is in this one database.
	 */
	private static final DataBase DB = DataBase.TEST01D;
	/** cpc, language, account_id, province, billing_cycle, current_balance, stc_cur_pd, pdq */
	private static final String PLAIN = "'OMC','E','3000123','ON',1,0,null,null";
	/**
	 * Shared by all tests, and created only after the fixture's rows exist.
	 */
	private static ProfileManager pm;
	/**
	 * Counters for dash_account_id and for the tail of generated card numbers, pre-incremented on
	 * use: the first card is 45100000 + 10000001, that is 4510000010000001.
	 */
	private static int ids, pans;

	/**
	 * The managers cache TSYS data, links and token lists once per JVM, so all rows go in before
	 * the first manager, whose constructor also runs removeOldLocks.
	 */
	@BeforeAll
	static void fixture() throws Throwable {
		TestDatabases.useStandIns();
		Calendar cal = Calendar.getInstance();
		// A's billing cycle is today's day of month, while B's, R1's and R2's is the day twelve
		// days ago; transactions=true later keeps B and not A.
		int today = cal.get(Calendar.DAY_OF_MONTH);
		cal.add(Calendar.DAY_OF_MONTH, -12);
		int back = cal.get(Calendar.DAY_OF_MONTH);
		// A has balance 100, pdq Y, English and ON, plus a second, non-default OMR card added
		// next, so cards_per_profile=2 gives A.
		String a = profile("A", "GenericDash", "'OMC','E','1000123','ON'," + today + ",100,null,'Y'");
		card(ids, "N", "'OMR','E','1000123','ON',1,0,null,null");
		// B has the opposite value for each feature pair that A satisfies.
		String b = profile("B", "GenericDash", "'OMP','F','1000905','QC'," + back + ",0,null,null");
		// C is the fourth card made, so its number ends in 0004.
		String c = profile("C", "CC_Prim_NotEnrolled(ROC_FR)", PLAIN);
		// D1 and D2 have past-due code 01 and D3 has 02; group DashPD01 yields D1 and D2, and the
		// PAGE1 filter keeps D1 alone.
		profile("D1", "DashPD01", "'OMC','E','2000123','ON',1,0,'01',null");
		profile("D2", "DashPD01", "'OMC','E','2000703','ON',1,0,'01',null");
		profile("D3", "DashPD01", "'OMC','E','2000123','ON',1,0,'02',null");
		// Only R1 gets an accountswithreturns row below.
		String r1 = profile("R1", "DashReturns", "'OMC','E','3000123','ON'," + back + ",0,null,null");
		profile("R2", "DashReturns", "'OMC','E','3000123','ON'," + back + ",0,null,null");
		// Only O1 gets an accountswithoverlimit row below.
		String o1 = profile("O1", "overlimitprim", PLAIN);
		profile("O2", "overlimitprim", PLAIN);
		profile("U1", "DashOneTimeUse", PLAIN);
		// M1 is marked replaced thirty days ago and M2 now; S1 has no replacement row.
		profile("M1", "DashForReplacment_ManagedSeparately", PLAIN);
		profile("M2", "DashForReplacment_ManagedSeparately", PLAIN);
		profile("S1", "DashForReplacment_Supp_ManagedSeparately", PLAIN);
		// L1 gets a lock with its old lastused, and L2 a lock with lastused set to now.
		profile("L1", "LockTest", PLAIN);
		profile("L2", "LockTest", PLAIN);
		// Links A's card and a supplementary card to account 1000123, and B's card to 1000905. The
		// other rows give A an estatement feature, C a cvc, PAGE1 the index range 0 to 49, R1 and
		// O1 their markers, M1 and M2 their replacement times, and L1 and L2 their locks.
		TestDatabases.run(DB, "insert into account_prim_supp_linkages (accountid, customerid, suppcard, token) values "
				+ "('1000123','C1','N','" + a + "'),('1000123','C1','Y','" + PanTokens.getToken("4510000099999999")
				+ "'),('1000905','C2','N','" + b + "')",
				"insert into dashaccountfeature (token, feature) values ('" + a + "','HAS_ESTATEMENT')",
				"insert into cvc (token, cvc) values ('" + c + "','321')",
				"insert into accountid_ptppage_mapping (page_name, lower_index, upper_index) values ('PAGE1',0,49)",
				"insert into accountswithreturns (token) values ('" + r1 + "')",
				"insert into accountswithoverlimit (token) values ('" + o1 + "')",
				"insert into dash_card_replaced (dash_uid, replace_date) values ('M1', sysdate - 30), ('M2', sysdate)",
				"update dashaccountinfo set computerlock='OLDPC' where dash_uid='L1'",
				"update dashaccountinfo set computerlock='PC2', lastused=systimestamp where dash_uid='L2'");
		// Built last, so its constructor's lock cleanup sees both L1's and L2's locks.
		pm = new ProfileManager();
	}

	/**
	 * A profile with one default primary card; tsys holds the values of PLAIN's columns.
	 * Returns the card's token.
	 */
	private static String profile(String uid, String group, String tsys) throws Exception {
		// lastused starts at a fixed old time, so a checkout is seen as a later timestamp; the
		// pre-incremented id is also the one card receives.
		TestDatabases.run(DB, "insert into dashaccountinfo (dash_account_id, dash_uid, dash_pwd, group_name, lastused)"
				+ " values (" + ++ids + ",'" + uid + "','pw','" + group + "',timestamp '2020-01-01 00:00:00')");
		return card(ids, "Y", tsys);
	}

	private static String card(int id, String dflt, String tsys) throws Exception {
		// The tables hold only the token of each fresh card number.
		String token = PanTokens.getToken("45100000" + (10000000 + ++pans));
		TestDatabases.run(DB, "insert into dashtokeninfo (token, dash_account_id, default_account, supp_card) values ('"
				+ token + "'," + id + ",'" + dflt + "','N')",
				"insert into tsysaccountinfo (token, cpc, language, account_id, province, billing_cycle, current_balance,"
						+ " stc_cur_pd, pdq) values ('" + token + "'," + tsys + ")");
		return token;
	}

	/**
	 * Checks the descriptor out up to n times, releasing each profile, and returns the uids
	 * handed out, sorted. A filter that keeps one profile gives that uid for n = 2 although the
	 * least recently used profile changes with every checkout.
	 */
	private static String take(String descriptor, int n) throws Throwable {
		// A sorted set drops repeats, so a uid handed out twice counts once.
		TreeSet<String> uids = new TreeSet<String>();
		try {
			for (int i = 0; i < n; i++) {
				String uid = pm.getProfile(descriptor).getDashUid();
				// Releasing the lock at once lets the next iteration see the profile again.
				pm.removeLock(uid);
				uids.add(uid);
			}
		} catch (NoAvailableProfileException e) {
		}
		return String.join(" ", uids);
	}

	private static String query(String sql) throws Exception {
		return TestDatabases.query(DB, sql);
	}

	@Test
	void getProfileLocksAndQueuesTheProfile() throws Throwable {
		DashProfileDTO profile = pm.getProfile("group=CC_Prim_NotEnrolled(ROC_FR)");
		assertEquals("C", profile.getDashUid());
		assertEquals("4510000010000004", profile.getDefaultAccountInfoBean().getPan());
		assertEquals("321", profile.getDefaultAccountInfoBean().getCvc());
		// Checkout sets computerlock and moves lastused past the fixture's starting time.
		assertEquals("1", query("select count(*) from dashaccountinfo where dash_uid='C' and computerlock is not null"
				+ " and lastused > timestamp '2020-01-01 00:00:00'"));
		// It also writes a LOCK row to the lock history.
		assertEquals("1", query("select count(*) from dash_uid_lock_history where dash_uid='C' and action='LOCK'"));
		DashProfileDTO queued = null, next;
		// Drains this thread's cleanup queue, and the last profile queued must be the very object
		// returned.
		while ((next = ProfilesToCleanup.getInstance().getProfileToCleanup()) != null) {
			queued = next;
		}
		assertSame(profile, queued);
	}

	@Test
	void eachFilterKeepsOnlyMatchingProfiles() throws Throwable {
		String[][] cases = { { "features=IS_PDQ", "A" }, { "features=NOT_PDQ", "B" }, { "features=HAS_SUPP", "A" },
				{ "features=HAS_NO_SUPP", "B" }, { "features=LANG_EN", "A" }, { "features=LANG_FR", "B" },
				{ "features=PROV_ON", "A" }, { "features=PROV_QC", "B" }, { "features=ACCT_ID_00_79", "A" },
				{ "features=HAS_BALANCE", "A" }, { "features=HAS_NO_BALANCE", "B" }, { "features=HAS_ESTATEMENT", "A" },
				{ "cpc=OMR", "A" }, { "cards_per_profile=2", "A" }, { "cards_per_profile=1", "B" },
				{ "transactions=true", "B" }, { "group=DashReturns", "R1" },
				{ "group=DashPD01", "D1 D2" }, { "group=DashPD01!ptp_page=PAGE1", "D1" }, { "group=overlimitprim", "O1" },
				{ "group=DashOneTimeUse", "U1" }, { "group=DashOneTimeUse_Used", "U1" } };
		Map<String, String> expected = new LinkedHashMap<String, String>(), actual = new LinkedHashMap<String, String>();
		for (String[] c : cases) {
			expected.put(c[0], c[1]);
			// Asking for one more checkout than the expected uids proves nothing else matches: "D1
			// D2" runs three checkouts, and a third uid would show up.
			actual.put(c[0], take(c[0], c[1].split(" ").length + 1));
		}
		assertEquals(expected, actual);
		// An unknown key such as grp fails with a RuntimeException whose message starts with
		// "Invalid descriptor".
		assertTrue(assertThrows(RuntimeException.class, () -> pm.getProfile("grp=GenericDash")).getMessage()
				.startsWith("Invalid descriptor"));
	}

	@Test
	void replacedCardGroupsFollowTheReportedOutcome() throws Throwable {
		String in10 = "group=DashForReplacment_ManagedSeparately_replace_in_last_10";
		String notIn10 = "group=DashForReplacment_ManagedSeparately_not_replace_in_last_10";
		// Until the cleanup is acknowledged, this group is refused with a message about the
		// required cleanup.
		assertTrue(assertThrows(RuntimeException.class, () -> pm.getProfile(in10)).getMessage().contains("cleanup is required"));
		pm.setAcknowlegedReplaceInLast10DaysCleanupRequired(true);
		// A checkout leaves the profile in the unknown state until its outcome is reported.
		assertEquals("M2", take(in10, 2));
		pm.updateReplaceInLast10Days_DB_DidNotReplace("M2");
		// After one did-not-replace report, M2 is still the only profile this group hands out.
		assertEquals("M2", take(in10, 2));
		pm.updateReplaceInLast10Days_DB_DidNotReplace("M2");
		// After the second report, the not-replaced search returns M1, which was replaced thirty
		// days ago.
		assertEquals("M1", take(notIn10, 1));
		// nor does the not-replaced search hand it out again once its lock is gone
		assertEquals("", take(notIn10, 1));
		// Once M1 is reported as replaced today, it leaves the not-replaced search and joins M2 in
		// the last-10 search.
		pm.updateReplaceInLast10Days_DB_ReplacedToday("M1");
		assertEquals("", take(notIn10, 1));
		assertEquals("M1 M2", take(in10, 3));
		// The supplementary variant yields S1 alone, even over two checkouts.
		assertEquals("S1", take("group=DashForReplacment_Supp_ManagedSeparately_not_replace_in_last_10", 2));
	}

	@Test
	void lockedProfileWaitsForRemoveLockOrFifteenMinutes() throws Throwable {
		// The constructor's removeOldLocks cleared L1's expired lock and kept L2's live one.
		assertNull(query("select computerlock from dashaccountinfo where dash_uid='L1'"));
		assertEquals("PC2", query("select computerlock from dashaccountinfo where dash_uid='L2'"));
		// L1 is handed out, and L2's live lock makes the next request fail.
		assertEquals("L1", pm.getProfile("group=LockTest").getDashUid());
		assertThrows(NoAvailableProfileException.class, () -> pm.getProfile("group=LockTest"));
		// The failure is logged with the descriptor in the dash_uid column and the action
		// NO_AVAIL_PROFILE.
		assertEquals("1", query("select count(*) from dash_uid_lock_history where dash_uid='group=LockTest'"
				+ " and action='NO_AVAIL_PROFILE'"));
		// Releasing L1 makes it available again.
		pm.removeLock("L1");
		assertEquals("L1", pm.getProfile("group=LockTest").getDashUid());
		// With lastused moved sixteen minutes back, L2's lock no longer holds it back, so the next
		// request takes L2.
		String aged = "update dashaccountinfo set lastused=systimestamp - interval '16' minute where dash_uid='L2'";
		TestDatabases.run(DB, aged);
		DashProfileDTO l2 = pm.getProfile("group=LockTest");
		assertEquals("L2", l2.getDashUid());
		TestDatabases.run(DB, aged);
		// Aging L2 again and then calling refreshLock renews the lock, so L2 is held once more.
		pm.refreshLock(l2.getDashDBAccountId());
		assertThrows(NoAvailableProfileException.class, () -> pm.getProfile("group=LockTest"));
		// The lock can also be released by dash_account_id, passed as text.
		pm.removeLockWithDashAccountID(String.valueOf(l2.getDashDBAccountId()));
		assertEquals("L2", pm.getProfile("group=LockTest").getDashUid());
	}
}
