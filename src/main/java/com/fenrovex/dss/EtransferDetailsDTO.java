/*
 * Serializable carrier for one payment transfer record, with every value, including the amount,
 * held as a string with a plain getter and setter. It does no parsing or validation and does not
 * override toString, so printing it gives the default class-name-and-hash form.
 */
package com.fenrovex.dss;

import java.io.Serializable;

public class EtransferDetailsDTO implements Serializable {

	/**
	 * Java serialization checks this value when reading, so changing it breaks deserialization of
	 * instances written earlier.
	 */
	private static final long serialVersionUID = 2962700284692938040L;

	private String PAYMENT_ID;
	private String UAN;
	private String CREATE_TS;
	private String UPDATE_TS;
	private String STATUS;
	/**
	 * The amount is stored as text, so any numeric parsing, scale or currency handling is left to
	 * callers.
	 */
	private String AMOUNT;
	private String CLEARING_SYSTEM_REFERENCE_NUMBER;
	private String EVERLINK_REFERENCE_NUMBER;


	// Getters and Setters
	public String getPAYMENT_ID() {
		return PAYMENT_ID;
	}
	public void setPAYMENT_ID(String pAYMENT_ID) {
		this.PAYMENT_ID = pAYMENT_ID;
	}

	public String getUAN() {
		return UAN;
	}
	public void setUAN(String uAN) {
		this.UAN = uAN;
	}

	public String getCREATE_TS() {
		return CREATE_TS;
	}
	public void setCREATE_TS(String cREATE_TS) {
		this.CREATE_TS = cREATE_TS;
	}

	public String getUPDATE_TS() {
		return UPDATE_TS;
	}
	public void setUPDATE_TS(String uPDATE_TS) {
		this.UPDATE_TS = uPDATE_TS;
	}

	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		this.STATUS = sTATUS;
	}

	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		this.AMOUNT = aMOUNT;
	}

	public String getCLEARING_SYSTEM_REFERENCE_NUMBER() {
		return CLEARING_SYSTEM_REFERENCE_NUMBER;
	}
	public void setCLEARING_SYSTEM_REFERENCE_NUMBER(String cLEARING_SYSTEM_REFERENCE_NUMBER) {
		this.CLEARING_SYSTEM_REFERENCE_NUMBER = cLEARING_SYSTEM_REFERENCE_NUMBER;
	}

	public String getEVERLINK_REFERENCE_NUMBER() {
		return EVERLINK_REFERENCE_NUMBER;
	}
	public void setEVERLINK_REFERENCE_NUMBER(String eVERLINK_REFERENCE_NUMBER) {
		this.EVERLINK_REFERENCE_NUMBER = eVERLINK_REFERENCE_NUMBER;
	}
}
