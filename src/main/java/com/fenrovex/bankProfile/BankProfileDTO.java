/*
 * Mutable bean for one customer profile: rb customer id, number, password, group name, status,
 * first and last name and email, a dash profile id and password, and a list of BankProductDTO
 * entries. Getters and setters store and return values as given, with no copying or checks, so the
 * list held is the caller's own list. toString builds its text by hand from all eleven fields.
 */
package com.fenrovex.bankProfile;

import java.util.List;

public class BankProfileDTO {

	private String rbCustomerId;
	private String rbCustomerNum;
	private String rbCustomerPwd;
	private String rbGroupName;
	private String dashProfileId;
	private String dashProfilePwd;
	/**
	 * Holds the list reference passed to setRbProductList; it stays null until set and changes
	 * made through the caller's list show up here.
	 */
	private List<BankProductDTO> rbProductList;
	/**
	 * Only reached through getDashProfileStatus and setDashProfileStatus; the bean has no separate
	 * dash profile status field.
	 */
	private String rbCustomerStatus;
	private String rbCustomerFName;
	private String rbCustomerLName;
	private String rbCustomerEmail;

	public String getRbCustomerId() {
		return rbCustomerId;
	}

	public void setRbCustomerId(String rbCustomerId) {
		this.rbCustomerId = rbCustomerId;
	}

	public String getRbCustomerNum() {
		return rbCustomerNum;
	}

	public void setRbCustomerNum(String rbCustomerNum) {
		this.rbCustomerNum = rbCustomerNum;
	}

	public String getRbCustomerPwd() {
		return rbCustomerPwd;
	}

	public void setRbCustomerPwd(String rbCustomerPwd) {
		this.rbCustomerPwd = rbCustomerPwd;
	}

	public String getRbGroupName() {
		return rbGroupName;
	}

	public void setRbGroupName(String rbGroupName) {
		this.rbGroupName = rbGroupName;
	}

	public String getDashProfileId() {
		return dashProfileId;
	}

	public void setDashProfileId(String dashProfileId) {
		this.dashProfileId = dashProfileId;
	}
	
	/**
	 * Returns rbCustomerStatus, the same value toString prints under the rbCustomerStatus label.
	 */
	public String getDashProfileStatus() {
		return rbCustomerStatus;
	}

	/**
	 * Writes rbCustomerStatus, so setting the dash profile status also changes what toString shows
	 * as rbCustomerStatus.
	 */
	public void setDashProfileStatus(String rbCustomerStatus) {
		this.rbCustomerStatus = rbCustomerStatus;
	}
	
	public String getDashProfilePwd() {
		return dashProfilePwd;
	}

	public void setDashProfilePwd(String dashProfilePwd) {
		this.dashProfilePwd = dashProfilePwd;
	}

	public List<BankProductDTO> getRbProductList() {
		return rbProductList;
	}

	public void setRbProductList(List<BankProductDTO> rbProductList) {
		this.rbProductList = rbProductList;
	}

	public String getRbCustomerFName() {
		return rbCustomerFName;
	}

	public void setRbCustomerFName(String rbCustomerFName) {
		this.rbCustomerFName = rbCustomerFName;
	}

	public String getRbCustomerLName() {
		return rbCustomerLName;
	}

	public void setRbCustomerLName(String rbCustomerLName) {
		this.rbCustomerLName = rbCustomerLName;
	}

	public String getRbCustomerEmail() {
		return rbCustomerEmail;
	}

	public void setRbCustomerEmail(String rbCustomerEmail) {
		this.rbCustomerEmail = rbCustomerEmail;
	}

	@Override
	public String toString() {
		// Lists every field, but labels rbCustomerNum as rbCustomerNumber and prints rbProductList
		// through the list's own toString; null fields appear as the text null.
		return "BankProfileDTO [rbCustomerId=" + rbCustomerId + ",rbCustomerNumber=" + rbCustomerNum 
				+ ", rbCustomerPwd=" + rbCustomerPwd 
				+ ", rbGroupName=" + rbGroupName + ", dashProfileId=" + dashProfileId
				+ ", dashProfilePwd=" + dashProfilePwd + ", rbCustomerStatus=" + rbCustomerStatus 
				+ ",rbProductList=" + rbProductList + ", rbCustomerFName=" + rbCustomerFName + ", rbCustomerLName="
				+ rbCustomerLName + ", rbCustomerEmail=" + rbCustomerEmail + "]";
	}

}
