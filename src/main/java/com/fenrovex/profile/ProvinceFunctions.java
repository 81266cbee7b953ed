/*
 * Maps free-form province text to the Province enum and returns abbreviations and English or
 * French names for a Province. Lookups consult a per-instance override map first and then the
 * shared static default table. Parsing also tries a third static set of alternate spellings, then
 * maps "US" to OT, and falls back to BLANK, so it never returns null. Overrides are installed one
 * province at a time, or as a batch keyed by a location string, and change the output of both
 * parsing and name lookups on that instance.
 */
package com.fenrovex.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the override map is serialized with an instance; the static default and alias tables come
 * from the static initializer of whichever JVM loads the class.
 */
public class ProvinceFunctions implements Serializable {

	private static final long serialVersionUID = 3792265545813333245L;


	/**
	 * Converts province string to province objects. Try to convert any string into a province. If no match is found, returns BLANK
	 * 
	 * @param prov
	 * @return Province enum
	 */

	public Province parse(String prov) {
		// A null argument throws NullPointerException here. Trimming lets padded input such as "
		// ON " match.
		prov = prov.trim();

		Province province = null;

		// The first pass checks overrides; iteration order over a HashMap is unspecified, so if
		// two entries match the same text, either may win.
		if (overrideProvinces != null) {
			for (ProvinceTemplate pt : overrideProvinces.values()) {
				if (pt.getProvince().toString().equalsIgnoreCase(prov) || pt.getEnglishName().equalsIgnoreCase(prov) || pt.getFrenchName().equalsIgnoreCase(prov)) {
					province = pt.getProvince();
					break;
				}
			}
		}

		if (province == null) {
			// The second pass compares the enum's toString and both names, but not the
			// abbreviation.
			for (ProvinceTemplate pt : defaultProvinces.values()) {
				if (pt.getProvince().toString().equalsIgnoreCase(prov) || pt.getEnglishName().equalsIgnoreCase(prov) || pt.getFrenchName().equalsIgnoreCase(prov)) {
					province = pt.getProvince();
					break;
				}
			}
		}

		if (province == null) {
			// The third pass is the only one that compares abbreviations, so "NF" resolves to NL
			// here. With no overrides, "newfoundland & labrador" also lands here, because the
			// default English name uses "and"; after overrideProvinces("WICI"), the first pass
			// matches it instead.
			for (ProvinceTemplate pt : commonOtherProvinceRepresentationsForParsing) {
				if (pt.getProvince().toString().equalsIgnoreCase(prov) || pt.getAbbv().equalsIgnoreCase(prov) || pt.getEnglishName().equalsIgnoreCase(prov) || pt.getFrenchName().equalsIgnoreCase(prov)) {
					province = pt.getProvince();
					break;
				}
			}

		}

		// The comparison is case-sensitive, so "US" becomes OT but "us" falls through to BLANK.
		if (province == null && prov.equals("US")) {
			province = Province.OT;
		}

		if (province == null) {
			province = Province.BLANK;
		}

		return province;

	}

	/**
	 * Get the two-character abbreviation
	 * 
	 * @param province
	 * @return
	 */
	public String getAbbv(Province province) {
		if (province == null) {
			province = Province.BLANK;
		}
		// Unlike parse, this lookup goes straight to the template by enum key, so an override
		// changes the returned abbreviation but no text matching happens.
		ProvinceTemplate pt = getProvinceTemplate(province);
		return pt.getAbbv();
	}

	/**
	 * Get the two-character abbreviation
	 * 
	 * @param province
	 * @return
	 */
	public String getAbbv(String province) {
		// Unrecognized text parses to BLANK, so this returns BLANK's abbreviation, taken from an
		// override if one exists for BLANK.
		Province p = parse(province);
		ProvinceTemplate pt = getProvinceTemplate(p);
		return pt.getAbbv();

	}

	/**
	 * Get the English name of best overriden province
	 * 
	 * @param province
	 * @return
	 */
	public String getEnglishName(Province province) {
		if (province == null) {
			province = Province.BLANK;
		}
		ProvinceTemplate pt = getProvinceTemplate(province);
		return pt.getEnglishName();
	}

