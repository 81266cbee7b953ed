package com.fenrovex.email;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TestEmailTest {

	@Test
	void mainSendsAMessageAndReadsItBack() throws Exception {
		LocalMailbox.start("noreply-test@mail.example");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			TestEmail.main(new String[0]);
		} finally {
			System.setOut(console);
			LocalMailbox.greenMail.stop();
		}
		assertTrue(out.toString().contains("Subject: Automation Send Email"), out.toString());
		assertTrue(out.toString().contains("Content: Test Email. Thanks"), out.toString());
	}
}
