/*
 * Mutable bean for one joint row keyed by a primary customer: the customer's status, dmdType,
 * dmdSub, dmdBalance and dmdStatus, a secondary customer and that customer's status, and six
 * dmdJnt values (category, access, signer, deposit, inquiry, billpymt). Each getter and setter
 * reads or writes its own field with no checks or conversion. toString does not build the text
 * itself but passes the bean to BeanFunctions.serializeBeanForDisplay, so new fields need no
 * change there.
 */
package com.fenrovex.bankProfile;

import com.fenrovex.profile.BeanFunctions;

public class BankJointProductsDTO {

	/**
	 * Primitive ints, so primaryCustomer, dmdSub and secondaryCustomer read as 0 until set rather
	 * than null.
	 */
	private int primaryCustomer;
	private String customerStatus;
	private String dmdType;
	private int dmdSub;
	/**
	 * Boxed Double, so a balance that was never set stays null while the int fields above default
	 * to 0.
	 */
	private Double dmdBalance;
	private String dmdStatus;
	private int secondaryCustomer;
	private String dmdJntCategory;
	private String dmdJntAccess;
	private String dmdJntSigner;
	private String dmdJntDeposit;
	/**
	 * The six dmdJnt strings are stored exactly as given; no setter limits or validates their
	 * values.
	 */
	private String dmdJntInquiry;
	private String dmdJntBillpymt;
	private String secondaryCustomerStatus;

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}

	public int getPrimaryCustomer() {
		return primaryCustomer;
	}

	public void setPrimaryCustomer(int primaryCustomer) {
		this.primaryCustomer = primaryCustomer;
	}
	

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

	public String getDmdType() {
		return dmdType;
	}

	public void setDmdType(String dmdType) {
		this.dmdType = dmdType;
	}

	public int getDmdSub() {
		return dmdSub;
	}

	public void setDmdSub(int dmdSub) {
		this.dmdSub = dmdSub;
	}

	public Double getDmdBalance() {
		return dmdBalance;
	}

	public void setDmdBalance(Double dmdBalance) {
		this.dmdBalance = dmdBalance;
	}

	public String getDmdStatus() {
		return dmdStatus;
	}

	public void setDmdStatus(String dmdStatus) {
		this.dmdStatus = dmdStatus;
	}

	public int getSecondaryCustomer() {
		return secondaryCustomer;
	}

	public void setSecondaryCustomer(int secondaryCustomer) {
		this.secondaryCustomer = secondaryCustomer;
	}

	public String getDmdJntCategory() {
		return dmdJntCategory;
	}

	public void setDmdJntCategory(String dmdJntCategory) {
		this.dmdJntCategory = dmdJntCategory;
	}

	public String getDmdJntAccess() {
		return dmdJntAccess;
	}

	public void setDmdJntAccess(String dmdJntAccess) {
		this.dmdJntAccess = dmdJntAccess;
	}

	public String getDmdJntSigner() {
		return dmdJntSigner;
	}

	public void setDmdJntSigner(String dmdJntSigner) {
		this.dmdJntSigner = dmdJntSigner;
	}

	public String getDmdJntDeposit() {
		return dmdJntDeposit;
	}

	public void setDmdJntDeposit(String dmdJntDeposit) {
		this.dmdJntDeposit = dmdJntDeposit;
	}

	public String getDmdJntInquiry() {
		return dmdJntInquiry;
	}

	public void setDmdJntInquiry(String dmdJntInquiry) {
		this.dmdJntInquiry = dmdJntInquiry;
	}

	public String getDmdJntBillpymt() {
		return dmdJntBillpymt;
	}

	public void setDmdJntBillpymt(String dmdJntBillpymt) {
		this.dmdJntBillpymt = dmdJntBillpymt;
	}

	public String getSecondaryCustomerStatus() {
		return secondaryCustomerStatus;
	}

	public void setSecondaryCustomerStatus(String secondaryCustomerStatus) {
		this.secondaryCustomerStatus = secondaryCustomerStatus;
	}

}