	/**
	 * Get the French name of best overriden province
	 * 
	 * @param province
	 * @return
	 */
	public String getFrenchName(Province province) {
		if (province == null) {
			province = Province.BLANK;
		}
		ProvinceTemplate pt = getProvinceTemplate(province);
		return pt.getFrenchName();
	}

	/**
	 * Get the best override or default Province Template based on the particular Province object
	 * 
	 * @param province
	 * @return
	 */
	private ProvinceTemplate getProvinceTemplate(Province province) {

		if (province == null) {
			province = Province.BLANK;
		}

		ProvinceTemplate pt = null;

		// Precedence is override, then default; a null override map simply skips to the defaults.
		if (overrideProvinces != null) {
			pt = overrideProvinces.get(province);
		}

		if (pt == null) {
			pt = defaultProvinces.get(province);
		}

		return pt;

	}

	/**
	 * This map is null until the first overrideProvince call and is private to this instance. Each
	 * entry replaces the whole default template for its Province.
	 */
	private Map<Province, ProvinceTemplate> overrideProvinces = null;

	/**
	 * This map is shared by all instances and filled once in the static initializer.
	 */
	private static Map<Province, ProvinceTemplate> defaultProvinces = null;

	/**
	 * These templates are used only by parse, never by the name or abbreviation getters.
	 */
	private static Set<ProvinceTemplate> commonOtherProvinceRepresentationsForParsing = null;

	static {
		defaultProvinces = new HashMap<Province, ProvinceTemplate>();

		defaultProvinces.put(Province.AB, new ProvinceTemplate(Province.AB, "AB", "Alberta", "Alberta"));
		defaultProvinces.put(Province.BC, new ProvinceTemplate(Province.BC, "BC", "British Columbia", "Colombie-Britannique"));
		defaultProvinces.put(Province.MB, new ProvinceTemplate(Province.MB, "MB", "Manitoba", "Manitoba"));
		defaultProvinces.put(Province.NB, new ProvinceTemplate(Province.NB, "NB", "New Brunswick", "Nouveau-Brunswick"));
		defaultProvinces.put(Province.NL, new ProvinceTemplate(Province.NL, "NL", "Newfoundland and Labrador", "Terre-Neuve-et-Labrador"));
		defaultProvinces.put(Province.NS, new ProvinceTemplate(Province.NS, "NS", "Nova Scotia", "Nouvelle-\u00c9cosse"));
		defaultProvinces.put(Province.NT, new ProvinceTemplate(Province.NT, "NT", "Northwest Territories", "Territoires du Nord-Ouest"));
		defaultProvinces.put(Province.NU, new ProvinceTemplate(Province.NU, "NU", "Nunavut", "Nunavut"));
		defaultProvinces.put(Province.ON, new ProvinceTemplate(Province.ON, "ON", "Ontario", "Ontario"));
		defaultProvinces.put(Province.PE, new ProvinceTemplate(Province.PE, "PE", "Prince Edward Island", "\u00cele-du-Prince-\u00c9douard"));
		defaultProvinces.put(Province.QC, new ProvinceTemplate(Province.QC, "QC", "Quebec", "Qu\u00e9bec"));
		defaultProvinces.put(Province.SK, new ProvinceTemplate(Province.SK, "SK", "Saskatchewan", "Saskatchewan"));
		defaultProvinces.put(Province.YT, new ProvinceTemplate(Province.YT, "YT", "Yukon", "Yukon"));
		defaultProvinces.put(Province.CA, new ProvinceTemplate(Province.CA, "CA", "Canada", "Canada"));
		defaultProvinces.put(Province.EG, new ProvinceTemplate(Province.EG, "EG", "Egypt", "Egypt"));
		defaultProvinces.put(Province.BLANK, new ProvinceTemplate(Province.BLANK, "", "", ""));
		defaultProvinces.put(Province.OT, new ProvinceTemplate(Province.OT, "OT", "Other", "Autre"));

		// ProvinceTemplate does not override equals or hashCode, so this set keeps all three
		// entries by identity, including both NL entries.
		commonOtherProvinceRepresentationsForParsing = new HashSet<ProvinceTemplate>();
		commonOtherProvinceRepresentationsForParsing.add(new ProvinceTemplate(Province.QC, "PQ", "Quebec", "Qu\u00e9bec"));
		commonOtherProvinceRepresentationsForParsing.add(new ProvinceTemplate(Province.NL, "NL", "newfoundland & labrador", "terre-neuve-et-labrador"));
		commonOtherProvinceRepresentationsForParsing.add(new ProvinceTemplate(Province.NL, "NF", "Newfoundland and Labrador", "Terre-Neuve-et-Labrador"));
	}

