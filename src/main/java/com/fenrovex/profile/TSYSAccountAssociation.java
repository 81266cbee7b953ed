/*
 * Links one account id and customer id to a card's pan and loyalty number, flagged as primary or
 * supplementary. TSYSAccountAssociations fills these from query rows and hands out copies made
 * with the copy constructor, so callers cannot change its cached records.
 */
package com.fenrovex.profile;

public class TSYSAccountAssociation {

	private String accountID;
	private String customerID;
	private boolean suppCard; // Y = true
	private String pan;
	private String loyaltyNumber;


	public String getLoyaltyNumber() {
		return loyaltyNumber;
	}

	public void setLoyaltyNumber(String loyaltyNumber) {
		this.loyaltyNumber = loyaltyNumber;
	}
	
	
	
	public TSYSAccountAssociation() {
	}

	/**
	 * This copies every field; the Strings are immutable, so the copy is independent of the
	 * source. A null argument throws NullPointerException.
	 */
	public TSYSAccountAssociation(TSYSAccountAssociation o) {
		this.accountID = o.accountID;
		this.customerID = o.customerID;
		this.suppCard = o.suppCard;
		this.pan = o.pan;
		this.loyaltyNumber = o.loyaltyNumber;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public boolean isSuppCard() {
		return suppCard;
	}

	public void setSuppCard(boolean suppCard) {
		this.suppCard = suppCard;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public TSYSAccountInfo getTSYSAccountInfo() {
		// Supplementary cards are refused with a RuntimeException before any lookup. Other cards
		// are looked up by pan through TSYSAccountInfoManager.
		if (suppCard) {
			throw new RuntimeException("Unable to get TSYSAccountInfo from supp card. Should use getTSYSSuppAccountInfo method");
		}
		return TSYSAccountInfoManager.getTSYSInfo(getPan());
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}

}
