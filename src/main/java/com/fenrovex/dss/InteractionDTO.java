/*
 * Holds one interaction record as eleven string fields with plain getters and setters, and can be
 * written with Java object serialization. No field is checked, converted or defaulted. Each setter
 * stores exactly what it is given, null included, and each getter returns it. Dates and
 * identifiers stay as text, so any parsing belongs to the caller.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class InteractionDTO implements Serializable {

	/**
	 * This value is the stream identifier. Changing it makes instances serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2312300938555352040L;
	private String OID;
	private String session_id;
	private String TYPE;
	private String CHANNEL_ADDRESS;
	private String SERVICING_POINT;
	private String DATA_ORIGIN;
	private String INITIATOR;
	private String CREATE_DATE;
	private String EXPORT_DATE;
	private String CHANNEL_DETAILS;
	private String PARENT_ID;

	public String getOID() {
		return OID;
	}

	/**
	 * Under JavaBeans naming this pair exposes a property named OID, because a name whose first
	 * two letters are capitals is not decapitalized. Renaming the accessors changes the name
	 * introspection sees.
	 */
	public void setOID(String oID) {
		this.OID = oID;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		this.TYPE = tYPE;
	}

	public String getCHANNEL_ADDRESS() {
		return CHANNEL_ADDRESS;
	}

	public void setCHANNEL_ADDRESS(String cHANNEL_ADDRESS) {
		this.CHANNEL_ADDRESS = cHANNEL_ADDRESS;
	}

	public String getSERVICING_POINT() {
		return SERVICING_POINT;
	}

	public void setSERVICING_POINT(String sERVICING_POINT) {
		this.SERVICING_POINT = sERVICING_POINT;
	}

	public String getDATA_ORIGIN() {
		return DATA_ORIGIN;
	}

	public void setDATA_ORIGIN(String dATA_ORIGIN) {
		this.DATA_ORIGIN = dATA_ORIGIN;
	}

	public String getINITIATOR() {
		return INITIATOR;
	}

	public void setINITIATOR(String iNITIATOR) {
		this.INITIATOR = iNITIATOR;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		this.CREATE_DATE = cREATE_DATE;
	}

	public String getEXPORT_DATE() {
		return EXPORT_DATE;
	}

	public void setEXPORT_DATE(String eXPORT_DATE) {
		this.EXPORT_DATE = eXPORT_DATE;
	}

	public String getCHANNEL_DETAILS() {
		return CHANNEL_DETAILS;
	}

	public void setCHANNEL_DETAILS(String cHANNEL_DETAILS) {
		this.CHANNEL_DETAILS = cHANNEL_DETAILS;
	}

	public String getPARENT_ID() {
		return PARENT_ID;
	}

	public void setPARENT_ID(String pARENT_ID) {
		this.PARENT_ID = pARENT_ID;
	}

	/**
	 * The text comes from BeanFunctions.serializeBeanForDisplay instead of Object's class-and-hash
	 * default.
	 */
	@Override
	public String toString()
    {
    	return BeanFunctions.serializeBeanForDisplay(this);
    }
}
