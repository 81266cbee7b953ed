/*
 * Mutable bean of an account's token, customer and account ids, email, language and names; the
 * card number is not set directly but fetched from pan_tokens through PanTokens the first time
 * getPan is called.
 */
package com.fenrovex.profile;

public class TSYSSuppAccountInfo {

	private String token;
	private String email;
	private CardType cpc;
	private String customerId;
	private String accountId;
	private String primaryToken;
	private String language;
	private String firstName;
	private String lastName;
	/**
	 * No setter fills pan; only getPan does, from the token.
	 */
	private String pan;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public CardType getCpc() {
		return cpc;
	}

	public void setCpc(CardType cpc) {
		this.cpc = cpc;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getPrimaryToken() {
		return primaryToken;
	}

	public void setPrimaryToken(String primaryToken) {
		this.primaryToken = primaryToken;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Resolves the PAN from the token on first use and caches it, as TSYSAccountInfo does.
	 */
	public String getPan() {
		// A token missing from pan_tokens yields null, so the lookup runs again on every call;
		// calling setToken after a successful lookup does not clear the cached pan.
		if(pan == null)
			pan = PanTokens.getPan(token);
		return pan;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
