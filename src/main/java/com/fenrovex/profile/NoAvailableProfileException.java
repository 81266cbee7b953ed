/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.fenrovex.profile;

public class NoAvailableProfileException extends RuntimeException {

	private static final long serialVersionUID = -7174622077970412737L;

	public NoAvailableProfileException(String msg) {
		super(msg);
	}

}
