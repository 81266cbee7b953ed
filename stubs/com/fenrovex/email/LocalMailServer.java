/*
 * Stand-in for Gmail in local runs: starts a GreenMail server (SMTP, IMAP) configured by the
 * greenmail.* system properties (servers and users), as GreenMail's own standalone runner does,
 * and keeps it running until the process is stopped.
 */
package com.fenrovex.email;

import com.icegreen.greenmail.configuration.PropertiesBasedGreenMailConfigurationBuilder;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.PropertiesBasedServerSetupBuilder;

public class LocalMailServer {
	public static void main(String[] args) throws Exception {
		GreenMail greenMail = new GreenMail(new PropertiesBasedServerSetupBuilder().build(System.getProperties()));
		greenMail.withConfiguration(new PropertiesBasedGreenMailConfigurationBuilder().build(System.getProperties()));
		greenMail.start();
		System.out.println("GreenMail started");
		Thread.currentThread().join();
	}
}
