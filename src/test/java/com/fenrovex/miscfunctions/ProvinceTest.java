/*
 * Checks Province: the Canadian abbreviations come in alphabetical order and match the AB to YT
 * range, and NU counts as Canadian while OT does not. 400 picks that exclude QC reach every value
 * except QC, EG, CA, BLANK and OT, and plain picks are always Canadian.
 */
package com.fenrovex.miscfunctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ProvinceTest {

	@Test
	void canadianProvincesAndRandomPicks() {
		assertEquals(Arrays.asList("AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT"), Province.getCanadianProvincesAbbv());
		assertEquals(EnumSet.range(Province.AB, Province.YT), EnumSet.copyOf(Arrays.asList(Province.getCanadianProvinces())));
		assertTrue(Province.isCanadianProvince(Province.NU));
		assertFalse(Province.isCanadianProvince(Province.OT));
		Set<Province> seen = EnumSet.noneOf(Province.class);
		for (int i = 0; i < 400; i++) {
			seen.add(Province.getRandomProvince(Province.QC));
			assertTrue(Province.isCanadianProvince(Province.getRandomProvince()));
		}
		assertEquals(EnumSet.complementOf(EnumSet.of(Province.QC, Province.EG, Province.CA, Province.BLANK, Province.OT)), seen);
	}
}
