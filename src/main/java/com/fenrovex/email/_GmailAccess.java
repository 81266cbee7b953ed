package com.fenrovex.email;

import java.util.Date;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.AndTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

/**
 * Reads the configured mailbox over IMAP. The system properties gmail.imap.host, gmail.imap.port,
 * gmail.imap.protocol, gmail.user and gmail.password choose it; Gmail's IMAP server is the default.
 */
class _GmailAccess {

	private Date from;
	private Date to;

	static String setting(String name, String defaultValue) {
		return System.getProperty("gmail." + name, defaultValue);
	}

	/**
	 * Limits the search to messages received from "from" to "to".
	 */
	public void setCutoffTimes(Date from, Date to) {
		this.from = from;
		this.to = to;
	}

	/**
	 * The newest INBOX message whose recipient matches, within the cut-off times if set; null if none.
	 */
	public GmailMessageBean getLastMessage(String email) throws Exception {
		SearchTerm term = new _AddressSearchTerm(email);
		if (from != null && to != null) {
			term = new AndTerm(new SearchTerm[] { term, new ReceivedDateTerm(ComparisonTerm.GE, from),
					new ReceivedDateTerm(ComparisonTerm.LE, to) });
		}
		return search(term);
	}

	/**
	 * The newest INBOX message whose recipient matches and whose subject contains any of subjects;
	 * null if none.
	 */
	public GmailMessageBean getLastMessage(String email, String[] subjects) throws Exception {
		SearchTerm[] subjectTerms = new SearchTerm[subjects.length];
		for (int i = 0; i < subjects.length; i++) {
			subjectTerms[i] = new SubjectTerm(subjects[i]);
		}
		return search(new AndTerm(new _AddressSearchTerm(email), new OrTerm(subjectTerms)));
	}

	static Store openStore() throws Exception {
		String protocol = setting("imap.protocol", "imaps");
		Store store = Session.getInstance(new Properties()).getStore(protocol);
		store.connect(setting("imap.host", "imap.gmail.com"), Integer.parseInt(setting("imap.port", "993")),
				setting("user", null), setting("password", null));
		return store;
	}

	private GmailMessageBean search(SearchTerm term) throws Exception {
		Store store = openStore();
		try {
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			Message newest = null;
			for (Message message : inbox.search(term)) {
				if (newest == null || !message.getReceivedDate().before(newest.getReceivedDate())) {
					newest = message;
				}
			}
			GmailMessageBean bean = newest == null ? null : new GmailMessageBean(newest);
			inbox.close(false);
			return bean;
		} finally {
			store.close();
		}
	}
}
