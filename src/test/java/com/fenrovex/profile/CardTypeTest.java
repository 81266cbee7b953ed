/*
 * Checks CardType lookups: main prints one type code, and getCardType matches either the enum code
 * or one of its names, ignoring letter case, but gives null for null or unmatched input.
 * hasPolarisLoyalty is false for OMP and OMR and true for OMC and null.
 */
package com.fenrovex.profile;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;

class CardTypeTest {

	@Test
	void mainPrintsTheTypeOfOneOfItsOtherNames() throws Throwable {
		assertEquals("OMY", MainOutput.of(() -> CardType.main(new String[0])).trim());
	}

	@Test
	void getCardTypeMatchesCodeAndNamesIgnoringCaseAndSpaces() {
		assertEquals(CardType.OMC, CardType.getCardType("omc"));
		assertEquals(CardType.OMC, CardType.getCardType("options mastercard"));
		assertEquals(CardType.OML, CardType.getCardType("Canadian Tire OPTIONS LOW RATE MASTERCARD"));
		// The stored names are compared with their spaces removed, so this run-together input
		// still finds OMY.
		assertEquals(CardType.OMY, CardType.getCardType("triangleworldmastercard"));
		assertEquals(CardType.OMZ, CardType.getCardType("World Elite Mastercard Triangle"));
		assertEquals(CardType.OMX, CardType.getCardType("MastercardMDTriangleMC"));
		// the input itself is never stripped of spaces
		assertNull(CardType.getCardType("OPTIONS  MASTERCARD"));
		assertNull(CardType.getCardType(null));
		// getCardTypeNoExceptions also gives null for an unknown name instead of throwing.
		assertNull(CardType.getCardTypeNoExceptions("no such card"));
	}

	@Test
	void onlyGasAndCashAdvantageHaveNoPolarisLoyalty() {
		assertFalse(CardType.hasPolarisLoyalty(CardType.OMP));
		assertFalse(CardType.hasPolarisLoyalty(CardType.OMR));
		assertTrue(CardType.hasPolarisLoyalty(CardType.OMC));
		// A null type counts as having the loyalty program.
		assertTrue(CardType.hasPolarisLoyalty(null));
	}
}
