/*
 * Serializable carrier for one record's values, all held as strings, with a plain getter and
 * setter per field. Its toString delegates to BeanFunctions.serializeBeanForDisplay, and nothing
 * here parses, validates or links one field to another.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class DashCreditProtectorDTO implements Serializable {


/**
 * Java serialization compares this value on read, so changing it makes earlier serialized
 * instances fail with InvalidClassException.
 */
private static final long serialVersionUID = 5830479806695009781L;

	private String ID;
	private String ACCOUNT_ID;
	private String CUSTOMER_ID;
	private String TERMS_VER;
	private String CPTC_VERSION;
	/**
	 * The timestamp fields are kept as raw strings exactly as set, with no date parsing or
	 * ordering done here.
	 */
	private String CREATE_TS;
	private String UPDATE_TS;
	private String DELETE_TS;
	private String EXPORT_TS;
	private String CP_TYPE;
	
	
	//<editor-fold desc="Getters and Setters">
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getACCOUNT_ID() {
		return ACCOUNT_ID;
	}
	public void setACCOUNT_ID(String aCCOUNT_ID) {
		ACCOUNT_ID = aCCOUNT_ID;
	}
	public String getCUSTOMER_ID() {
		return CUSTOMER_ID;
	}
	public void setCUSTOMER_ID(String cUSTOMER_ID) {
		CUSTOMER_ID = cUSTOMER_ID;
	}
	public String getTERMS_VER() {
		return TERMS_VER;
	}
	public void setTERMS_VER(String tERMS_VER) {
		TERMS_VER = tERMS_VER;
	}
	public String getCPTC_VERSION() {
		return CPTC_VERSION;
	}
	public void setCPTC_VERSION(String cPTC_VERSION) {
		CPTC_VERSION = cPTC_VERSION;
	}
	public String getCREATE_TS() {
		return CREATE_TS;
	}
	public void setCREATE_TS(String cREATE_TS) {
		CREATE_TS = cREATE_TS;
	}
	public String getUPDATE_TS() {
		return UPDATE_TS;
	}
	public void setUPDATE_TS(String uPDATE_TS) {
		UPDATE_TS = uPDATE_TS;
	}
	public String getDELETE_TS() {
		return DELETE_TS;
	}
	public void setDELETE_TS(String dELETE_TS) {
		DELETE_TS = dELETE_TS;
	}
	
	public String getEXPORT_TS() {
		return EXPORT_TS;
	}
	public void setEXPORT_TS(String eXPORT_TS) {
		EXPORT_TS = eXPORT_TS;
	}
	public String getCP_TYPE() {
		return CP_TYPE;
	}
	public void setCP_TYPE(String cP_TYPE) {
		CP_TYPE = cP_TYPE;
	}
	//</editor-fold>
	
	  
	@Override
    public String toString() {
    	// The display text is whatever BeanFunctions.serializeBeanForDisplay produces for this
    	// bean.
    	return BeanFunctions.serializeBeanForDisplay(this);
    }
	
}
