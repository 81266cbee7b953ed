/*
 * Mutable postal address bean, filled through setters and shown through BeanFunctions in toString.
 */
package com.fenrovex.profile;

public class Address {

	private String addrLine1;
	private String city;
	private String postalCode;
	/**
	 * Province is a typed Province value while country stays free text, so only the province is
	 * limited to that type's values.
	 */
	private Province province;
	private String country;

	public String getAddrLine1() {
		return addrLine1;
	}

	public void setAddrLine1(String addrLine1) {
		this.addrLine1 = addrLine1;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public Province getProvince() {
		return province;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
