/*
 * Serializable holder of string fields for a customer's reply to an offer, read and written
 * through plain accessors, with toString delegating to BeanFunctions.serializeBeanForDisplay. All
 * dates, codes and flags are Strings stored exactly as set, null included, with no parsing or
 * checks.
 */
package com.fenrovex.profile;

import java.io.Serializable;

public class CustnextBestOfferResponseDTO implements Serializable {

	/**
	 * Fixed version id; changing it makes Java reject previously serialized instances with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2931120320604133697L;
	private String id;
	private String accountID;
	private String treatmentCode;
	/**
	 * Text, not a date type; responseDate, extractedDate and offerfulfillmentDate keep whatever
	 * format callers supply.
	 */
	private String responseDate;
	/**
	 * response and reason are separate free-text fields with no check between them.
	 */
	private String response;
	private String reason;
	private String promoTypeCode;
	private String extractedDate;
	private String marketingAutomationTXT;
	private String customerID;
	private String onlineFlag;
	/**
	 * The accessor names follow this field's spelling, giving getChennal and setChennal; renaming
	 * the field alone does not rename them.
	 */
	private String chennal;
	/**
	 * Likewise its accessors are getCustomeData and setCustomeData.
	 */
	private String customeData;
	private String offerfulfillmentDate;


	/**
	 * Output comes from BeanFunctions.serializeBeanForDisplay applied to this object.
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

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getTreatmentCode() {
		return treatmentCode;
	}

	public void setTreatmentCode(String treatmentCode) {
		this.treatmentCode = treatmentCode;
	}

	public String getResponseDate() {
		return responseDate;
	}

	public void setResponseDate(String responseDate) {
		this.responseDate = responseDate;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getPromoTypeCode() {
		return promoTypeCode;
	}

	public void setPromoTypeCode(String promoTypeCode) {
		this.promoTypeCode = promoTypeCode;
	}

	public String getExtractedDate() {
		return extractedDate;
	}

	public void setExtractedDate(String extractedDate) {
		this.extractedDate = extractedDate;
	}

	public String getMarketingAutomationTXT() {
		return marketingAutomationTXT;
	}

	public void setMarketingAutomationTXT(String marketingAutomationTXT) {
		this.marketingAutomationTXT = marketingAutomationTXT;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getOnlineFlag() {
		return onlineFlag;
	}

	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
	}

	public String getChennal() {
		return chennal;
	}

	public void setChennal(String chennal) {
		this.chennal = chennal;
	}

	public String getCustomeData() {
		return customeData;
	}

	public void setCustomeData(String customeData) {
		this.customeData = customeData;
	}

	public String getOfferfulfillmentDate() {
		return offerfulfillmentDate;
	}

	public void setOfferfulfillmentDate(String offerfulfillmentDate) {
		this.offerfulfillmentDate = offerfulfillmentDate;
	}

}
