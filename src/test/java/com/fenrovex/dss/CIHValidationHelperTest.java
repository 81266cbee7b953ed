package com.fenrovex.dss;

import static com.fenrovex.dss.DssServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CIHValidationHelperTest {

	@BeforeAll
	static void server() throws Exception {
		start();
		// sampleuser has two customer rows; IC2 (card 4511) is the newer one
		insert("interaction_customer", "IC1", "I1", "CT", "DASH", "sampleuser", "4500", "2024-01-01 00:00:00", null);
		insert("interaction_customer", "IC2", "I2", "CT", "TSYS", "sampleuser", "4511", "2024-02-01 00:00:00", null);
		insert("interaction", "I1", "S-old", "LOGIN", null, null, null, null, "2024-01-01 00:00:00", null, null, null);
		// This adds 101 logins for I2 a minute apart, S0 at 01:00 through S100 at 02:40, one more
		// than the helper returns.
		for (int i = 0; i < 101; i++)
			insert("interaction", "I2", "S" + i, "LOGIN", "web", "SP", "DO", "user", String.format("2024-02-01 %02d:%02d:00", 1 + i / 60, i % 60), null, null, null);
		// E1 is IC2's challenge code and E3 is IC1's earlier one, so the one-time-code lookup must
		// choose by customer row.
		insert("interaction_success_event", "E1", "IC2", "2024-02-01 10:00:00", "CHALLENGE_SENT", "sms", "CODE_SENT:01234567", null);
		insert("interaction_success_event", "E2", "IC2", "2024-02-01 11:00:00", "LOGIN", "web", "ok", null);
		insert("interaction_success_event", "E3", "IC1", "2024-01-05 00:00:00", "CHALLENGE_SENT", "sms", "CODE_SENT:99999999", null);
		insert("interaction_failure_event", "F1", "IC2", "2024-02-02 00:00:00", "LOGIN_FAILED", "web", "bad password", null);
		insert("interaction_failure_event", "F2", "IC1", "2024-01-06 00:00:00", "CHALLENGE_FAILED", "sms", "expired", null);
	}

	@Test
	void customersAndInteractionsNewestFirst() throws Exception {
		CIHValidationHelper helper = new CIHValidationHelper();
		List<InteractionCustomerDTO> customers = CIHValidationHelper.getInteractionCustomer("sampleuser", null);
		assertEquals("IC2 IC1", customers.get(0).getOID() + " " + customers.get(1).getOID());
		List<InteractionCustomerDTO> card4500 = CIHValidationHelper.getInteractionCustomer("sampleuser", "4500");
		assertEquals("1 I1 DASH", card4500.size() + " " + card4500.get(0).getINTERACTION_OID() + " " + card4500.get(0).getSYSTEM_OF_RECORD());

		List<InteractionDTO> all = helper.retreiveInteractionAllRecords("sampleuser", null);
		// Results are capped at 100, newest first across both interactions, so S0 and I1's S-old
		// drop out.
		assertEquals(100, all.size());
		assertEquals("S100 S1", all.get(0).getSession_id() + " " + all.get(99).getSession_id());
		assertEquals("S100 2024-02-01 02:40:00", helper.retreiveFirstInteractionRecord("sampleuser", null).getSession_id() + " " + all.get(0).getCREATE_DATE());
		assertEquals("S-old", CIHValidationHelper.getInteractions("I1").get(0).getSession_id());
	}

	@Test
	void eventHistoryAndOneTimeCode() throws Throwable {
		new CIHValidationHelper();
		List<InteractionSuccessEventDTO> ok = CIHValidationHelper.getInteractionHistorySuccessEvents("IC1");
		assertEquals("E3 CODE_SENT:99999999 Success", ok.get(0).getOid() + " " + ok.get(0).getDetails() + " " + ok.get(0).getEventResult());
		InteractionFailureEventDTO failed = CIHValidationHelper.getInteractionHistoryFailEvents("IC1").get(0);
		assertEquals("F2 expired Failure", failed.getOid() + " " + failed.getDetails() + " " + failed.getEventResult());

		// by identifier: the events of the newest customer row
		List<InteractionSuccessEventDTO> success = CIHValidationHelper.getInteractionHistorySuccess("sampleuser");
		// Identifier lookups use IC2, the newer customer row, and list its events newest first: E2
		// at 11:00 before E1 at 10:00.
		assertEquals("E2 E1", success.get(0).getOid() + " " + success.get(1).getOid());
		assertEquals("F1", CIHValidationHelper.getInteractionHistoryFailure("sampleuser").get(0).getOid());
		// An unknown identifier gives an empty list here, while getOTCFromCIH below gives null.
		assertTrue(CIHValidationHelper.getInteractionHistorySuccess("nobody").isEmpty());
		assertTrue(CIHValidationHelper.getInteractionHistoryFailure("nobody").isEmpty());

		// E1, not IC1's E3, because the newest customer row wins.
		assertEquals("E1", CIHValidationHelper.getOTCFromCIH("sampleuser").getOid());
		assertNull(CIHValidationHelper.getOTCFromCIH("nobody"));
		// main runs on its own thread through runMain, so a connection it closes is not the
		// test's.
		assertTrue(runMain(() -> CIHValidationHelper.main(new String[0])).contains("lastfinal otc :1234567"));
	}

	@Test
	void lastEventByAnyMixOfFilters() throws Exception {
		new CIHValidationHelper();
		// With only the result type given, the newest success event in the table, E2, comes back.
		assertEquals("E2", CIHValidationHelper.retrieveLastIHBy_ID_Type_System(null, "Success", null, null).getOid());
		// The lowercase result type still matches, and card 4500 narrows the search to IC1, so E3.
		InteractionEventsDTO e = CIHValidationHelper.retrieveLastIHBy_ID_Type_System("CHALLENGE_SENT", "success", "sampleuser", "4500");
		assertEquals("E3 IC1 DASH sampleuser 4500", e.getOid() + " " + e.getInteractionCustomerID() + " " + e.getSystem_Of_Record() + " " + e.getPrimary_Identifier() + " " + e.getSecondary_Identifier());
		assertEquals("F1", CIHValidationHelper.retrieveLastIHBy_ID_Type_System(null, "Failure", "sampleuser", null).getOid());
		assertEquals("F2", CIHValidationHelper.retrieveLastIHBy_ID_Type_System("CHALLENGE_FAILED", "Failure", null, null).getOid());
		// The card alone is enough to select IC1's failure, F2.
		assertEquals("F2", CIHValidationHelper.retrieveLastIHBy_ID_Type_System(null, "Failure", null, "4500").getOid());
		// No match returns null rather than throwing.
		assertNull(CIHValidationHelper.retrieveLastIHBy_ID_Type_System("LOGIN", "Failure", "sampleuser", null));
	}

	@Test
	void laterReadsSeeRowsWrittenMeanwhile() throws Exception {
		new CIHValidationHelper();
		// The null here and the match after the inserts show that nothing is cached between calls.
		assertNull(CIHValidationHelper.getOTCFromCIH("newuser"));
		insert("interaction_customer", "IC3", "I3", "CT", "DASH", "newuser", "4600", "2024-01-02 00:00:00", null);
		insert("interaction_success_event", "E4", "IC3", "2024-01-02 00:00:00", "CHALLENGE_SENT", "sms", "CODE_SENT:55555555", null);
		assertEquals("E4", CIHValidationHelper.getOTCFromCIH("newuser").getOid());
	}
}
