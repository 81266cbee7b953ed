/*
 * Checks, against test databases seeded with raw SQL through run and read back through query, the
 * account loaders, language lookup, account linkages, profile balances, connection handling and
 * the PAN-to-token mapping. Seed rows store tokens made by PanTokens rather than card numbers,
 * while lookups are made by card number. The managers and connections are static and shared across
 * the JVM, so results in later steps depend on what earlier calls loaded, cached or closed.
 */
package com.fenrovex.profile;

import static com.fenrovex.TestDatabases.query;
import static com.fenrovex.TestDatabases.run;
import static com.fenrovex.profile.DataBase.TEST01D;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;
import com.fenrovex.TestDatabases;

class TSYSDataTest {

	static {
		// Runs once when the class loads, before any test method opens a connection.
		TestDatabases.useStandIns();
	}

	@Test
	void readsTSYSRecordsLanguagesAndLinkages() throws Throwable {
		String prim = PanTokens.getToken("5000000000000017");
		String supp = PanTokens.getToken("5000000000000025");
		String unused = PanTokens.getToken("5000000000000033");
		// Only prim has a dashtokeninfo row; unused exists only in tsysaccountinfo, and supp is
		// tied to prim through primary_card and the ACC1 linkage rows.
		run(TEST01D, "insert into dashtokeninfo (token, dash_account_id, default_account, supp_card) values ('" + prim + "', 1, 'Y', 'N')",
				"insert into tsysaccountinfo (token, cpc, fullname, language, account_id, province, billing_cycle, current_balance,"
						+ " amt_pd_30, amt_pd_60, pdq) values ('" + prim + "', 'OMC', 'Smith,Ann', 'English', 'ACC1', 'QC', 12, 34.5, 10, 2.5, 'Y')",
				"insert into tsysaccountinfo (token, language, account_id) values ('" + unused + "', 'English', 'ACC3')",
				"insert into xref (token, loyalty_number) values ('" + prim + "', 'L123')",
				"insert into tsysaccountinfo_supp (token, cpc, account_id, primary_card, lang, firstname) values ('" + supp
						+ "', 'OMC', 'ACC1', '" + prim + "', 'French', 'Bob')",
				"insert into account_prim_supp_linkages (accountid, customerid, suppcard, token) values ('ACC1', 'C1', 'N', '" + prim + "')",
				"insert into account_prim_supp_linkages (accountid, customerid, suppcard, token) values ('ACC1', 'C2', 'y', '" + supp + "')");

		// main runs first in this JVM, before any manager has been made
		assertTrue(MainOutput.of(() -> TSYSAccountInfoManager.main(new String[0])).contains("primCount=1 suppCount=1"));
		TSYSAccountInfo info = TSYSAccountInfoManager.getTSYSInfo("5000000000000017");
		// Expected values come from the seed row: the name "Smith,Ann" comes back as "Ann Smith",
		// total past due is 10 + 2.5 = 12.5, pdq 'Y' reads as true, and the loyalty number comes
		// from xref.
		assertEquals("OMC Ann Smith ACC1 QC 12 34.5 12.5 true L123", info.getCpc() + " " + info.getEmbossedname() + " "
				+ info.getAccountID() + " " + info.getProvince() + " " + info.getBillingCycle() + " "
				+ info.getCurrentBalance() + " " + info.getTotalPastDue() + " " + info.istPdq() + " " + info.getLoyaltyNumber());
		// only cards of dash profiles are loaded
		assertNull(TSYSAccountInfoManager.getTSYSInfo("5000000000000033"));
		// The count of 1 confirms that the unused card's row was skipped.
		assertEquals(1, TSYSAccountInfoManager.getAllTSYSAccountInfos().size());
		TSYSSuppAccountInfo suppInfo = TSYSAccountInfoManager.getTSYSSuppInfo("5000000000000025");
		assertEquals("OMC Bob " + prim, suppInfo.getCpc() + " " + suppInfo.getFirstName() + " " + suppInfo.getPrimaryToken());
		assertEquals(1, TSYSAccountInfoManager.getAllTSYSSuppAccountInfos().size());

		AccountInfoDTO account = new AccountInfoDTO();
		account.setToken(prim);
		// The DTO finds its account record through the token alone.
		assertEquals("ACC1", account.getTSYSAccountInfo().getAccountID());

		// a language load that fails on a missing language is made again at the next call
		suppInfo.setLanguage(null);
		// A null language on the supplementary record makes the whole load fail, not just that
		// card's lookup.
		assertThrows(NullPointerException.class, () -> TSYSLanguageManager.getLanguage("5000000000000017"));
		suppInfo.setLanguage("French");
		// English maps to E and French to F.
		assertEquals("E F", TSYSLanguageManager.getLanguage("5000000000000017") + " "
				+ TSYSLanguageManager.getLanguage("5000000000000025"));
		assertNull(TSYSLanguageManager.getLanguage("5000000000000033"));

		TSYSAccountAssociations links = new TSYSAccountAssociations(ConnectionHelper.getConnection(TEST01D));
		List<TSYSAccountAssociation> byAccount = links.getTSYSAccountAssociationsForAccountID("ACC1");
		assertEquals(2, byAccount.size());
		for (TSYSAccountAssociation link : byAccount) {
			// The lowercase 'y' in suppcard still counts as a supplementary card, and only prim
			// has an xref row, so only it carries a loyalty number.
			assertEquals(link.getPan().equals("5000000000000025") ? "C2 true null" : "C1 false L123",
					link.getCustomerID() + " " + link.isSuppCard() + " " + link.getLoyaltyNumber());
		}
		// A lookup by the supplementary card returns every link of its account, both of them.
		assertEquals(2, links.getTSYSAccountAssociationForPan("5000000000000025").size());
		// An account with no linkage rows gives null, not an empty list.
		assertNull(links.getTSYSAccountAssociationsForAccountID("ACC3"));
	}

