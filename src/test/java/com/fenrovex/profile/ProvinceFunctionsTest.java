/*
 * Checks that ProvinceFunctions parses codes, English and French names and older spellings into
 * Province values, and checks its name and code lookups. It also checks overrides, which change
 * names and codes for one instance only and survive Java serialization. Province's list of
 * Canadian values and its random picks are checked too.
 */
package com.fenrovex.profile;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;

class ProvinceFunctionsTest {

	@Test
	void mainPrintsTheEmptyAbbreviationOfBlank() throws Throwable {
		// main prints BLANK with an empty abbreviation.
		assertEquals("BLANK=", MainOutput.of(() -> ProvinceFunctions.main(new String[0])).trim());
	}

	@Test
	void parseAcceptsCodesNamesAndOtherSpellings() {
		ProvinceFunctions pf = new ProvinceFunctions();
		// Spaces around the input and lower-case codes are accepted, accents in names are matched,
		// and older codes such as pq and NF map to today's province.
		assertEquals(Province.ON, pf.parse(" on "));
		assertEquals(Province.QC, pf.parse("Qu\u00e9bec"));
		assertEquals(Province.QC, pf.parse("pq"));
		assertEquals(Province.NL, pf.parse("NF"));
		assertEquals(Province.NL, pf.parse("newfoundland & labrador"));
		// US maps to OT only in upper case; lower-case us and unknown names give BLANK, not null.
		assertEquals(Province.OT, pf.parse("US"));
		assertEquals(Province.BLANK, pf.parse("us"));
		assertEquals(Province.BLANK, pf.parse("Atlantis"));
		// getAbbv also accepts a French name.
		assertEquals("BC", pf.getAbbv("Colombie-Britannique"));
		assertEquals("QC", pf.getAbbv(Province.QC));
		assertEquals("\u00cele-du-Prince-\u00c9douard", pf.getFrenchName(Province.PE));
		// A null province gives an empty name.
		assertEquals("", pf.getEnglishName((Province) null));
		// Unknown codes become empty strings, keeping the list's length; true gives French names
		// such as Québec and false English ones.
		assertEquals(Arrays.asList("Ontario", "Qu\u00e9bec", ""), pf.convertAbbvToFullName(Arrays.asList("ON", "QC", "XX"), true));
		assertEquals(Arrays.asList("Nova Scotia"), pf.convertAbbvToFullName(Arrays.asList("NS"), false));
	}

	@Test
	void overridesBelongToOneInstance() {
		ProvinceFunctions pf = new ProvinceFunctions();
		// Override set names are case-sensitive: wici changes nothing, while WICI switches to
		// upper-case names, which parse also accepts.
		pf.overrideProvinces("wici");
		assertNull(pf.getOverrideProvinces());
		pf.overrideProvinces("WICI");
		assertEquals("NEWFOUNDLAND & LABRADOR", pf.getEnglishName(Province.NL));
		assertEquals(Province.NL, pf.parse("terre-neuve et labrador"));
		// A single override makes QC's code PQ for this instance only, while its French name keeps
		// the WICI upper case.
		pf.overrideProvince(Province.QC, "PQ");
		assertEquals("PQ", pf.getAbbv("Quebec"));
		assertEquals("QU\u00c9BEC", pf.getFrenchName(Province.QC));
		// A fresh instance has the standard code and name, so overrides are not shared between
		// instances.
		ProvinceFunctions other = new ProvinceFunctions();
		assertEquals("QC", other.getAbbv(Province.QC));
		assertEquals("Newfoundland and Labrador", other.getEnglishName(Province.NL));
	}

	@Test
	void overridesSurviveSerialization() throws Exception {
		ProvinceFunctions pf = new ProvinceFunctions();
		pf.overrideProvince(Province.QC, "PQ");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		new ObjectOutputStream(buf).writeObject(pf);
		Object copy = new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
		// The override comes back with the deserialized copy.
		assertEquals("PQ", ((ProvinceFunctions) copy).getAbbv(Province.QC));
	}

	@Test
	void canadianProvincesAndRandomPicks() {
		assertEquals(Arrays.asList("AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT"), Province.getCanadianProvincesAbbv());
		// getCanadianProvinces holds exactly the enum range AB to YT.
		assertEquals(EnumSet.range(Province.AB, Province.YT), EnumSet.copyOf(Arrays.asList(Province.getCanadianProvinces())));
		assertTrue(Province.isCanadianProvince(Province.YT));
		assertFalse(Province.isCanadianProvince(Province.CA));
		assertFalse(Province.isCanadianProvince(null));
		Set<Province> seen = EnumSet.noneOf(Province.class);
		// Four hundred draws from the twelve allowed values are expected to reach each of them;
		// the excluded ON and the values EG, CA, BLANK and OT must not appear.
		for (int i = 0; i < 400; i++) {
			seen.add(Province.getRandomProvince(Province.ON));
			assertTrue(Province.isCanadianProvince(Province.getRandomProvince()));
		}
		assertEquals(EnumSet.complementOf(EnumSet.of(Province.ON, Province.EG, Province.CA, Province.BLANK, Province.OT)), seen);
	}
}
