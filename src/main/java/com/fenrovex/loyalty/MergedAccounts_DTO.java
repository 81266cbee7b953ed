/*
 * Carries the pair from one Merge-group row: loyaltyNumber comes from loyalty_number and
 * victimLoyaltyNumber from old_loyalty_number.
 */
package com.fenrovex.loyalty;

import com.fenrovex.profile.BeanFunctions;

public class MergedAccounts_DTO  {
	
	private String loyaltyNumber;
	private String victimLoyaltyNumber;

	public String getLoyaltyNumber() {
		return loyaltyNumber;
	}

	public void setLoyaltyNumber(String loyaltyNumber) {
		this.loyaltyNumber = loyaltyNumber;
	}
	
	public String getVictimLoyaltyNumber() {
		return victimLoyaltyNumber;
	}
	
	public void setVictimLoyaltyNumber(String victimLoyaltyNumber) {
		this.victimLoyaltyNumber = victimLoyaltyNumber;
	}
	
	/**
	 * Printing a DTO, as the managers' main methods do, shows whatever BeanFunctions renders for
	 * it.
	 */
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}

}
