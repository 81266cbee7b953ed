/*
 * Reads loyalty numbers, one per line, from a local text file and inserts each into ghostaccounts
 * with the database's current date as its load date, committing once after the whole file is
 * loaded.
 */
package com.fenrovex.loyalty;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class LoadGhostAccounts {
	public static void main(String[] args)throws Exception{
		BufferedReader in = new BufferedReader(new FileReader("c:\\temp\\loyalty_numbers.txt"));
		String loyaltyNumber = null;
		int count = 0;
		Connection conn = ConnectionHelper.getConnection(DataBase.TEST01D);
		PreparedStatement ps = conn.prepareStatement("insert into ghostaccounts (loyalty_number,load_date) values(?,sysdate)");
		while ((loyaltyNumber = in.readLine()) != null) {
			// Lines of zero or one character, such as blank lines, are neither inserted nor
			// counted.
			if (loyaltyNumber.length() > 1) {
				System.out.println("ln=" + loyaltyNumber);
				count++;
				ps.setString(1, loyaltyNumber);  
				ps.executeUpdate();
			}
		}
		ps.close();
		System.out.println("count=" + count);
		in.close();
		conn.commit();
		conn.close();
	}

}
