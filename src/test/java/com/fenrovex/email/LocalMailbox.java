package com.fenrovex.email;

import java.util.Date;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * An embedded GreenMail server (SMTP and IMAP on free ports) with one account, the mail settings
 * pointed at it.
 */
class LocalMailbox {

	static GreenMail greenMail;
	static String user;

	static void start(String address) {
		greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
		greenMail.start();
		greenMail.setUser(address, address, "pw");
		user = address;
		System.setProperty("gmail.imap.host", "localhost");
		System.setProperty("gmail.imap.port", String.valueOf(greenMail.getImap().getPort()));
		System.setProperty("gmail.imap.protocol", "imap");
		System.setProperty("gmail.smtp.host", "localhost");
		System.setProperty("gmail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		System.setProperty("gmail.user", address);
		System.setProperty("gmail.password", "pw");
	}

	/**
	 * Puts an HTML message addressed to "to" into the account's inbox, received minutesAgo minutes ago.
	 */
	static void mail(String to, String subject, String html, int minutesAgo) throws Exception {
		MimeMessage message = new MimeMessage((Session) null);
		message.setRecipients(Message.RecipientType.TO, to);
		message.setSubject(subject);
		message.setContent(html, "text/html; charset=UTF-8");
		greenMail.getManagers().getImapHostManager().getInbox(greenMail.getUserManager().getUserByEmail(user))
				.appendMessage(message, new Flags(), new Date(System.currentTimeMillis() - minutesAgo * 60000L));
	}
}
