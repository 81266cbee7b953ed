/*
 * Exercises ProfileOperations against the database that DssServer.start() brings up once for the
 * class. Rows are seeded with the statically imported insert and checked with one, exec and
 * runMain. Each test seeds its rows first and only then calls ops(), so the object under test is
 * built on a connection opened after those rows exist. The tests cover lookups that accept null
 * for either id, updates that must be committed, deletes that must spare other profiles' rows,
 * main's flow for customer number 162636, and a failing step surfacing as SQLException. Ids differ
 * from test to test, and every count filters by those ids.
 */
package com.fenrovex.dss;

import static com.fenrovex.dss.DssServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProfileOperationsTest {

	@BeforeAll
	static void server() throws Exception {
		// Runs before any test, because every helper used here talks to the server this starts.
		start();
	}

	private static void bank(String id, String dashId, String custNum) throws Exception {
		// Columns go in the order the read test checks back: ID, DASHPROFILE_ID, CUSTOMER_NUMBER,
		// STATUS, CREATE_DATE, then three left null.
		insert("dss_registered_bank_profile", id, dashId, custNum, "ACTIVE", "2024-01-02 03:04:05", null, null, null);
	}

	private static void user(String id, String name, String card) throws Exception {
		// The third value becomes STATE and the sixth DEFAULT_REGISTERED_CARD_ID. A null card
		// gives a profile that the state update by id and main change, while a card keeps the
		// profile ENABLED.
		insert("dss_dash_userprofile", id, name, "ENABLED", "3", card, "2024-01-02 03:04:05", null, null, null, "WEB", null, null, "K", "123456", "H");
	}

	/**
	 * A ProfileOperations on a new connection, as a new run of the program has.
	 */
	private static ProfileOperations ops() throws Exception {
		ConnectionHelper.newConnection(DataBase.q9dsdb);
		return new ProfileOperations();
	}

	@Test
	void readsProfilesCreditProtectorTermsAndNewestEtransfer() throws Exception {
		bank("R1", "D1", "1001");
		user("D1", "ann", "CARD1");
		// A1 has only T1, while A2 has T2 for customer C1 and T3 for customer C2, so each filter
		// pair below leads to one row.
		insert("DSS_DASH_CREDITPROTECTOR_TC", "T1", "A1", "C1", "v1", "cp1", null, null, null, null, "LIFE");
		insert("DSS_DASH_CREDITPROTECTOR_TC", "T2", "A2", "C1", "v1", "cp1", null, null, null, null, "LIFE");
		insert("DSS_DASH_CREDITPROTECTOR_TC", "T3", "A2", "C2", "v2", "cp2", null, null, null, null, "JOB");
		// All three e-transfers are for A1: P2 is the newest, P3 is the only one for customer C2,
		// and P1 is the oldest.
		insert("DSS_INTERAC_ETRANSFERS", "P1", "U1", "2024-01-01 00:00:00", null, "SENT", 10, "CS1", "EV1", "A1", "C1");
		insert("DSS_INTERAC_ETRANSFERS", "P2", "U2", "2024-03-01 00:00:00", null, "DONE", 12.5, "CS2", "EV2", "A1", "C1");
		insert("DSS_INTERAC_ETRANSFERS", "P3", "U3", "2024-02-01 00:00:00", null, "SENT", 30, "CS3", "EV3", "A1", "C2");
		ProfileOperations ops = ops();
		RegisteredBankProfileDTO b = ops.getRegistered_bank_profile("1001").get(0);
		assertEquals("R1 D1 1001 ACTIVE 2024-01-02 03:04:05", b.getID() + " " + b.getDASHPROFILE_ID() + " " + b.getCUSTOMER_NUMBER() + " " + b.getSTATUS() + " " + b.getCREATE_DATE());
		// An unknown customer number gives an empty list rather than null.
		assertTrue(ops.getRegistered_bank_profile("999").isEmpty());
		// a row another connection commits after that read is seen by the next one
		bank("R9", "D9", "999");
		assertEquals("R9", ops.getRegistered_bank_profile("999").get(0).getID());
		Dash_UserProfileDTO u = ops.getDash_userprofile("D1");
		assertEquals("ann ENABLED CARD1 WEB H", u.getUSER_NAME() + " " + u.getSTATE() + " " + u.getDEFAULT_REGISTERED_CARD_ID() + " " + u.getENROLLMENT_CHANNEL() + " " + u.getDEFAULT_OTC_HASH());

		// Only T1 has account A1, so a null customer id just drops that filter.
		assertEquals("T1", ProfileOperations.getDashCreditProtectorTc("A1", null).getID());
		// A2 alone would match both T2 and T3; adding C2 narrows the result to T3.
		DashCreditProtectorDTO tc = ProfileOperations.getDashCreditProtectorTc("A2", "C2");
		assertEquals("T3 C2 v2 JOB", tc.getID() + " " + tc.getCUSTOMER_ID() + " " + tc.getTERMS_VER() + " " + tc.getCP_TYPE());

		// With no customer filter the newest A1 row wins: P2 by date, ahead of P3 and P1.
		assertEquals("P2", ProfileOperations.getEtransferDetails("A1", null).getPAYMENT_ID());
		EtransferDetailsDTO et = ProfileOperations.getEtransferDetails("A1", "C2");
		// The amount 30 comes back as 30.00, with two decimal places.
		assertEquals("P3 30.00 CS3 EV3", et.getPAYMENT_ID() + " " + et.getAMOUNT() + " " + et.getCLEARING_SYSTEM_REFERENCE_NUMBER() + " " + et.getEVERLINK_REFERENCE_NUMBER());
		// When no row matches, the method returns null instead of throwing.
		assertNull(ProfileOperations.getEtransferDetails("A9", null));
		// either id may be left out
		assertEquals("T3", ProfileOperations.getDashCreditProtectorTc(null, "C2").getID());
		// With both filters null every terms row matches, so only a non-null result is checked.
		assertNotNull(ProfileOperations.getDashCreditProtectorTc(null, null).getID());
		assertEquals("P3", ProfileOperations.getEtransferDetails(null, "C2").getPAYMENT_ID());
		// With no filter at all, the newest e-transfer overall, P2, is returned.
		assertEquals("P2", ProfileOperations.getEtransferDetails(null, null).getPAYMENT_ID());
	}

	@Test
	void updatesCommitAndStateSkipsProfilesWithDefaultCard() throws Exception {
		// Both profiles are named bob: D2 has no default card and D3 has CARD3. Two bank profiles,
		// R2 and R3, point at D2.
		user("D2", "bob", null);
		user("D3", "bob", "CARD3");
		bank("R2", "D2", "1002");
		bank("R3", "D2", "1003");
		ProfileOperations ops = ops();
		ops.updateDash_userprofile_State("D2", "LOCKED");
		ops.updateDash_userprofile_State("D3", "LOCKED");
		// The update by id changed D2 only; D3, which has a card, kept ENABLED.
		assertEquals("LOCKED", one("select STATE from dss_dash_userprofile where ID=?", "D2"));
		assertEquals("ENABLED", one("select STATE from dss_dash_userprofile where ID=?", "D3"));
		ops.updateDash_userprofile_State_ByUserName("bob", "SUSPENDED");
		// Unlike the update by id, the update by user name also reaches D3 despite its card, so
		// both bob rows count.
		assertEquals("2", one("select count(*) from dss_dash_userprofile where USER_NAME=? and STATE=?", "bob", "SUSPENDED"));

		ops.updateDash_userprofile_DeleteTS("D2", "2024-06-01 12:00:00");
		assertEquals("2024-06-01 12:00:00", one("select DELETE_TS from dss_dash_userprofile where ID=?", "D2"));
		// a value the server refuses is rolled back and thrown, and the connection goes on working
		assertThrows(SQLException.class, () -> ops.updateDash_userprofile_DeleteTS("D2", "soon"));
		// SUSPENDED, not LOCKED, shows the by-name update stayed committed through the failed one.
		assertEquals("SUSPENDED", ops.getDash_userprofile("D2").getSTATE());

		// Both updates are keyed by DASHPROFILE_ID, so R2 and R3 change together, which gives the
		// count of 2 below.
		ops.updateRegistered_bank_profile_Status("D2", "DISABLED");
		ops.updateRegistered_bank_profile_Delete_Date("D2", "2024-06-02 00:00:00");
		assertEquals("2", one("select count(*) from dss_registered_bank_profile where DASHPROFILE_ID=? and STATUS=? and DELETE_DATE=?", "D2", "DISABLED", "2024-06-02 00:00:00"));
	}

	@Test
	void deletesRemoveOnlyTheProfilesRows() throws Exception {
		// D4 gets two contact rows and one tenured row; D5's rows must survive the deletes.
		bank("R4", "D4", "1004");
		bank("R5", "D5", "1005");
		insert("dss_dash_contact_profile", "D4");
		insert("dss_dash_contact_profile", "D4");
		insert("dss_bank_tenured_contact", "D4");
		insert("dss_bank_tenured_contact", "D5");
		ProfileOperations ops = ops();
		ops.deleteRegistered_bank_profile("1004");
		ops.deleteDash_Contact_Profile("D4");
		ops.deleteDSS_bank_tenured_contact("D4");
		// Of the two bank profiles, only R5 is left.
		assertEquals("1", one("select count(*) from dss_registered_bank_profile where CUSTOMER_NUMBER in (?,?)", "1004", "1005"));
		assertEquals("0", one("select count(*) from dss_dash_contact_profile where PROFILE_ID=?", "D4"));
		// group_concat over the whole table returns just D5, so only D4's tenured row was removed.
		assertEquals("D5", one("select group_concat(PROFILE_ID) from dss_bank_tenured_contact"));
		// nothing left to delete: no error
		ops.deleteRegistered_bank_profile("1004");
		ops.deleteDash_Contact_Profile("D4");
		ops.deleteDSS_bank_tenured_contact("D4");
	}

	@Test
	void mainUnmigratesCustomer162636() throws Throwable {
		// With no bank profile for 162636 yet, main only reports that the customer was never
		// migrated; runMain returns what main printed.
		assertTrue(runMain(() -> ProfileOperations.main(new String[0])).contains("Bank Customer 162636 was never migrated"));
		// Two profiles share customer 162636: D6 has no default card, D7 has one, and each has one
		// contact or tenured row.
		bank("R6", "D6", "162636");
		bank("R7", "D7", "162636");
		user("D6", "cam", null);
		user("D7", "dee", "CARD7");
		insert("dss_dash_contact_profile", "D6");
		insert("dss_bank_tenured_contact", "D7");
		runMain(() -> ProfileOperations.main(new String[0]));
		assertEquals("DISABLED", one("select STATE from dss_dash_userprofile where ID=?", "D6"));
		// D7 stays ENABLED because of its card, yet its bank profile is disabled and its rows are
		// deleted just like D6's.
		assertEquals("ENABLED", one("select STATE from dss_dash_userprofile where ID=?", "D7"));
		assertEquals("2", one("select count(*) from dss_registered_bank_profile where CUSTOMER_NUMBER=? and STATUS=?", "162636", "DISABLED"));
		assertEquals("0", one("select count(*) from dss_dash_contact_profile where PROFILE_ID in (?,?)", "D6", "D7"));
		assertEquals("0", one("select count(*) from dss_bank_tenured_contact where PROFILE_ID in (?,?)", "D6", "D7"));
	}

	@Test
	void unmigrateThrowsWhenAStepFails() throws Exception {
		bank("R8", "D8", "1008");
		user("D8", "eve", null);
		ProfileOperations ops = ops();
		// Hiding the tenured table makes one step of the unmigrate fail partway through.
		exec("rename table dss_bank_tenured_contact to tenured_gone");
		try {
			assertThrows(SQLException.class, () -> ops.UnmigrateBankProfile("1008"));
		} finally {
			// The table is restored in finally, so the other tests still find it whether or not
			// the assertion passed.
			exec("rename table tenured_gone to dss_bank_tenured_contact");
		}
	}
}
