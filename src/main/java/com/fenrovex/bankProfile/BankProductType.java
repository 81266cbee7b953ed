/*
 * Four product type constants; declaration order sets each ordinal.
 */
package com.fenrovex.bankProfile;

public enum BankProductType {
	HRS,
	TFSAHRS,
	TERM,
	TFSGC;
}
