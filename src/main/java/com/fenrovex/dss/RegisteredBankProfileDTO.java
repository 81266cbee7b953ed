/*
 * Serializable holder for one row of the registered bank profile table. ProfileOperations fills it
 * column by column and reads it back through the getters, and UnmigrateBankProfile uses only the
 * dash profile id. Every field is a String, including the dates, so each value keeps the text form
 * that getString produced.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class RegisteredBankProfileDTO implements Serializable  {
	/**
	 * A fixed serialVersionUID lets serialized instances still be read as long as this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1180433502879792535L;
	private String ID;
	private String DASHPROFILE_ID;
	private String CUSTOMER_NUMBER;
	private String STATUS;
	private String CREATE_DATE;
	private String UPDATE_DATE;
	private String DELETE_DATE;
	private String EXPORT_DATE;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
	
	public String getDASHPROFILE_ID() {
		return DASHPROFILE_ID;
	}

	public void setDASHPROFILE_ID(String dASHPROFILE_ID) {
		DASHPROFILE_ID = dASHPROFILE_ID;
	}
	
	public String getCUSTOMER_NUMBER() {
		return CUSTOMER_NUMBER;
	}

	public void setCUSTOMER_NUMBER(String cUSTOMER_NUMBER) {
		CUSTOMER_NUMBER = cUSTOMER_NUMBER;
	}
	
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	
	public String getUPDATE_DATE() {
		return UPDATE_DATE;
	}

	public void setUPDATE_DATE(String uPDATE_DATE) {
		UPDATE_DATE = uPDATE_DATE;
	}
	
	public String getDELETE_DATE() {
		return DELETE_DATE;
	}

	public void setDELETE_DATE(String dELETE_DATE) {
		DELETE_DATE = dELETE_DATE;
	}
	
	public String getEXPORT_DATE() {
		return EXPORT_DATE;
	}

	public void setEXPORT_DATE(String eXPORT_DATE) {
		EXPORT_DATE = eXPORT_DATE;
	}
	
	@Override
	public String toString()
	{
		// The whole bean is passed to the shared display serializer instead of listing the fields
		// here.
		return BeanFunctions.serializeBeanForDisplay(this);
	}

}
