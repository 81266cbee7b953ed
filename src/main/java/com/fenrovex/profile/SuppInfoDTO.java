/*
 * Mutable bean that carries a customer id, loyalty number, primary email and primaryDashUid
 * between callers. Every field is null until its setter is called.
 */
package com.fenrovex.profile;

import java.io.Serializable;

/**
 * Implements Serializable so the four String fields can be written out as they stand.
 */
public class SuppInfoDTO implements Serializable {

	private static final long serialVersionUID = -1537191046431111968L;

	private String custId;
	private String loyaltyNumber;
	private String primaryEmail;
	
	private String primaryDashUid;
	
	public SuppInfoDTO() {
		super();
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getLoyaltyNumber() {
		return loyaltyNumber;
	}

	public void setLoyaltyNumber(String loyaltyNumber) {
		this.loyaltyNumber = loyaltyNumber;
	}

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public String getPrimaryDashUid() {
		return primaryDashUid;
	}

	public void setPrimaryDashUid(String primaryDashUid) {
		this.primaryDashUid = primaryDashUid;
	}

	@Override
	public String toString() {
		// The display text is built by BeanFunctions from the bean's properties, as in the other
		// profile beans.
		return BeanFunctions.serializeBeanForDisplay(this);
	}
	
	
}