	// Getters / Setters

	public Map<Province, ProvinceTemplate> getOverrideProvinces() {
		// This returns the live map, not a copy, or null before any override; changes a caller
		// makes alter this instance's lookups.
		return overrideProvinces;
	}

	public void overrideProvince(Province prov, String abbv, String englishName, String frenchName) {
		if (overrideProvinces == null) {
			overrideProvinces = new HashMap<Province, ProvinceTemplate>();
		}
		// A second call for the same Province replaces the earlier override.
		overrideProvinces.put(prov, new ProvinceTemplate(prov, abbv, englishName, frenchName));
	}

	public void overrideProvince(Province prov, String abbv) {
		if (overrideProvinces == null) {
			overrideProvinces = new HashMap<Province, ProvinceTemplate>();
		}
		// The names are read before the put, from the current best template, so a province already
		// overridden keeps its overridden names. For example, after overrideProvinces("WICI"),
		// overrideProvince(QC, "PQ") keeps "QUEBEC" and changes only the abbreviation.
		overrideProvinces.put(prov, new ProvinceTemplate(prov, abbv, getEnglishName(prov), getFrenchName(prov)));
	}

	public void overrideProvinces(String location) {

		// Only the exact string "WICI" installs overrides; any other value does nothing, and a
		// null value throws. EG, OT and BLANK are not overridden, so they keep their defaults.
		if (location.equals("WICI")) {
			overrideProvince(Province.AB, "AB", "ALBERTA", "ALBERTA");
			overrideProvince(Province.BC, "BC", "BRITISH COLUMBIA", "COLOMBIE-BRITANNIQUE");
			overrideProvince(Province.CA, "CA", "CANADA", "CANADA");
			overrideProvince(Province.MB, "MB", "MANITOBA", "MANITOBA");
			overrideProvince(Province.NB, "NB", "NEW BRUNSWICK", "NOUVEAU-BRUNSWICK");
			overrideProvince(Province.NL, "NL", "NEWFOUNDLAND & LABRADOR", "TERRE-NEUVE ET LABRADOR");
			overrideProvince(Province.NS, "NS", "NOVA SCOTIA", "NOUVELLE-\u00c9COSSE");
			overrideProvince(Province.NT, "NT", "NORTHWEST TERRITORIES", "TERRITOIRES DU NORD-OUEST");
			overrideProvince(Province.NU, "NU", "NUNAVUT", "NUNAVUT");
			overrideProvince(Province.ON, "ON", "ONTARIO", "ONTARIO");
			overrideProvince(Province.PE, "PE", "PRINCE EDWARD ISLAND", "\u00ceLE-DU-PRINCE-\u00c9DOUARD");
			overrideProvince(Province.QC, "QC", "QUEBEC", "QU\u00c9BEC");
			overrideProvince(Province.SK, "SK", "SASKATCHEWAN", "SASKATCHEWAN");
			overrideProvince(Province.YT, "YT", "YUKON", "YUKON");
		}

	}

	public List<String> convertAbbvToFullName(List<String> abbvs, boolean french) {
		List<String> rl = new ArrayList<String>();
		for (String abbv : abbvs) {
			// Each element is parsed once, because only one branch of the conditional runs. For
			// example, ["NF", "XX"] with french=false gives ["Newfoundland and Labrador", ""] when
			// no overrides exist, since "XX" parses to BLANK.
			rl.add(french ? getFrenchName(parse(abbv)) : getEnglishName(parse(abbv)));
		}
		return rl;
	}

	public static void main(String[] args) {
		ProvinceFunctions pf = new ProvinceFunctions();

		// This runs the empty-input path, where the trimmed text matches the BLANK template.
		System.out.println("BLANK=" + pf.getAbbv(""));
	}

}
