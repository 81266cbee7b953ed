/*
 * Opens PasswordInterface's window once and drives it on the event dispatch thread for every test.
 * The first openWindow seeds TEST01D with dash accounts 7 and 8 and two tokens on account 7, one
 * in tsysaccountinfo and one in tsysaccountinfo_supp. It then finds the frame titled GUI, and
 * later calls reuse that frame. Each test goes through press, which fills an input, clicks a
 * button and returns the output field's text. Results therefore depend on the button listeners
 * running synchronously inside doClick. setPassword also answers the confirmation dialog with a
 * timer.
 */
package com.fenrovex.passwordInterface;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.fenrovex.TestDatabases;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.PanTokens;

/**
 * Presses the window's buttons as a user would: finds each by its text, types into the field
 * under a label and reads the field the button fills. Skipped without a display.
 */
class PasswordInterfaceTest {

	/**
	 * Kept static so the window built by the first test is reused by the rest.
	 */
	private static Frame frame;
	private static String token1, token2;

	@BeforeEach
	void openWindow() throws Throwable {
		// Checked before the early return, so every test is skipped when there is no display.
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		// Seeding again would insert the same rows a second time.
		if (frame != null) {
			return;
		}
		TestDatabases.useStandIns();
		token1 = PanTokens.getToken("4500000000000011");
		token2 = PanTokens.getToken("4500000000000012");
		// Account 7 owns both tokens; account 8 is used only for the password change.
		TestDatabases.run(DataBase.TEST01D,
				"insert into dashaccountinfo (dash_account_id, dash_uid, dash_pwd, group_name) values (7, 'uid7', 'pwd7', 'G7'), (8, 'uid8', 'pwd8', 'G8')",
				"insert into dashtokeninfo values ('" + token1 + "', 7, 'Y', 'N'), ('" + token2 + "', 7, 'N', 'Y')",
				"insert into tsysaccountinfo (token, cpc, account_id, customer_id) values ('" + token1 + "', 'C1', 'A7', 'P1')",
				"insert into tsysaccountinfo_supp (token, cpc, account_id, customer_id) values ('" + token2 + "', 'C2', 'A7', 'S2')");
		// frame() builds the window, which is then found by its title among all frames, the last
		// match winning.
		new PasswordInterface().frame();
		for (Frame f : Frame.getFrames()) {
			if ("GUI".equals(f.getTitle())) {
				frame = f;
			}
		}
	}

	@Test
	void getPassword() throws Exception {
		assertEquals("pwd7", press("Get Password", "Dash UID", "uid7", "Current Password"));
		// An unknown uid puts a message in the output field rather than leaving it empty.
		assertEquals("No password found for uid: nobody", press("Get Password", "Dash UID", "nobody", "Current Password"));
	}

	@Test
	void getAllPans() throws Exception {
		// Expects one line per card, each ending in a newline and showing account 7's group G7.
		assertEquals("4500000000000011 C1 A7 P1 G7 D 7\n4500000000000012 C2 A7 S2 G7 7\n",
				press("Get All Pans", "Dash UID", "uid7", null));
	}

	@Test
	@Timeout(30)
	void setPassword() throws Exception {
		// Set Password opens a modal confirmation. A modal dialog keeps dispatching events, so
		// this timer fires while doClick is blocked, clicks the look and feel's Yes button and
		// then stops.
		Timer yes = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					((AbstractButton) find(w, UIManager.getString("OptionPane.yesButtonText"))).doClick();
					((Timer) e.getSource()).stop();
				}
			}
		});
		yes.start();
		// The new password is typed in before the click reads it.
		SwingUtilities.invokeAndWait(() -> field("New Password").setText("new8"));
		assertEquals("new8", press("Set Password", "Dash UID", "uid8", "Current Password"));
		// Reading the password back shows the change was stored.
		assertEquals("new8", press("Get Password", "Dash UID", "uid8", "Current Password"));
	}

	@Test
	void getUid() throws Exception {
		// The supplementary card leads to account 7's uid.
		assertEquals("uid7", press("Get UID", "Pan", "4500000000000012", "Dash UID"));
	}

	@Test
	void getToken() throws Exception {
		assertEquals(token1, press("Get Token", "Pan", "4500000000000011", "Token"));
	}

	@Test
	void getPan() throws Exception {
		assertEquals("4500000000000012", press("Get Pan", "Token", token2, "Pan"));
	}

	/**
	 * Types value under the label input, clears the output field (null: the pans area), clicks
	 * the button and returns the output field's text.
	 */
	private static String press(String button, String input, String value, String output) throws Exception {
		// A one-slot array, because the lambda cannot assign a local variable.
		String[] text = new String[1];
		// invokeAndWait runs the whole sequence on the event dispatch thread and waits, so the
		// text is read after the click's listener has finished.
		SwingUtilities.invokeAndWait(() -> {
			field(input).setText(value);
			JTextComponent out = output == null ? field(null) : field(output);
			out.setText("");
			((AbstractButton) find(frame, button)).doClick();
			text[0] = out.getText();
		});
		return text[0];
	}

	/**
	 * The field right under the label, or for null the text area.
	 */
	private static JTextComponent field(String label) {
		// The panel that holds the fields is the parent of the component showing Dash UID.
		Container panel = find(frame, "Dash UID").getParent();
		if (label == null) {
			for (Component c : panel.getComponents()) {
				if (c instanceof JTextArea) {
					return (JTextComponent) c;
				}
			}
		}
		Component l = find(panel, label);
		// The field is whatever sits just below the label's top-left corner, so each field must be
		// laid out directly under its label. If nothing is there, getComponentAt returns the panel
		// and the cast fails.
		return (JTextComponent) panel.getComponentAt(l.getX(), l.getY() + l.getHeight());
	}

	private static Component find(Container in, String text) {
		// Searches the tree depth first and returns the first button or text component whose text
		// equals text exactly; other components are searched into but never matched.
		for (Component c : in.getComponents()) {
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
			if (text.equals(t)) {
				return c;
			}
			Component inside = c instanceof Container ? find((Container) c, text) : null;
			if (inside != null) {
				return inside;
			}
		}
		// Returns null when nothing matches.
		return null;
	}
}
