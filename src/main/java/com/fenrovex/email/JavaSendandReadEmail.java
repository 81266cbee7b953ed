/*
 * Sends plain-text mail over an authenticated STARTTLS SMTP connection and prints matching inbox
 * messages, taking host, port and credentials from _GmailAccess.setting and the IMAP store from
 * _GmailAccess.openStore.
 */
package com.fenrovex.email;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends from the configured account over SMTP (gmail.smtp.host, gmail.smtp.port, gmail.user,
 * gmail.password; Gmail's SMTP server by default) and reads its inbox over IMAP.
 */
public class JavaSendandReadEmail {

	public void sendEmail(String to, String subject, String body) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		// The session holds only the auth and STARTTLS flags; host, port and login reach the
		// server through transport.connect below.
		Session session = Session.getInstance(props);
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(_GmailAccess.setting("user", null)));
		// InternetAddress.parse accepts a comma-separated list, so to may name several recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		message.setSubject(subject);
		message.setText(body);
		Transport transport = session.getTransport("smtp");
		// The port setting must be numeric, or Integer.parseInt throws NumberFormatException
		// before any connection is tried.
		transport.connect(_GmailAccess.setting("smtp.host", "smtp.gmail.com"),
				Integer.parseInt(_GmailAccess.setting("smtp.port", "587")), _GmailAccess.setting("user", null),
				_GmailAccess.setting("password", null));
		try {
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
	}

	/**
	 * Prints each inbox message addressed to address: date, from, subject and content.
	 */
	public void readEmail(String address) throws Exception {
		Store store = _GmailAccess.openStore();
		try {
			Folder inbox = store.getFolder("INBOX");
			// The inbox is opened read-only and closed with false so nothing is expunged; if
			// reading a message throws, the finally block still closes the store.
			inbox.open(Folder.READ_ONLY);
			for (Message message : inbox.search(new _AddressSearchTerm(address))) {
				GmailMessageBean bean = new GmailMessageBean(message);
				System.out.println("Date: " + bean.getDate());
				System.out.println("From: " + bean.getFrom());
				System.out.println("Subject: " + bean.getSubject());
				System.out.println("Content: " + bean.getContent());
			}
			inbox.close(false);
		} finally {
			store.close();
		}
	}
}
