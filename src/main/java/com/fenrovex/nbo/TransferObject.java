/*
 * Holds one next-best-offer row as strings, filled positionally by the constructor and read back
 * through getters by LoadNBOFromConfig when it builds its insert. The constructor takes fifteen
 * values but stores fourteen; createDateTime is dropped, and getCreateDateTime formats the current
 * date instead. getFormattedNboID shortens long ids to at most 99 characters. Only the two id
 * setters strip single quotes; values passed to the constructor are kept as given. toString
 * renders the stored fields as XML-style tags.
 */
package com.fenrovex.nbo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransferObject{
	  /**
	   * These empty defaults are overwritten by whatever the constructor receives, null included.
	   */
	  private String nboID = "";
	  private String cardNumber = "";
	  private String treatmentCD = "";
	  private String promoTypeCD = "";
	  private String relativeValue = "";
	  private String ivrFlag = "";
	  private String promoTypeCDOriginal = "";
	  private String customerValue = "";
	  private String marketingAutomationTxt = "";
	  private String customData = "";
	  private String productOfferType = "";
	  private String onlineFlag = "";
	  private String accountID = "";
	  private String customerID = "";
	  
	  /**
	   * createDateTime is accepted but never stored.
	   */
	  public TransferObject(String nboID,
			  String cardNumber,
			  String createDateTime,
			  String treatmentCD,
			  String promoTypeCD,
			  String relativeValue,
			  String ivrFlag,
			  String promoTypeCDOriginal,
			  String customerValue,
			  String marketingAutomationTxt,
			  String customData,
			  String productOfferType,
			  String onlineFlag,
			  String accountID,
			  String customerID){
		  this.nboID = nboID;
		  this.cardNumber = cardNumber;
		  this.treatmentCD = treatmentCD;
		  this.promoTypeCD = promoTypeCD;
		  this.relativeValue = relativeValue;
		  this.ivrFlag = ivrFlag;
		  this.promoTypeCDOriginal = promoTypeCDOriginal;
		  this.customerValue = customerValue;
		  this.marketingAutomationTxt = marketingAutomationTxt;
		  this.customData = customData;
		  this.productOfferType = productOfferType;
		  this.onlineFlag = onlineFlag;
		  this.accountID = accountID;
		  this.customerID = customerID;
	  }
	  
	
	public String getNboID() {
		return nboID;
	}
	
	
	/**
	 * An id longer than 99 characters keeps only its last 94 characters behind the fixed
	 * five-character prefix, e.g. 150 characters in gives 5 + 94 = 99 out; ids of 99 or fewer come
	 * back as they are. A null id throws.
	 */
	public String getFormattedNboID() {
		if(nboID.length() > 99)
		{
			return "01234" + nboID.substring(nboID.length() - 94);
		}
		else
		{
			return nboID;
		}
	}
	
	
	public void setNboID(String nboID) {
		this.nboID = nboID;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	/**
	 * A new formatter on each call, since SimpleDateFormat is not thread-safe; the date is taken
	 * in the default time zone as two-digit month, two-digit day and four-digit year.
	 */
	public String getCreateDateTime() {
	    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
	    return (format.format(new Date()));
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
	public String getMarketingAutomationTxt() {
		return marketingAutomationTxt;
	}
	public void setMarketingAutomationTxt(String marketingAutomationTxt) {
		this.marketingAutomationTxt = marketingAutomationTxt;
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
		
		
		// replaceAll removes every single quote, e.g. "12'34'" becomes "1234"; a null argument
		// throws NullPointerException.
		this.accountID = accountID.replaceAll("'", "");;
	}
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		
		// Same quote stripping as setAccountID; it does not apply to values set through the
		// constructor.
		this.customerID = customerID.replaceAll("'", "");
		
		
	}
	
	@Override
	public String toString() {
		// Values are written without escaping, null shows as "null", and createDateTime is not
		// included since it is never stored.
		StringBuffer sb = new StringBuffer();
		sb.append("<nboID>" + nboID + "</nboID>" );
		sb.append("<cardNumber>" + cardNumber + "</cardNumber>" );
		sb.append("<treatmentCD>" + treatmentCD + "</treatmentCD>" );
		sb.append("<promoTypeCD>" + promoTypeCD + "</promoTypeCD>" );
		sb.append("<relativeValue>" + relativeValue + "</relativeValue>" );
		sb.append("<ivrFlag>" + ivrFlag + "</ivrFlag>" );
		sb.append("<promoTypeCDOriginal>" + promoTypeCDOriginal + "</promoTypeCDOriginal>" );
		sb.append("<customerValue>" + customerValue + "</customerValue>" );
		sb.append("<marketingAutomationTxt>" + marketingAutomationTxt + "</marketingAutomationTxt>" );
		sb.append("<customData>" + customData + "</customData>" );
		sb.append("<productOfferType>" + productOfferType + "</productOfferType>" );
		sb.append("<onlineFlag>" + onlineFlag + "</onlineFlag>" );
		sb.append("<accountID>" + accountID + "</accountID>" );
		sb.append("<customerID>" + customerID + "</customerID>" );
		
		
		return sb.toString();
	}
}
