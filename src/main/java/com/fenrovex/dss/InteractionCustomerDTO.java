/*
 * Serializable carrier for one interaction_customer row, filled by
 * CIHValidationHelper.getInteractionCustomer from columns 1 to 8 in table order. Every value is a
 * string passed through unchanged, and toString delegates to
 * BeanFunctions.serializeBeanForDisplay.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class InteractionCustomerDTO implements Serializable {

	private static final long serialVersionUID = -7390983853270877885L;
	
	/**
	 * The helper passes this value as INTERACTION_CUSTOMER_OID when fetching success and failure
	 * events.
	 */
	private String OID;
	/**
	 * The helper matches this value against interaction.oid when fetching interactions.
	 */
	private String INTERACTION_OID;
	private String BANNER;
	private String SYSTEM_OF_RECORD;
	private String PRIMARY_IDENTIFIER;
	private String SECONDARY_IDENTIFIER;
	/**
	 * This is the raw CREATE_DATE text. The helper sorts rows by it in SQL, and nothing here
	 * compares it.
	 */
	private String CREATE_DATE;
	private String EXPORT_DATE;
	
	
	//<editor-fold desc="Getters and Setters">
	public String getOID() {
		return OID;
	}
	public void setOID(String oID) {
		OID = oID;
	}
	public String getINTERACTION_OID() {
		return INTERACTION_OID;
	}
	public void setINTERACTION_OID(String iNTERACTION_OID) {
		INTERACTION_OID = iNTERACTION_OID;
	}
	public String getBANNER() {
		return BANNER;
	}
	public void setBANNER(String bANNER) {
		BANNER = bANNER;
	}
	public String getSYSTEM_OF_RECORD() {
		return SYSTEM_OF_RECORD;
	}
	public void setSYSTEM_OF_RECORD(String sYSTEM_OF_RECORD) {
		SYSTEM_OF_RECORD = sYSTEM_OF_RECORD;
	}
	public String getPRIMARY_IDENTIFIER() {
		return PRIMARY_IDENTIFIER;
	}
	public void setPRIMARY_IDENTIFIER(String pRIMARY_IDENTIFIER) {
		PRIMARY_IDENTIFIER = pRIMARY_IDENTIFIER;
	}
	public String getSECONDARY_IDENTIFIER() {
		return SECONDARY_IDENTIFIER;
	}
	public void setSECONDARY_IDENTIFIER(String sECONDARY_IDENTIFIER) {
		SECONDARY_IDENTIFIER = sECONDARY_IDENTIFIER;
	}
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	public String getEXPORT_DATE() {
		return EXPORT_DATE;
	}
	public void setEXPORT_DATE(String eXPORT_DATE) {
		EXPORT_DATE = eXPORT_DATE;
	}


	
	//</editor-fold>
	
	  
	@Override
    public String toString() {
    	return BeanFunctions.serializeBeanForDisplay(this);
    }
	
	
}
