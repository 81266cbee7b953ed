/*
 * Checks that LoadNBOFromConfig.main only prints the insert it would run, dated today. Also checks
 * how TransferObject shortens long ids and sets its create date.
 */
package com.fenrovex.nbo;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;

class TransferObjectTest {

	private static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

	private static TransferObject nbo(String id) {
		return new TransferObject(id, "5100000000001234", "01-01-01", "T", "P", "1", "R", "", "1", "", "C", "Banking", "A", "00000000042", "000000007");
	}

	@Test
	void mainOnlyPrintsTheInsertStatement() throws Throwable {
		String out = MainOutput.of(() -> LoadNBOFromConfig.main(new String[0]));
		assertTrue(out.contains("new print, sql val: INSERT INTO CCSOWNER.CTFSCUSTNEXTBESTOFFER VALUES ('SAS:new_estmt_07','5446122080272985',to_date('"
				+ TODAY + "','mm/dd/yyyy'),'240000','P','1','R','','1','','E_STMT','Banking','A','00000879764','000241636')"), out);
	}

	@Test
	void longIdsAreCutTo99CharactersBehindAPrefix() {
		StringBuilder id = new StringBuilder();
		// Builds a 120-character id that cycles through a to z.
		for (int i = 0; i < 120; i++) {
			id.append((char) ('a' + i % 26));
		}
		String formatted = nbo(id.toString()).getFormattedNboID();
		assertEquals(99, formatted.length());
		// The result is the prefix 01234 plus the id from index 26 on: 5 plus 94 characters makes
		// 99.
		assertEquals("01234" + id.substring(26), formatted);
		// A 99-character id is returned unchanged.
		assertEquals(id.substring(21), nbo(id.substring(21)).getFormattedNboID());
		// The create date passed in is not used; today's date in MM/dd/yyyy is used instead.
		assertEquals(TODAY, nbo("x").getCreateDateTime());
	}
}
