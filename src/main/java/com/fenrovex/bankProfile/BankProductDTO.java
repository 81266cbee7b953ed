/*
 * Mutable bean carrying one bank product's name, nickname, balances, status and type, all as
 * Strings with no checks or conversion; it is filled through setters and shown through
 * BeanFunctions in toString.
 */
package com.fenrovex.bankProfile;

import com.fenrovex.profile.BeanFunctions;

public class BankProductDTO {

	private String productName;
	private String productNickName;
	/**
	 * Balances are text, not numbers, so a caller doing arithmetic must parse them itself, for
	 * example with MiscFunctions.parseDouble, which trims spaces first.
	 */
	private String productBalance;
	private String productAvailableBalance;
	private String productStatus;
	private String productType;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNickName() {
		return productNickName;
	}

	public void setProductNickName(String productNickName) {
		this.productNickName = productNickName;
	}

	public String getProductBalance() {
		return productBalance;
	}

	public void setProductBalance(String productBalance) {
		this.productBalance = productBalance;
	}

	public String getProductAvailableBalance() {
		return productAvailableBalance;
	}

	public void setProductAvailableBalance(String productAvailableBalance) {
		this.productAvailableBalance = productAvailableBalance;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
