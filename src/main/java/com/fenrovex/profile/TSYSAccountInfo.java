/*
 * Holds one account record read from the database and bound to XML through JAXB field access, so
 * each annotated instance field becomes an element and computed getters such as getAddress,
 * getTotalPastDue and getBadStatusCodes never appear in the XML. The address setters trim their
 * input. The String setters for past-due amounts turn null into zero before parsing, and the
 * String province setter parses text through a shared static ProvinceFunctions. The name getters
 * split fullname at its first comma, and getPan fills the PAN lazily from the token.
 */
package com.fenrovex.profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root element name matches the class name; with FIELD access the annotations below fix each
 * element's tag, and getters and setters play no part in marshalling.
 */
@XmlRootElement(name="TSYSAccountInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class TSYSAccountInfo {
	@XmlElement(name="token")
	private String token;
	@XmlElement(name="pan")
	private String pan;
	@XmlElement(name="cpc")
	private String cpc;
	@XmlElement(name="fullname")
	private String fullname;
	@XmlElement(name="optionSet")
	private String optionSet;
	@XmlElement(name="disclosureGroup")
	private String disclosureGroup;
	@XmlElement(name="language")
	private String language;
	@XmlElement(name="accountID")
	private String accountID;
	@XmlElement(name="customerID")
	private String customerID;
	@XmlElement(name="expiryDate")
	private Date expiryDate;
	@XmlElement(name="openDate")
	private Date openDate;
	@XmlElement(name="billingCycle")
	private int billingCycle;
	@XmlElement(name="creditLimit")
	private int creditLimit;
	@XmlElement(name="currentBalance")
	private double currentBalance;
	@XmlElement(name="lastUpdate")
	private Date lastUpdate;
	@XmlElement(name="stcClose")
	private String stcClose;
	@XmlElement(name="stcCRRevoked")
	private String stcCRRevoked;
	@XmlElement(name="stcChgoff")
	private String stcChgoff;
	@XmlElement(name="stcSecureFraud")
	private String stcSecureFraud;
	@XmlElement(name="address1")
	private String address1;
	@XmlElement(name="city")
	private String city;
	@XmlElement(name="province")
	private Province province;
	@XmlElement(name="postalCode")
	private String postalCode;
	@XmlElement(name="homePhone")
	private String homePhone;
	@XmlElement(name="workPhone")
	private String workPhone;
	@XmlElement(name="alt1Phone")
	private String alt1Phone;
	@XmlElement(name="alt2Phone")
	private String alt2Phone;
	@XmlElement(name="loyaltyNumber")
	private String loyaltyNumber;
	@XmlElement(name="email")
	private String email;
	
	@XmlElement(name="amtPd30")
	private double amtPd30;
	@XmlElement(name="amtPd60")
	private double amtPd60;
	@XmlElement(name="amtPd90")
	private double amtPd90;
	@XmlElement(name="amtPd120")
	private double amtPd120;
	@XmlElement(name="amtPd150")
	private double amtPd150;
	@XmlElement(name="amtPd180")
	private double amtPd180;
	@XmlElement(name="dob")
	private Date dob;
	
	@XmlElement(name="stcCurPd")
	private String stcCurPd;
	@XmlElement(name="stcFixPmt")
	private String stcFixPmt;
	@XmlElement(name="stcCrdCounseling")
	private String stcCrdCounseling;
	@XmlElement(name="stcForclsr")
	private String stcForclsr;
	@XmlElement(name="stcReturnMail")
	private String stcReturnMail;
	@XmlElement(name="collAgency")
	private String collAgency;
	@XmlElement(name="spid")
	private String spid;
	@XmlElement(name="stcClientDefined")
	private String stcClientDefined;
	/**
	 * Defaults to false; the loader in TSYSAccountInfoManager sets it true whenever its source
	 * column is non-null, whatever the value.
	 */
	@XmlElement(name="pdq")
	private boolean pdq = false;
	
	public boolean istPdq() {
		return pdq;
	}
	public void setPdq(boolean pdq) {
		this.pdq = pdq;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCpc() {
		return cpc;
	}

	public void setCpc(String cpc) {
		this.cpc = cpc;
	}

	public String getFullname() {
		return fullname;
	}
	
	// fullname may arrive as "last,first"; the name getters split it at the comma
	public String getEmbossedname() {
		// Only the first comma splits: for "Doe,Jan" this returns "Jan Doe", and with no comma the
		// whole string comes back. Spaces next to the comma are kept, so "Doe, Jan" gives " Jan
		// Doe". fullname must be set, since a null value throws NullPointerException here and in
		// the two getters below.
		int index = fullname.indexOf(",");
		if(index < 0)
			return fullname;
		else return fullname.substring(index+1) + " " + fullname.substring(0, index);
	}
	
	public String getFirstName() {
		// For "Doe,Jan" this yields "Jan"; text after any further comma stays in the result, so
		// "Doe,Jan,Jr" gives "Jan,Jr".
		int index = fullname.indexOf(",");
		if(index < 0)
			return fullname;
		else return fullname.substring(index+1);		
	}
	public String getLastName() {
		// Everything before the first comma, so "Doe,Jan" gives "Doe"; without a comma the last
		// name equals the full name.
		int index = fullname.indexOf(",");
		if(index < 0)
			return fullname;
		else return fullname.substring(0, index);		
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	
	public String getOptionSet() {
		return optionSet;
	}

	public void setOptionSet(String optionSet) {
		this.optionSet = optionSet;
	}

	public String getDisclosureGroup() {
		return disclosureGroup;
	}

	public void setDisclosureGroup(String disclosureGroup) {
		this.disclosureGroup = disclosureGroup;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	
	public Date getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	public Date getOpenDate() {
		return openDate;
	}

	public void setOpenDate(Date openDate) {
		this.openDate = openDate;
	}

	public int getBillingCycle() {
		return billingCycle;
	}

	public void setBillingCycle(int billingCycle) {
		this.billingCycle = billingCycle;
	}

	public int getCreditLimit() {
		return creditLimit;
	}

	public void setCreditLimit(int creditLimit) {
		this.creditLimit = creditLimit;
	}

	public double getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(double currentBalance) {
		this.currentBalance = currentBalance;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public String getStcClose() {
		return stcClose;
	}
	public void setStcClose(String stcClose) {
		this.stcClose = stcClose;
	}
	
	public String getStcCRRevoked() {
		return stcCRRevoked;
	}
	public void setStcCRRevoked(String stcCRRevoked) {
		this.stcCRRevoked = stcCRRevoked;
	}
	
	public String getStcChgoff() {
		return stcChgoff;
	}
	public void setStcChgoff(String stcChgoff) {
		this.stcChgoff = stcChgoff;
	}
	
	public String getStcSecureFraud() {
		return stcSecureFraud;
	}
	public void setStcSecureFraud(String stcSecureFraud) {
		this.stcSecureFraud = stcSecureFraud;
	}	
	
	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		// Trimming here means a whitespace-only address becomes empty, which getAddress treats the
		// same as no address.
		this.address1 = address1==null?null:address1.trim();
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city==null?null:city.trim();
	}

	public Province getProvince() {
		return province;
	}

	/**
	 * Text is trimmed and parsed by the shared static ProvinceFunctions. A null argument leaves
	 * the current province unchanged, unlike the Province overload, which stores null as given.
	 */
	public void setProvince(String provString) {
		if (provString != null)
			province = provinceFunctions.parse(provString.trim());
	}	

	public void setProvince(Province province) {
		this.province = province;
	}
	
	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode==null?null:postalCode.trim();
	}
	
	/**
	 * Builds a new Address on each call and returns null unless address1 is non-empty. City,
	 * postal code and province are copied even when null, and the country is set to the literal
	 * "CA" whenever an Address is built.
	 */
	public Address getAddress() {
		Address addr = null;
		if(address1 != null && address1.length()>0) {
			addr = new Address();
			addr.setAddrLine1(address1);
			addr.setCity(city);
			addr.setPostalCode(postalCode);
			addr.setProvince(province);
			addr.setCountry("CA");
		}
		return addr;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getAlt1Phone() {
		return alt1Phone;
	}

	public void setAlt1Phone(String alt1Phone) {
		this.alt1Phone = alt1Phone;
	}

	public String getAlt2Phone() {
		return alt2Phone;
	}

	public void setAlt2Phone(String alt2Phone) {
		this.alt2Phone = alt2Phone;
	}
	
	public String getLoyaltyNumber() {
		return loyaltyNumber;
	}

	public void setLoyaltyNumber(String loyaltyNumber) {
		this.loyaltyNumber = loyaltyNumber;
	}
	
	@Override
	public String toString() {
		// The output format comes entirely from BeanFunctions.serializeBeanForDisplay.
		return BeanFunctions.serializeBeanForDisplay(this);
	}
	public String getPan() {
		// Lazy lookup: when pan is null it is derived from token through PanTokens.getPan and
		// stored, so a non-null result is reused by later calls. Once pan is set, changing token
		// does not refresh it.
		if(pan == null)
			pan = PanTokens.getPan(token);
		return pan;
	}
	public double getAmtPd30() {
		return amtPd30;
	}
	public void setAmtPd30(String s) {
		// A SQL NULL arrives here as null and is stored as the parse of "0"; the same rule holds
		// for every String setter of the past-due buckets below.
		amtPd30 = MiscFunctions.parseDouble(s==null?"0":s);
	}
	/**
	 * Direct overload for callers that already hold a number; no parsing or null handling.
	 */
	public void setAmtPd30(double amtPd30) {
		this.amtPd30 = amtPd30;
	}
	public double getAmtPd60() {
		return amtPd60;
	}
	public void setAmtPd60(String s) {
		amtPd60 = MiscFunctions.parseDouble(s==null?"0":s);
	}
	public void setAmtPd60(double amtPd60) {
		this.amtPd60 = amtPd60;
	}
	public double getAmtPd90() {
		return amtPd90;
	}
	public void setAmtPd90(String s) {
		amtPd90 = MiscFunctions.parseDouble(s==null?"0":s);
	}
	public void setAmtPd90(double amtPd90) {
		this.amtPd90 = amtPd90;
	}
	public double getAmtPd120() {
		return amtPd120;
	}
	public void setAmtPd120(String s) {
		amtPd120 = MiscFunctions.parseDouble(s==null?"0":s);
	}
	public void setAmtPd120(double amtPd120) {
		this.amtPd120 = amtPd120;
	}
	public double getAmtPd150() {
		return amtPd150;
	}
	public void setAmtPd150(String s) {
		amtPd150 = MiscFunctions.parseDouble(s==null?"0":s);
	}
	public void setAmtPd150(double amtPd150) {
		this.amtPd150 = amtPd150;
	}
	public double getAmtPd180() {
		return amtPd180;
	}
	public void setAmtPd180(String s) {
		amtPd180 = MiscFunctions.parseDouble(s==null?"0":s);
	}
	public void setAmtPd180(double amtPd180) {
		this.amtPd180 = amtPd180;
	}
	
	public double getTotalPastDue() {
		// Plain sum of the six past-due buckets, e.g. 10.5 + 20 + 0 + 0 + 0 + 5 = 35.5. It is
		// recomputed on each call and is not stored or marshalled.
		return amtPd30 + amtPd60 + amtPd90 + amtPd120 + amtPd150 + amtPd180;
	}

	public Date getDob() {
		return dob;
	}

	public void setDob(Date dob) {
		this.dob = dob;
	}

	public String getStcCurPd() {
		return stcCurPd;
	}

	public void setStcCurPd(String stcCurPd) {
		this.stcCurPd = stcCurPd;
	}

	public String getStcFixPmt() {
		return stcFixPmt;
	}

	public void setStcFixPmt(String stcFixPmt) {
		this.stcFixPmt = stcFixPmt;
	}

	public String getStcCrdCounseling() {
		return stcCrdCounseling;
	}

	public void setStcCrdCounseling(String stcCrdCounseling) {
		this.stcCrdCounseling = stcCrdCounseling;
	}

	public String getStcForclsr() {
		return stcForclsr;
	}

	public void setStcForclsr(String stcForclsr) {
		this.stcForclsr = stcForclsr;
	}

	public String getStcReturnMail() {
		return stcReturnMail;
	}

	public void setStcReturnMail(String stcReturnMail) {
		this.stcReturnMail = stcReturnMail;
	}

	public String getCollAgency() {
		return collAgency;
	}

	public void setCollAgency(String collAgency) {
		this.collAgency = collAgency;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getStcClientDefined() {
		return stcClientDefined;
	}

	public void setStcClientDefined(String stcClientDefined) {
		this.stcClientDefined = stcClientDefined;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}	
	
	public List<String> getBadStatusCodes() {
		// Builds a fresh list on each call, adding one two-letter code per set flag in this fixed
		// order; a flag counts as set when it is non-null and not blank after trimming. Only these
		// six status fields are looked at. With stcClose="Y", stcCurPd="  " and the rest null, the
		// result is just ["CL"]. An account with no flags gets an empty list, not null.
		List<String> bcs = new ArrayList<String>();
		if(stcClose != null && stcClose.trim().length() > 0)
			bcs.add("CL");
		if(stcCRRevoked != null && stcCRRevoked.trim().length() > 0)
			bcs.add("CR");
		if(stcChgoff != null && stcChgoff.trim().length() > 0)
			bcs.add("CO");
		if(stcSecureFraud != null && stcSecureFraud.trim().length() > 0)
			bcs.add("SF");
		if(stcCurPd != null && stcCurPd.trim().length() > 0)
			bcs.add("PD");
		if(stcReturnMail != null && stcReturnMail.trim().length() > 0)
			bcs.add("RM");
		return bcs;
	}



	/**
	 * Shared by all instances for parsing province text in setProvince(String). It is declared
	 * last but, being static, it is initialized when the class loads, before any instance exists.
	 */
	static private ProvinceFunctions provinceFunctions = new ProvinceFunctions();			
}
