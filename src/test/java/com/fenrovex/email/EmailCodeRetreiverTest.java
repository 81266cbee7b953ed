/*
 * Tests EmailCodeRetreiver against the GreenMail account that LocalMailbox starts for the class.
 * The account is emptied before each test and stopped after all of them. Each message is planted
 * with a received time a set number of minutes back, which lets the tests decide which message is
 * newest.
 */
package com.fenrovex.email;

import static com.fenrovex.email.LocalMailbox.mail;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EmailCodeRetreiverTest {

	/**
	 * Every message lands in this account, because mail() appends straight to its inbox whatever
	 * address the message is for.
	 */
	static final String TO = "qa.inbox@mail.example";

	@BeforeAll
	static void start() {
		LocalMailbox.start(TO);
	}

	@AfterAll
	static void stop() {
		LocalMailbox.greenMail.stop();
	}

	@BeforeEach
	void empty() throws Exception {
		LocalMailbox.greenMail.purgeEmailFromAllMailboxes();
	}

	@Test
	void getCodeReadsTheNewestMessageToTheAddress() throws Exception {
		// The 1-minute message is newest but addressed elsewhere, so the 2-minute French one is
		// read: getCode filters on recipient and reads both languages.
		mail(TO, "Your code", "<p>Your one time code is 11111111</p>", 3);
		mail(TO, "Votre code", "<p>Votre code unique est 22222222</p>", 2);
		mail("other@mail.example", "Your code", "<p>Your one time code is 33333333</p>", 1);
		EmailCodeRetreiver retreiver = new EmailCodeRetreiver();
		assertEquals("22222222", retreiver.getCode(TO));
		// The retriever keeps the message that getCode read.
		assertEquals("Votre code", retreiver.getLastGmailMessage().getSubject());
	}

	@Test
	void getCodeReturnsNullWhenNoMessageOrNoCodeComes() throws Exception {
		// Three attempts 10 seconds apart: 20 seconds each.
		assertNull(new EmailCodeRetreiver().getCode(TO));
		// A message with no code in its body also yields null.
		mail(TO, "Statement", "<p>Your monthly account statement is ready to view online</p>", 1);
		assertNull(new EmailCodeRetreiver().getCode(TO));
	}

	@Test
	void getTempPasswordReadsTheNewestPasswordMessage() throws Exception {
		// The 1-minute message's subject is not a password subject, so it is skipped. The password
		// comes from the French message, past the strong tag and line break.
		mail(TO, "Your Temporary Password", "<p>Your Temporary Password is 11111111</p>", 3);
		mail(TO, "Votre Mot de Passe Temporaire", "<p>Votre mot de passe temporaire est <strong>\r\nQw8#rT5u</strong></p>", 2);
		mail(TO, "Account news", "<p>Your Temporary Password is 33333333</p>", 1);
		assertEquals("Qw8#rT5u", new EmailCodeRetreiver().getTempPassword(TO));
	}

	@Test
	void getLastMessageKeepsToTheLastDayUnlessSubjectsAreGiven() throws Exception {
		// At 25 hours old, this message falls outside the last day.
		mail(TO, "Welcome", "<p>Hello</p>", 25 * 60);
		EmailCodeRetreiver retreiver = new EmailCodeRetreiver();
		assertNull(retreiver.getLastMessage(TO));
		// When subjects are given, the one-day limit no longer applies and a subject match is
		// enough.
		assertEquals("<p>Hello</p>", retreiver.getLastMessage(TO, new String[] {"Statement", "Welcome"}).getContent());
		mail(TO, "Statement", "<p>Your statement</p>", 1);
		assertEquals("<p>Your statement</p>", retreiver.getLastMessage(TO).getContent());
		// A subject list that matches nothing gives null, even with a recent message present.
		assertNull(retreiver.getLastMessage(TO, new String[] {"Offer"}));
	}
}
