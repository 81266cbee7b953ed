/*
 * Mutable bean for one joint term product row: a primary customer and status, termType, termSub,
 * termBalance and termStatus, a secondary customer and that customer's status, and six termJnt
 * values (category, access, signer, deposit, inquiry, billpymt). Its fields match
 * BankJointProductsDTO one for one with the dmd prefix swapped for term. Each getter and setter
 * reads or writes its own field unchanged, and toString passes the whole bean to
 * BeanFunctions.serializeBeanForDisplay rather than naming fields itself.
 */
package com.fenrovex.bankProfile;

import com.fenrovex.profile.BeanFunctions;

public class BankTermJointProductsDTO {

	/**
	 * primaryCustomer, termSub and secondaryCustomer are primitive ints, so an unset value reads
	 * as 0 and cannot be null.
	 */
	private int primaryCustomer;
	private String customerStatus;
	private String termType;
	private int termSub;
	/**
	 * Boxed Double, so an unset balance stays null while the int fields above default to 0.
	 */
	private Double termBalance;
	private String termStatus;
	private int secondaryCustomer;
	private String termJntCategory;
	private String termJntAccess;
	private String termJntSigner;
	private String termJntDeposit;
	/**
	 * The termJnt strings are kept exactly as passed in; no setter checks or limits their values.
	 */
	private String termJntInquiry;
	private String termJntBillpymt;
	private String secondaryCustomerStatus;

	@Override
	public String toString() {
		// Because the text comes from the bean itself, fields added later show up without any
		// change here.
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

	public String getTermType() {
		return termType;
	}

	public void setTermType(String termType) {
		this.termType = termType;
	}

	public int getTermSub() {
		return termSub;
	}

	public void setTermSub(int termSub) {
		this.termSub = termSub;
	}

	public Double getTermBalance() {
		return termBalance;
	}

	public void setTermBalance(Double termBalance) {
		this.termBalance = termBalance;
	}

	public String getTermStatus() {
		return termStatus;
	}

	public void setTermStatus(String termStatus) {
		this.termStatus = termStatus;
	}

	public int getSecondaryCustomer() {
		return secondaryCustomer;
	}

	public void setSecondaryCustomer(int secondaryCustomer) {
		this.secondaryCustomer = secondaryCustomer;
	}

	public String getTermJntCategory() {
		return termJntCategory;
	}

	public void setTermJntCategory(String termJntCategory) {
		this.termJntCategory = termJntCategory;
	}

	public String getTermJntAccess() {
		return termJntAccess;
	}

	public void setTermJntAccess(String termJntAccess) {
		this.termJntAccess = termJntAccess;
	}

	public String getTermJntSigner() {
		return termJntSigner;
	}

	public void setTermJntSigner(String termJntSigner) {
		this.termJntSigner = termJntSigner;
	}

	public String getTermJntDeposit() {
		return termJntDeposit;
	}

	public void setTermJntDeposit(String termJntDeposit) {
		this.termJntDeposit = termJntDeposit;
	}

	public String getTermJntInquiry() {
		return termJntInquiry;
	}

	public void setTermJntInquiry(String termJntInquiry) {
		this.termJntInquiry = termJntInquiry;
	}

	public String getTermJntBillpymt() {
		return termJntBillpymt;
	}

	public void setTermJntBillpymt(String termJntBillpymt) {
		this.termJntBillpymt = termJntBillpymt;
	}

	public String getSecondaryCustomerStatus() {
		return secondaryCustomerStatus;
	}

	public void setSecondaryCustomerStatus(String secondaryCustomerStatus) {
		this.secondaryCustomerStatus = secondaryCustomerStatus;
	}

}
