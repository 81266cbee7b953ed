/*
 * Serializable holder of string fields for one customer offer record, set and read through plain
 * accessors, with toString handing the bean to BeanFunctions.serializeBeanForDisplay. Every field,
 * including date and flag values, is a String, so no parsing, format check or default happens
 * here: setters store what they get, null included.
 */
package com.fenrovex.profile;

import java.io.Serializable;

public class CustNextBestOfferDTO implements Serializable {

	/**
	 * Fixed so serialized instances stay readable; changing it makes Java reject earlier
	 * serialized data with InvalidClassException.
	 */
	private static final long serialVersionUID = 3996654028221768708L;
	private String id;
	private String cardNumber;
	/**
	 * Kept as text; its format is whatever the caller sets.
	 */
	private String createDateTime;
	private String treatmentCD;
	private String promoTypeCD;
	private String relativeValue;
	/**
	 * Held as a String, not a boolean, so any value set is kept as given.
	 */
	private String ivrFlag;
	/**
	 * Separate from promoTypeCD: setting one never changes the other, so the two can hold
	 * different codes.
	 */
	private String promoTypeCDOriginal;
	private String customerValue;
	private String marketingAutomationTXT;
	private String customData;
	private String productOfferType;
	private String onlineFlag;
	/**
	 * accountID and customerID are independent fields; nothing here links them.
	 */
	private String accountID;
	private String customerID;
	

	/**
	 * Delegates to BeanFunctions.serializeBeanForDisplay with this bean; no field is formatted
	 * here.
	 */
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}


	public String getTreatmentCD() {
		return treatmentCD;
	}

	public void setTreatmentCD(String treatmentCD) {
		this.treatmentCD = treatmentCD;
	}

	
	public String getPromoTypeCD() {
		return promoTypeCD;
	}

	public void setPromoTypeCD(String promoTypeCD) {
		this.promoTypeCD = promoTypeCD;
	}

	
	
	public String getRelativeValue() {
		return relativeValue;
	}

	public void setRelativeValue(String relativeValue) {
		this.relativeValue = relativeValue;
	}

	public String getIvrFlag() {
		return ivrFlag;
	}

	public void setIvrFlag(String ivrFlag) {
		this.ivrFlag = ivrFlag;
	}

	public String getPromoTypeCDOriginal() {
		return promoTypeCDOriginal;
	}

	public void setPromoTypeCDOriginal(String promoTypeCDOriginal) {
		this.promoTypeCDOriginal = promoTypeCDOriginal;
	}


	public String getCustomerValue() {
		return customerValue;
	}

	public void setCustomerValue(String customerValue) {
		this.customerValue = customerValue;
	}

	public String getMarketingAutomationTXT() {
		return marketingAutomationTXT;
	}

	public void setMarketingAutomationTXT(String marketingAutomationTXT) {
		this.marketingAutomationTXT = marketingAutomationTXT;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public String getProductOfferType() {
		return productOfferType;
	}

	public void setProductOfferType(String productOfferType) {
		this.productOfferType = productOfferType;
	}

	public String getOnlineFlag() {
		return onlineFlag;
	}

	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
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

}
