/*
 * Mutable bean pairing an old and a new account number as plain Strings, with no checks on either;
 * toString shows both through BeanFunctions.
 */
package com.fenrovex.loyalty;

import com.fenrovex.profile.BeanFunctions;

public class LostStolenLoyalty_DTO {

	private String newAccountNumber;
	private String oldAccountNumber;

	public String getNewAccountNumber() {
		return newAccountNumber;
	}

	public void setNewAccountNumber(String newAccountNumber) {
		this.newAccountNumber = newAccountNumber;
	}

	public String getOldAccountNumber() {
		return oldAccountNumber;
	}

	public void setOldAccountNumber(String oldAccountNumber) {
		this.oldAccountNumber = oldAccountNumber;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
