/*
 * Runs a send-then-read round trip through JavaSendandReadEmail for one address, rethrowing any
 * failure as a RuntimeException that carries only its message.
 */
package com.fenrovex.email;

public class TestEmail {
	public static void main(String[] args) throws Exception {
		JavaSendandReadEmail email = new JavaSendandReadEmail();
		try {
			email.sendEmail("noreply-test@mail.example","Automation Send Email","Test Email. Thanks");
			System.out.println("Email sent");
			email.readEmail("noreply-test@mail.example");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
