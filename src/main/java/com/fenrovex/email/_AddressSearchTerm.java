package com.fenrovex.email;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.SearchTerm;

class _AddressSearchTerm extends SearchTerm {

	private static final long serialVersionUID = -7990793566863292586L;
	private String emailAddr;
	
	public _AddressSearchTerm(String emailAddr)
	{
		this.emailAddr = emailAddr;

	} 

	@Override
	public boolean match(Message message)
	{
		try
		{
			// Only the first recipient is checked, case-insensitively and as a substring, so a
			// shorter address also matches longer ones. A message with no recipients does not match.
			if (message.getAllRecipients() == null || !message.getAllRecipients()[0].toString().toUpperCase().contains(emailAddr.toUpperCase())) {
				return false;
			}
		}
		catch(MessagingException ex)
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
