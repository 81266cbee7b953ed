/*
 * Tests the loyalty classes over TEST01D, writing rows with TestDatabases.run and checking them
 * with query. The first test interleaves LoyaltyManager and LoyaltyProfileManager on one thread.
 * In each group the account with the oldest last_used is handed out, each call makes that account
 * the newest, and each ghost account goes out once. The second test links supplementary cards to
 * primaries by token and checks which loyalty number a supplementary card gets.
 */
package com.fenrovex.loyalty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.PanTokens;

class LoyaltyTest {

	@BeforeAll
	static void useStandIns() {
		TestDatabases.useStandIns();
	}

	/**
	 * Both managers on one thread: LoyaltyManager must leave the thread's connection, which
	 * LoyaltyProfileManager shares, open. Groups rotate by last_used; ghosts go out once.
	 */
	@Test
	void managersRotateGroupsAndHandOutGhostAccountsOnce() throws Exception {
		// No LoyaltyProfileManager exists yet: its static calls create one.
		assertNull(LoyaltyProfileManager.getLostAccount());
		// In each group, account 1 is one day older in last_used than account 2, so account 1 is
		// handed out first.
		String[] groups = { "Lost", "Merge", "HasTransactions", "NoTransactions" };
		for (String g : groups) {
			TestDatabases.run(DataBase.TEST01D,
					"insert into loyaltyaccounts values ('" + g + "1', '" + g + "1old', '" + g + "', timestamp '2020-01-01 00:00:00')",
					"insert into loyaltyaccounts values ('" + g + "2', '" + g + "2old', '" + g + "', timestamp '2020-01-02 00:00:00')");
		}
		TestDatabases.run(DataBase.TEST01D, "insert into ghostaccounts (loyalty_number) values ('G1')",
				"insert into ghostaccounts (loyalty_number) values ('G2')");

		LoyaltyProfileManager.main(new String[0]);
		MergedAccounts_DTO merged = LoyaltyManager.getMergedAccount();
		assertEquals("Merge1 Merge1old", merged.getLoyaltyNumber() + " " + merged.getVictimLoyaltyNumber());
		LostStolenLoyalty_DTO lost = LoyaltyManager.getLostAccount();
		assertEquals("Lost1 Lost1old", lost.getNewAccountNumber() + " " + lost.getOldAccountNumber());
		// Lost1 was just used, so the other manager now gets Lost2, and the next call goes back to
		// Lost1.
		assertEquals("Lost2", LoyaltyProfileManager.getLostAccount().getNewAccountNumber());
		assertEquals("Lost1", LoyaltyManager.getLostAccount().getNewAccountNumber());
		assertEquals("HasTransactions1", LoyaltyProfileManager.getActiveAccountWithTransactions());
		assertEquals("HasTransactions2", LoyaltyManager.getActiveAccountWithTransactions());
		LoyaltyManager.main(new String[0]);
		// By now NoTransactions1 carries the later last_used, so NoTransactions2 comes first.
		assertEquals("NoTransactions2", LoyaltyProfileManager.getActiveAccountWithoutTransactions());
		assertEquals("NoTransactions1", LoyaltyManager.getActiveAccountWithoutTransactions());

		// Between them the two managers receive G1 and G2, in either order, and then nothing is
		// left for either.
		assertEquals(new HashSet<>(Arrays.asList("G1", "G2")), new HashSet<>(
				Arrays.asList(LoyaltyManager.getPendingAccount(), LoyaltyProfileManager.getPendingAccount())));
		assertNull(LoyaltyManager.getPendingAccount());
		assertNull(LoyaltyProfileManager.getPendingAccount());
		// Both ghost accounts now carry a used_date.
		assertEquals("2", TestDatabases.query(DataBase.TEST01D, "select count(*) from ghostaccounts where used_date is not null"));

		// With no accounts left, every getter returns null instead of throwing.
		TestDatabases.run(DataBase.TEST01D, "delete from loyaltyaccounts");
		assertNull(LoyaltyManager.getMergedAccount());
		assertNull(LoyaltyProfileManager.getLostAccount());
		assertNull(LoyaltyManager.getActiveAccountWithTransactions());

		// Last: the main closes the thread's connection when it is done.
		Path file = Paths.get("c:\\temp\\loyalty_numbers.txt");
		// The blank line and the x line give no pending account; only G3 and G4 come out below.
		Files.write(file, Arrays.asList("G3", "", "x", "G4"));
		try {
			LoadGhostAccounts.main(new String[0]);
		} finally {
			// The file is deleted in finally, so it does not stay behind if main fails.
			Files.delete(file);
		}
		// LoyaltyManager still works after main has closed the thread's connection.
		assertEquals(new HashSet<>(Arrays.asList("G3", "G4")),
				new HashSet<>(Arrays.asList(LoyaltyManager.getPendingAccount(), LoyaltyManager.getPendingAccount())));
		assertNull(LoyaltyManager.getPendingAccount());
	}

	@Test
	void suppCardGetsItsPrimarysLoyaltyNumber() throws Exception {
		// supp is the supplementary card of account A1 and otherSupp that of A2; only A1's primary
		// token has a row in tokenloyaltymap.
		String supp = "5446141503425574", otherSupp = "5446141503430001";
		TestDatabases.run(DataBase.TEST01D,
				"insert into account_prim_supp_linkages (accountid, suppcard, token) values ('A1', 'N', '" + PanTokens.getToken("5446141503420000") + "')",
				"insert into account_prim_supp_linkages (accountid, suppcard, token) values ('A1', 'Y', '" + PanTokens.getToken(supp) + "')",
				"insert into account_prim_supp_linkages (accountid, suppcard, token) values ('A2', 'N', '" + PanTokens.getToken("5446141503430000") + "')",
				"insert into account_prim_supp_linkages (accountid, suppcard, token) values ('A2', 'Y', '" + PanTokens.getToken(otherSupp) + "')",
				"insert into tokenloyaltymap values ('" + PanTokens.getToken("5446141503420000") + "', 'LN1')");
		LoyaltyNumberAccess access = new LoyaltyNumberAccess();
		assertEquals("LN1", access.getLoyaltyNumberForSupp(supp));
		// A card with no linkage row gives null.
		assertNull(access.getLoyaltyNumberForSupp("5446141503429999"));
		// A2's primary has no loyalty mapping, so its supplementary card also gives null.
		assertNull(access.getLoyaltyNumberForSupp(otherSupp));
		// main is only run here; nothing it does is checked.
		LoyaltyNumberAccess.main(new String[0]);
	}
}
