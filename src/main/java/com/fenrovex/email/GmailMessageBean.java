package com.fenrovex.email;

import java.util.Date;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;

import com.fenrovex.profile.BeanFunctions;

/**
 * One message as read from the mailbox. The content is its text, HTML kept as it is; for a
 * multipart message the text parts one after the other.
 */
public class GmailMessageBean {

	private Date date;
	private String from;
	private String subject;
	private String content;

	public GmailMessageBean(Message message) throws Exception {
		date = message.getReceivedDate() != null ? message.getReceivedDate() : message.getSentDate();
		from = message.getFrom() == null ? null : message.getFrom()[0].toString();
		subject = message.getSubject();
		content = getText(message);
	}

	private static String getText(Part part) throws Exception {
		if (part.isMimeType("text/*")) {
			return String.valueOf(part.getContent());
		}
		StringBuilder sb = new StringBuilder();
		if (part.isMimeType("multipart/*")) {
			Multipart mp = (Multipart) part.getContent();
			for (int i = 0; i < mp.getCount(); i++) {
				sb.append(getText(mp.getBodyPart(i)));
			}
		}
		return sb.toString();
	}

	public Date getDate() {
		return date;
	}

	public String getFrom() {
		return from;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
