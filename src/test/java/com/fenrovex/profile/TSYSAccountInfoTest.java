/*
 * Checks how TSYSAccountInfo splits a comma-separated full name, lists bad status codes, totals
 * past-due amounts and builds an Address from trimmed fields.
 */
package com.fenrovex.profile;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TSYSAccountInfoTest {

	@Test
	void nameIsSplitAtTheFirstComma() {
		TSYSAccountInfo info = new TSYSAccountInfo();
		// Only the first comma splits: what comes before it is the last name, the rest is the
		// first name, and the embossed name puts first before last.
		info.setFullname("Smith,John,Jr");
		assertEquals("John,Jr Smith", info.getEmbossedname());
		assertEquals("John,Jr", info.getFirstName());
		assertEquals("Smith", info.getLastName());
		// Without a comma, the whole value is the first, last and embossed name.
		info.setFullname("Cher");
		assertEquals("Cher", info.getEmbossedname());
		assertEquals("Cher", info.getFirstName());
		assertEquals("Cher", info.getLastName());
	}

	@Test
	void statusCodesAndPastDue() {
		TSYSAccountInfo info = new TSYSAccountInfo();
		assertTrue(info.getBadStatusCodes().isEmpty());
		info.setStcReturnMail("Y");
		info.setStcClose("X");
		info.setStcChgoff(" ");
		info.setStcCrdCounseling("Z");
		info.setStcCurPd("1");
		// Close X, return mail Y and current past due 1 give CL, RM and PD in that order, while a
		// blank charge-off and counselling Z add nothing.
		assertEquals(Arrays.asList("CL", "PD", "RM"), info.getBadStatusCodes());

		info.setAmtPd30(" 10.5 ");
		info.setAmtPd60(20);
		info.setAmtPd180((String) null);
		// String amounts are trimmed and parsed, and null counts as zero: 10.5 + 20 = 30.5.
		assertEquals(30.5, info.getTotalPastDue(), 0.0);
	}

	@Test
	void addressFromTrimmedFields() {
		TSYSAccountInfo info = new TSYSAccountInfo();
		info.setAddress1("   ");
		// A blank first address line gives no Address at all.
		assertNull(info.getAddress());
		info.setAddress1(" 12 Main St ");
		info.setCity(" Montreal");
		info.setPostalCode("H2X 1Y4 ");
		info.setProvince(" pq ");
		// A null province string leaves QC in place, as the address below shows.
		info.setProvince((String) null);
		Address addr = info.getAddress();
		assertEquals("12 Main St", addr.getAddrLine1());
		assertEquals("Montreal", addr.getCity());
		assertEquals("H2X 1Y4", addr.getPostalCode());
		assertEquals(Province.QC, addr.getProvince());
		// The country is CA.
		assertEquals("CA", addr.getCountry());
		info.setProvince("Nowhere");
		// An unrecognised province name sets BLANK.
		assertEquals(Province.BLANK, info.getProvince());
	}
}
