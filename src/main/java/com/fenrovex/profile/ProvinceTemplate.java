/*
 * Holds one province's enum value, abbreviation, English name and French name. ProvinceFunctions
 * builds these as default, override and alias entries.
 */
package com.fenrovex.profile;

import java.io.Serializable;

/**
 * This class keeps Object's identity-based equals and hashCode, so two templates with identical
 * fields are still distinct in a set or as map values.
 */
public class ProvinceTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private Province province;
	private String abbv;
	private String englishName;
	private String frenchName;
	
	
	public ProvinceTemplate(Province province, String abbv, String englishName, String frenchName) {
		super();
		this.province = province;
		this.abbv = abbv;
		this.englishName = englishName;
		this.frenchName = frenchName;
	}
	
	public Province getProvince() {
		return province;
	}
	public void setProvince(Province province) {
		this.province = province;
	}
	public String getAbbv() {
		return abbv;
	}
	public void setAbbv(String abbv) {
		this.abbv = abbv;
	}
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public String getFrenchName() {
		return frenchName;
	}
	public void setFrenchName(String frenchName) {
		this.frenchName = frenchName;
	}
	
	@Override
	public String toString() {
		// The display string comes from the shared bean formatter rather than a field list written
		// here.
		return BeanFunctions.serializeBeanForDisplay(this);
	}
	
	
	
}
