/*
 * Tests LoadNBOFromConfig's static add and delete methods against the CCSPPJX database, checking
 * the tables by counting rows.
 */
package com.fenrovex.nbo;

import static com.fenrovex.TestDatabases.query;
import static com.fenrovex.TestDatabases.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;
import com.fenrovex.profile.DataBase;

class LoadNBOFromConfigTest {

	static {
		TestDatabases.useStandIns();
	}

	private static String count(String table, String where) throws Exception {
		return query(DataBase.CCSPPJX, "select count(*) from " + table + " where " + where);
	}

	@Test
	void addsAndDeletesOffers() throws Exception {
		new LoadNBOFromConfig();
		LoadNBOFromConfig.addNBO(new TransferObject("SAS:new_estmt_07", "4500000000000002", "", "240000", "P", "1", "R",
				"", "1", "", "E_STMT", "Banking", "A", "00000879764", "000241636"));
		// Columns are joined with a pipe in expectedColumnNames order, so the whole stored row
		// compares as one string.
		String columns = String.join(" || '|' || ", LoadNBOFromConfig.expectedColumnNames);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The empty create date is stored as today at midnight.
		assertEquals("SAS:new_estmt_07|4500000000000002|" + today + " 00:00:00|240000|P|1|R||1||E_STMT|Banking|A|00000879764|000241636",
				query(DataBase.CCSPPJX, "select " + columns + " from ccsowner.ctfscustnextbestoffer"));

		// Activity rows tie the card to account 00000879764. The response rows belong to customer
		// 000241636 and, in one table, to a second customer.
		run(DataBase.CCSPPJX, "insert into csccactivitydetails (activityid, cardnumber) values (7, '4500000000000002')",
				"insert into csccactivity (id, accountid) values (7, '00000879764')",
				"insert into ctfscustnextbestofferresponse (id, accountid, treatmentcode, responsedate, customerid) values ('R1', '00000879764', '240000', date '2024-05-01', '000241636')",
				"insert into decision_manager.marketing_offer_response (customer_id, response_date) values ('000241636', date '2024-05-01'), ('000000007', date '2024-05-01')");
		// The customer id is given without leading zeros, yet it matches the stored 000241636.
		LoadNBOFromConfig.deleteNBO("4500000000000002", "241636", true);
		assertEquals("0", count("ctfscustnextbestoffer", "cardnumber = '4500000000000002'"));
		// The response rows are kept, but their dates move to one fixed date; in
		// marketing_offer_response only this customer's row changes.
		assertEquals("1", count("ctfscustnextbestofferresponse", "responsedate = date '2024-02-26'"));
		assertEquals("1", count("decision_manager.marketing_offer_response", "response_date = date '2024-02-26'"));

		LoadNBOFromConfig.addNBO(new TransferObject("N2", "4500000000000003", "", "T2", "P", "1", "R", "", "1", "", "", "",
				"A", "00000879765", "000241637"));
		run(DataBase.CCSPPJX, "insert into ctfscustnextbestofferresponse (id, customerid) values ('R2', '000241637')");
		// Explicit deletion removes both the offer and this customer's response.
		LoadNBOFromConfig.explicitDeletionNBO_OfferAndResponse("4500000000000003", "241637");
		assertEquals("0", count("ctfscustnextbestoffer", "cardnumber = '4500000000000003'"));
		assertEquals("0", count("ctfscustnextbestofferresponse", "customerid = '000241637'"));
		// The earlier customer's response, which deleteNBO kept, is still there.
		assertEquals("1", count("ctfscustnextbestofferresponse", "customerid = '000241636'"));
	}
}
