/*
 * Runs OfferManager against CCSPPJX rows: it fetches offers and responses by card number and
 * awareness responses by account id, removes them, and checks what main deletes. A card number
 * reaches its responses through the offer row that pairs the card with an account id.
 */
package com.fenrovex.profile;

import static com.fenrovex.TestDatabases.query;
import static com.fenrovex.TestDatabases.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;

class OfferManagerTest {

	static {
		TestDatabases.useStandIns();
	}

	/**
	 * Column list shared by every response insert below.
	 */
	private static final String RESPONSE = "insert into ctfscustnextbestofferresponse (id, accountid, treatmentcode, responsedate, customdata) values ";

	private static String responses(String accountId) throws Exception {
		// Counts the response rows of one account id and returns the count as text.
		return query(DataBase.CCSPPJX, "select count(*) from ctfscustnextbestofferresponse where accountid = '" + accountId + "'");
	}

	@Test
	void fetchesAndRemovesOffersAndResponses() throws Exception {
		// A1 has an offer for the test card and three responses, A0 has an offer and one response,
		// and A9 has a response with no offer row.
		run(DataBase.CCSPPJX,
				"insert into ctfscustnextbestoffer (id, cardnumber, treatmentcd, accountid, customerid) values ('O1', '4500000000000001', 'T1', 'A1', '000000001'), ('O0', '0000000000000000', 'T0', 'A0', '000000002')",
				RESPONSE + "('R1', 'A1', 'T1', date '2024-05-01', 'EMPLOYMENT')",
				RESPONSE + "('R2', 'A1', 'T1', date '2024-05-02', 'CP_COMP_AWARENESS')",
				RESPONSE + "('R3', 'A1', 'T1', date '2024-05-03', 'CP_LD_AWARENESS')",
				RESPONSE + "('R4', 'A0', 'T0', date '2024-05-04', 'EMPLOYMENT')",
				RESPONSE + "('R5', 'A9', 'T9', date '2024-05-05', 'EMPLOYMENT')");
		OfferManager om = new OfferManager();

		List<CustNextBestOfferDTO> offers = om.fetchOffers("4500000000000001");
		assertEquals("O1 T1 A1 000000001", offers.get(0).getId() + " " + offers.get(0).getTreatmentCD() + " "
				+ offers.get(0).getAccountID() + " " + offers.get(0).getCustomerID());
		List<CustnextBestOfferResponseDTO> all = om.fetchOfferResponses("4500000000000001");
		// Only A1's three responses are returned, reached through the offer's account id.
		assertEquals(3, all.size());
		assertEquals("R1 A1 EMPLOYMENT", all.get(0).getId() + " " + all.get(0).getAccountID() + " " + all.get(0).getCustomeData());
		// Only the two A1 rows whose custom data ends in AWARENESS count, not the EMPLOYMENT one.
		assertEquals(2, om.fetchCPAwarnessResponses("A1").size());

		// Removing the awareness responses leaves the EMPLOYMENT row, which removeOfferResponse
		// then clears by card number.
		om.removeCPAwarnessResponse("A1");
		assertEquals("1", responses("A1"));
		om.removeOfferResponse("4500000000000001");
		assertEquals("0", responses("A1"));

		// main deletes A0's response but leaves A9's, which has no offer.
		OfferManager.main(new String[0]);
		assertEquals("0", responses("A0"));
		assertEquals("1", responses("A9"));
	}
}
