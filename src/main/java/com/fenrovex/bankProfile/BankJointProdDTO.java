/*
 * Mutable bean for one joint product row: a primary customer and status, the product's prodType,
 * prodSub, prodStatus and prodBalance, a secondary customer and status, and the JntCategory,
 * JntAccess and JntDeposit values. Each field has a plain getter and setter with no checks, and
 * toString hands the whole bean to BeanFunctions.serializeBeanForDisplay instead of listing fields
 * itself.
 */
package com.fenrovex.bankProfile;

import com.fenrovex.profile.BeanFunctions;

public class BankJointProdDTO {

	/**
	 * The int fields default to 0 until set, so an unset customer or prodSub reads back as 0, not
	 * null.
	 */
	private int primaryCustomer;
	private String customerStatus;
	private String prodType;
	private String prodStatus;
	private int prodSub;
	/**
	 * Boxed Double, so unlike the int fields it stays null until setProdBalance is called.
	 */
	private Double prodBalance;
	private int secondaryCustomer;
	private String secondaryCustomerStatus;
	private String JntCategory;
	private String JntAccess;
	private String JntDeposit;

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

	public String getProdType() {
		return prodType;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public int getProdSub() {
		return prodSub;
	}

	public void setProdSub(int prodSub) {
		this.prodSub = prodSub;
	}

	public Double getProdBalance() {
		return prodBalance;
	}

	public void setProdBalance(Double prodBalance) {
		this.prodBalance = prodBalance;
	}

	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}

	public int getSecondaryCustomer() {
		return secondaryCustomer;
	}

	public void setSecondaryCustomer(int secondaryCustomer) {
		this.secondaryCustomer = secondaryCustomer;
	}

	public String getJntCategory() {
		return JntCategory;
	}

	/**
	 * The field starts with an upper-case J, so the lower-case parameter does not shadow it and
	 * the assignment needs no this qualifier.
	 */
	public void setJntCategory(String jntCategory) {
		JntCategory = jntCategory;
	}

	public String getJntAccess() {
		return JntAccess;
	}

	public void setJntAccess(String jntAccess) {
		JntAccess = jntAccess;
	}

	public String getJntDeposit() {
		return JntDeposit;
	}

	public void setJntDeposit(String jntDeposit) {
		JntDeposit = jntDeposit;
	}

	public String getSecondaryCustomerStatus() {
		return secondaryCustomerStatus;
	}

	public void setSecondaryCustomerStatus(String secondaryCustomerStatus) {
		this.secondaryCustomerStatus = secondaryCustomerStatus;
	}

}