	@Test
	void keepsBalancesCountsProfilesAndTokens() throws Throwable {
		run(TEST01D, "insert into profilebalances (pan, balance_cents, maintain_date) values ('0000000000000000', 1234, sysdate - 1)",
				"insert into profilebalances (pan, balance_cents, maintain_date) values ('5000000000000041', 99, sysdate - 3)",
				"insert into dashaccountinfo (dash_account_id, dash_uid) values (1, 'counted')");
		// balances maintained in the last two days only
		assertNull(new ProfileBalances(ConnectionHelper.getConnection(TEST01D)).getBalance("5000000000000041"));
		// Only the row maintained a day ago is printed; the one from three days ago is outside the
		// window.
		assertEquals("size=1\nvalue  :1234\n", MainOutput.of(() -> ProfileBalances.main(new String[0])).replace("\r", ""));
		// that main closes this thread's TEST01D connection
		ConnectionHelper.newConnection(TEST01D);
		// The one seeded dashaccountinfo row gives count=1.
		assertEquals("count=1\n", MainOutput.of(() -> DBTest.main(new String[0])).replace("\r", ""));
		ConnectionHelper.main(new String[0]);

		String token = PanTokens.getToken("5000000000000058");
		// The token is 16 digits like a card number but differs from it, repeats on a second call
		// and maps back to the card.
		assertTrue(token.matches("[0-9]{16}"));
		assertNotEquals("5000000000000058", token);
		assertEquals(token, PanTokens.getToken("5000000000000058"));
		assertEquals("5000000000000058", PanTokens.getPan(token));
		// The pair is persisted in pan_tokens in the PDUser database.
		assertEquals("5000000000000058", query(DataBase.PDUser, "select pan from pan_tokens where token='" + token + "'"));
		// A token that was never issued maps to no card.
		assertNull(PanTokens.getPan("0000000000000001"));

		// closing all closes every cached database, and the next getConnection opens a new one
		System.setProperty("CSS1PPDB.url", "jdbc:h2:mem:CSS1PPDB");
		Connection css = ConnectionHelper.getConnection(DataBase.CSS1PPDB);
		ConnectionHelper.getConnection(TEST01D);
		ConnectionHelper.closeAllActiveDBConnections();
		assertTrue(css.isClosed());
		assertFalse(ConnectionHelper.getConnection(TEST01D).isClosed());
	}

	@Test
	void seesPairsStoredByOthersAfterTheFirstLookup() throws Throwable {
		// Makes a first lookup so the mapping is already in use before another writer adds a row.
		PanTokens.getToken("5000000000000066");
		run(DataBase.PDUser, "insert into pan_tokens (pan, token) values ('5000000000000074', 'T74')");
		assertEquals("5000000000000074", PanTokens.getPan("T74"));
		assertEquals("T74", PanTokens.getToken("5000000000000074"));
		// The count of 1 shows that getToken reused the stored pair rather than inserting a
		// duplicate.
		assertEquals("1", query(DataBase.PDUser, "select count(*) from pan_tokens where pan='5000000000000074'"));
	}
}
