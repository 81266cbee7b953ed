/*
 * Runs TestEmail.main against a GreenMail account started here and stopped in finally, then checks
 * the printed subject and content of the message it sent and read back.
 */
package com.fenrovex.email;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;

class TestEmailTest {

	@Test
	void mainSendsAMessageAndReadsItBack() throws Throwable {
		LocalMailbox.start("noreply-test@mail.example");
		String out;
		try {
			out = MainOutput.of(() -> TestEmail.main(new String[0]));
		} finally {
			LocalMailbox.greenMail.stop();
		}
		assertTrue(out.contains("Subject: Automation Send Email"), out);
		assertTrue(out.contains("Content: Test Email. Thanks"), out);
	}
}
