/*
 * Serializable carrier for one profile record, with every field a string and a getter and setter
 * per field. Setters store values as given, without checks, and the OTC value and its hash are two
 * independent fields that this class never computes or compares. toString delegates to
 * BeanFunctions.serializeBeanForDisplay.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BeanFunctions;

import java.io.Serializable;

public class Dash_UserProfileDTO implements Serializable {


    /**
     * Java serialization checks this value when reading, so changing it breaks deserialization of
     * instances written with the old value.
     */
    private static final long serialVersionUID = 2733079731659639301L;

    // Fields
    private String ID;
    private String USER_NAME;
    private String STATE;
    private String TERM_VERSION;
    private String DEFAULT_REGISTERED_CARD_ID;
    private String CREATE_TS;
    private String UPDATE_TS;
    private String DELETE_TS;
    private String EXPORT_TS;
    private String ENROLLMENT_CHANNEL;
    /**
     * Kept as a raw string, so any date format or null passes through untouched.
     */
    private String DISABLED_DATE;
    private String DISABLED_REASON;
    private String COMBINED_KEY;
	/**
	 * Holds whatever string is set. Nothing in this class derives DEFAULT_OTC_HASH from it or
	 * keeps the two in step.
	 */
	private String DEFAULT_OTC;

	private String DEFAULT_OTC_HASH;
    // Getters and Setters

    public String getID() { return ID; }
    public void setID(String iD) { this.ID = iD; }

    public String getUSER_NAME() { return USER_NAME; }
    public void setUSER_NAME(String uSER_NAME) { this.USER_NAME = uSER_NAME; }

    public String getSTATE() { return STATE; }
    public void setSTATE(String sTATE) { this.STATE = sTATE; }

    public String getTERM_VERSION() { return TERM_VERSION; }
    public void setTERM_VERSION(String tERM_VERSION) { this.TERM_VERSION = tERM_VERSION; }

    public String getDEFAULT_REGISTERED_CARD_ID() { return DEFAULT_REGISTERED_CARD_ID; }
    public void setDEFAULT_REGISTERED_CARD_ID(String dEFAULT_REGISTERED_CARD_ID) {
        this.DEFAULT_REGISTERED_CARD_ID = dEFAULT_REGISTERED_CARD_ID;
    }

    public String getCREATE_TS() { return CREATE_TS; }
    public void setCREATE_TS(String cREATE_TS) { this.CREATE_TS = cREATE_TS; }

    public String getUPDATE_TS() { return UPDATE_TS; }
    public void setUPDATE_TS(String uPDATE_TS) { this.UPDATE_TS = uPDATE_TS; }

    public String getDELETE_TS() { return DELETE_TS; }
    public void setDELETE_TS(String dELETE_TS) { this.DELETE_TS = dELETE_TS; }

    public String getEXPORT_TS() { return EXPORT_TS; }
    public void setEXPORT_TS(String eXPORT_TS) { this.EXPORT_TS = eXPORT_TS; }

    public String getENROLLMENT_CHANNEL() { return ENROLLMENT_CHANNEL; }
    public void setENROLLMENT_CHANNEL(String eNROLLMENT_CHANNEL) { this.ENROLLMENT_CHANNEL = eNROLLMENT_CHANNEL; }

    public String getDISABLED_DATE() { return DISABLED_DATE; }
    public void setDISABLED_DATE(String dISABLED_DATE) { this.DISABLED_DATE = dISABLED_DATE; }

    public String getDISABLED_REASON() { return DISABLED_REASON; }
    public void setDISABLED_REASON(String dISABLED_REASON) { this.DISABLED_REASON = dISABLED_REASON; }

    public String getCOMBINED_KEY() { return COMBINED_KEY; }
    public void setCOMBINED_KEY(String cOMBINED_KEY) { this.COMBINED_KEY = cOMBINED_KEY; }

	public String getDEFAULT_OTC() {
		return DEFAULT_OTC;
	}

	/**
	 * The parameter has the same name as the field, so the this. qualifier is what makes this
	 * assign the field. Without it, the parameter would be assigned to itself and the field would
	 * stay unchanged.
	 */
	public void setDEFAULT_OTC(String DEFAULT_OTC) {
		this.DEFAULT_OTC = DEFAULT_OTC;
	}

	public String getDEFAULT_OTC_HASH() {
		return DEFAULT_OTC_HASH;
	}

	/**
	 * The same name shadowing as setDEFAULT_OTC applies: this. is needed for the field to be
	 * written.
	 */
	public void setDEFAULT_OTC_HASH(String DEFAULT_OTC_HASH) {
		this.DEFAULT_OTC_HASH = DEFAULT_OTC_HASH;
	}

	@Override
	public String toString() {
		// The display text is whatever BeanFunctions.serializeBeanForDisplay produces for this
		// bean.
		return BeanFunctions.serializeBeanForDisplay(this);
	}


}
