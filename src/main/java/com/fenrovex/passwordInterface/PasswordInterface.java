/*
 * Runs a Swing desktop form over one database connection for looking up account data. A Dash UID
 * maps to its stored password and to a listing of its card tokens with account details, a PAN maps
 * to a UID or a token, and a token maps back to a PAN. A new password can be written for a UID
 * after a confirmation dialog. Each button's listener reads text fields, calls one private query
 * method on the event thread and writes the result into another field, showing any exception in an
 * error dialog. PAN and token conversion is delegated to PanTokens.
 */
package com.fenrovex.passwordInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class PasswordInterface {

	/**
	 * Opened by the constructor and used by every query method; nothing in this class closes it.
	 */
	private Connection conn = null;

	/**
	 * The panel uses a null layout, so every component needs an explicit size and location. Labels
	 * are read-only text fields. Closing the window exits the JVM.
	 */
	public void frame() {

		JFrame frame = new JFrame("GUI");
		frame.setSize(1000, 400);
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(
				WindowConstants.EXIT_ON_CLOSE);
		JPanel p = new JPanel();
		p.setLayout(null);
		frame.add(p);

		JTextField uidLabel = new JTextField("Dash UID");
		uidLabel.setSize(150, 20);
		uidLabel.setLocation(20, 60);
		uidLabel.setEditable(false);
		p.add(uidLabel);

		JTextField uidField = new JTextField();
		uidField.setSize(150, 50);
		uidField.setLocation(20, 80);
		p.add(uidField);
		
		JTextField passLabel = new JTextField("Current Password");
		passLabel.setSize(300, 20);
		passLabel.setLocation(170, 130);
		passLabel.setEditable(false);
		p.add(passLabel);
		
		// Read-only; it is filled by Get Password, or by Set Password after the update succeeds.
		JTextField pwdField = new JTextField();
		pwdField.setSize(300, 50);
		pwdField.setLocation(170, 150);
		pwdField.setEditable(false);
		p.add(pwdField);

		JTextField newPassLabel = new JTextField("New Password");
		newPassLabel.setSize(150, 20);
		newPassLabel.setLocation(20, 130);
		newPassLabel.setEditable(false);
		p.add(newPassLabel);

		JButton start = new JButton("Get Password");
		start.setSize(150, 50);
		start.setLocation(20, 10);
		start.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				// The UID is trimmed here and trimmed again in getPwd.
				String textFieldValue = uidField.getText().trim();
				String currPwd = "";
				try {
					currPwd = getPwd(textFieldValue);
					pwdField.setText(currPwd);
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		p.add(start);

		JTextField panLabel = new JTextField("Pans and CPC");
		panLabel.setSize(300, 20);
		panLabel.setLocation(320, 10);
		panLabel.setEditable(false);
		p.add(panLabel);

		JTextArea panField = new JTextArea();
		panField.setSize(300, 300);
		panField.setLocation(620, 30);
		panField.setEditable(false);
		panField.setLineWrap(true);
		p.add(panField);

		JButton panButton = new JButton("Get All Pans");
		panButton.setSize(150, 50);
		panButton.setLocation(170, 10);
		panButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					// The raw field text is passed on; getAllPans trims it.
					panField.setText(getAllPans(uidField.getText()));
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		p.add(panButton);

		JTextField newPassField = new JTextField();
		newPassField.setSize(150, 50);
		newPassField.setLocation(20, 150);
		p.add(newPassField);

		JButton setPwdBtn = new JButton("Set Password");
		setPwdBtn.setSize(150, 50);
		setPwdBtn.setLocation(20, 200);
		setPwdBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					int dialogButton = JOptionPane.YES_NO_OPTION;
					int dialogResult = JOptionPane.showConfirmDialog(null,
							"Are you sure you want to change the password for "
									+ uidField.getText() + " in the database",
							"Warning", dialogButton);
					// 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog writes
					// nothing. The field then shows the untrimmed new text, while setPwd stores
					// the trimmed value.
					if (dialogResult == 0) {
						setPwd(uidField.getText(), newPassField.getText());
						pwdField.setText(newPassField.getText());
					}

				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		p.add(setPwdBtn);

		JTextField panTextFieldLabel = new JTextField("Pan");
		panTextFieldLabel.setSize(300, 20);
		panTextFieldLabel.setLocation(170, 200);
		panTextFieldLabel.setEditable(false);
		p.add(panTextFieldLabel);

		JTextField panTextField = new JTextField();
		panTextField.setSize(300, 50);
		panTextField.setLocation(170, 220);
		p.add(panTextField);

		JTextField tokenTextFieldLabel = new JTextField("Token");
		tokenTextFieldLabel.setSize(300, 20);
		tokenTextFieldLabel.setLocation(170, 270);
		tokenTextFieldLabel.setEditable(false);
		p.add(tokenTextFieldLabel);

		JTextField tokenTextField = new JTextField();
		tokenTextField.setSize(300, 50);
		tokenTextField.setLocation(170, 290);
		p.add(tokenTextField);

		JButton getUIDBtn = new JButton("Get UID");
		getUIDBtn.setSize(150, 50);
		getUIDBtn.setLocation(470, 130);
		getUIDBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				// The result replaces the UID field, so Get Password or Get All Pans can follow
				// for the same account.
				String textFieldValue = panTextField.getText();
				String currUID = "";
				try {
					currUID = getUid(textFieldValue);
					uidField.setText(currUID);
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		p.add(getUIDBtn);

		JButton getTokenBtn = new JButton("Get Token");
		getTokenBtn.setSize(150, 50);
		getTokenBtn.setLocation(470, 200);
		getTokenBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				String textFieldValue = panTextField.getText();
				String currtoken = "";
				try {
					currtoken = getToken(textFieldValue);
					tokenTextField.setText(currtoken);
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}

			}
		});
		p.add(getTokenBtn);

		JButton getPanBtn = new JButton("Get Pan");
		getPanBtn.setSize(150, 50);
		getPanBtn.setLocation(470, 270);
		getPanBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				// Converts the token field back to a PAN and writes it into the PAN field.
				String textFieldValue = tokenTextField.getText();
				String currPan = "";
				try {
					currPan = getPan(textFieldValue);
					panTextField.setText(currPan);
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		p.add(getPanBtn);

		frame.setVisible(true);

	}

	public static void main(String[] args) throws Throwable {

		PasswordInterface pi = new PasswordInterface();
		pi.frame();
	}

	/**
	 * The connection must open before frame builds the window; a failure is printed and rethrown
	 * unchecked.
	 */
	public PasswordInterface() throws Throwable {
		try {
			conn = com.fenrovex.profile.ConnectionHelper
					.getConnection(com.fenrovex.profile.DataBase.TEST01D);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * If several rows match, the last one read wins. With no match, the method returns the message
	 * text instead of null, and that text ends up in the password field.
	 */
	private String getPwd(String uid) throws Throwable {
		uid = uid.trim();
		String pwd = "No password found for uid: " + uid;
		Statement stat = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			stat = conn.createStatement();
			String sql = "select dash_pwd from dashaccountinfo where dash_uid = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, uid);
			rs = ps.executeQuery();
			while (rs.next()) {
				pwd = rs.getString(1);
			}

		} catch (Throwable t) {
			t.printStackTrace();
			throw t;
		} finally {
			if (stat != null) {
				stat.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return pwd;
	}

	/**
	 * Converts the PAN to a token through PanTokens, then finds the UID through the token's
	 * dash_account_id. The subquery must return at most one row, or Oracle raises an error. With
	 * no match, the method returns the message text.
	 */
	private String getUid(String pan) throws Throwable {
		pan = pan.trim();
		String uid = "No password found for pan: " + pan;
		Statement stat = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			stat = conn.createStatement();
			String sql = "select dash_uid from dashaccountinfo where dash_account_id = "
					+ "(select dash_account_id from dashtokeninfo where token = ?)";
			ps = conn.prepareStatement(sql);
			ps.setString(1, com.fenrovex.profile.PanTokens.getToken(pan));
			rs = ps.executeQuery();
			while (rs.next()) {
				uid = rs.getString(1);
			}

		} catch (Throwable t) {
			t.printStackTrace();
			throw t;
		} finally {
			// Each object that was created is closed here whether the query succeeded or threw.
			if (stat != null) {
				stat.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return uid;
	}

	private String getPan(String token) {
		return com.fenrovex.profile.PanTokens.getPan(token);
	}

	private String getToken(String pan) {
		return com.fenrovex.profile.PanTokens.getToken(pan);
	}

	/**
	 * Only the new password is trimmed, and the uid is used as given. The change is committed
	 * right after the statement runs; if it throws, the commit is skipped.
	 */
	private void setPwd(String uid, String pwd) throws SQLException {
		pwd = pwd.trim();
		Statement stat = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			stat = conn.createStatement();
			String sql = "update dashaccountinfo set dash_pwd = ? where dash_uid = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, pwd);
			ps.setString(2, uid);
			rs = ps.executeQuery();
			conn.commit();

		} catch (Throwable t) {
			t.printStackTrace();
			throw t;
		} finally {
			if (stat != null) {
				stat.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Builds one text line per token linked to the UID's account. Each line holds the PAN from
	 * PanTokens, then cpc, account id and customer id from tsysaccountinfo. When supp_card is Y,
	 * the same three come from tsysaccountinfo_supp. Then come the group name, " D" when
	 * default_account is Y, and the dash account id. A default, non-supplementary token yields
	 * "PAN CPC ACCT CUST GROUP D 42".
	 */
	private String getAllPans(String uid) throws SQLException {
		uid = uid.trim();
		String pans = "No pans found for uid: " + uid;
		Statement stat = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs2b = null;
		ResultSet rs3 = null;
		try {
			stat = conn.createStatement();
			String sql = "select token, default_account, supp_card, dash_account_id from dashtokeninfo where dash_account_id = "
					+ "(select dash_account_id from dashaccountinfo where dash_uid = ?)";
			String sql2 = "select cpc, ACCOUNT_ID, customer_id from tsysaccountinfo where token = ?";
			String sql2b = "select cpc, ACCOUNT_ID, customer_id from tsysaccountinfo_supp where token = ?";
			String sql3 = "select group_name from dashaccountinfo where dash_uid=?";
			PreparedStatement ps = conn.prepareStatement(sql);
			PreparedStatement ps2 = conn.prepareStatement(sql2);
			PreparedStatement ps2b = conn.prepareStatement(sql2b);
			PreparedStatement ps3 = conn.prepareStatement(sql3);
			ps.setString(1, uid);
			ps3.setString(1, uid);
			rs = ps.executeQuery();
			// Clearing the text here means an unknown UID yields an empty string, not the no-pans
			// message.
			pans = "";
			// one line per token: pan, account details, group name, default flag and dash account id
			while (rs.next()) {
				pans = pans + com.fenrovex.profile.PanTokens.getPan(rs.getString(1));
				ps2.setString(1, rs.getString(1));
				rs2 = ps2.executeQuery();
				while (rs2.next()) {
					pans = pans + " " + rs2.getString(1) + " "
							+ rs2.getString(2) + " " + rs2.getString(3);
				}
				// supp_card and default_account must be non-null for these equals calls to work.
				if (rs.getString(3).equals("Y")) {
					ps2b.setString(1, rs.getString(1));
					rs2b = ps2b.executeQuery();
					while (rs2b.next()) {
						pans = pans + " " + rs2b.getString(1) + " "
								+ rs2b.getString(2) + " " + rs2b.getString(3);
					}
				}
				// The group query runs once per token, so every line carries the account's group
				// name.
				rs3 = ps3.executeQuery();
				while (rs3.next()) {
					pans = pans + " " + rs3.getString(1);
				}
				if (rs.getString(2).equals("Y")) {
					pans = pans + " D";
				}
				pans = pans + " " + rs.getString(4);
				pans = pans + "\n";

			}
			ps.close();
			ps2.close();
			ps2b.close();
			ps3.close();

		} catch (Throwable t) {
			t.printStackTrace();
			throw t;
		} finally {
			if (stat != null) {
				stat.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return pans;

	}

}
