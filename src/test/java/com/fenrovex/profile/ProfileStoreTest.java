/*
 * Checks ProfileManager's store operations on TEST01D: adding profiles and cards, and looking
 * profiles up by uid, card number or group with and without regard to locks. It also covers
 * changing the password, group, email, uid and card number, and reading a linked bank profile.
 * Each test creates its own manager. Card rows are keyed by PanTokens tokens, which the tests use
 * to reach tsysaccountinfo directly.
 */
package com.fenrovex.profile;

import static com.fenrovex.TestDatabases.query;
import static com.fenrovex.TestDatabases.run;
import static com.fenrovex.profile.DataBase.TEST01D;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;
import com.fenrovex.bankProfile.BankProfileDTO;

class ProfileStoreTest {

	static {
		TestDatabases.useStandIns();
	}

	/**
	 * Reduces profiles to their uids, keeping list order.
	 */
	private static List<String> uids(List<DashProfileDTO> profiles) {
		return profiles.stream().map(DashProfileDTO::getDashUid).collect(Collectors.toList());
	}

	@Test
	void looksUpProfilesWithoutLocking() throws Throwable {
		ProfileManager pm = new ProfileManager();
		pm.addProfileToDB("free1", "pw1", "Pool_A", "4000000000000029", true, false);
		pm.addCardToProfileInDB("free1", "4000000000000011");
		pm.addProfileToDB("free2", "pw2", "Pool_B", "4000000000000037", true, false);
		pm.addProfileToDB("held", "pw3", "Pool_A", "4000000000000045", true, false);
		// A lock set by hand for another machine makes held count as locked.
		run(TEST01D, "update dashaccountinfo set computerlock='OTHER_PC' where dash_uid='held'");

		DashProfileDTO p = pm.getProfileByDashUid("free1");
		assertEquals("pw1 Pool_A", p.getDashPwd() + " " + p.getGroupName());
		// the cards come sorted by number, the first one added is the default
		assertEquals(Arrays.asList("4000000000000011", "4000000000000029"),
				p.getAccountInfos().stream().map(AccountInfoDTO::getPan).collect(Collectors.toList()));
		assertEquals("4000000000000029", p.getDefaultAccountInfoBean().getPan());
		// A card added later also finds its profile, and an unknown number gives null.
		assertEquals("free1", pm.getProfileByPan("4000000000000011").getDashUid());
		assertNull(pm.getProfileByPan("4999999999999999"));

		// a profile locked by another machine is seen only when locks are ignored
		assertNull(pm.getProfileByDashUid("held"));
		assertNull(pm.getProfileByPan("4000000000000045"));
		// The _NoLock variant returns the locked profile anyway.
		assertEquals("held", pm.getProfileByDashUid_NoLock("held").getDashUid());
		// Only free1 is returned: free2 is in Pool_B and held is locked.
		assertEquals(Arrays.asList("free1"), uids(pm.getAllProfiles(Arrays.asList("Pool_A"))));
		List<String> all = uids(pm.getAllProfiles());
		// containsAll instead of equality, because the table may also hold profiles from other
		// tests.
		assertTrue(all.containsAll(Arrays.asList("free1", "free2")) && !all.contains("held"));
		assertTrue(uids(pm.getAllProfilesIgnoreLocks()).contains("held"));
	}

	@Test
	void addsAndChangesProfiles() throws Throwable {
		ProfileManager pm = new ProfileManager();
		pm.addProfileToDB("chg1", "old", "Pool_C", "4000000000000052", true, false);
		String oldToken = PanTokens.getToken("4000000000000052");
		// A tsysaccountinfo row under the old card's token, whose email and account id are later
		// found under the new card's token.
		run(TEST01D, "insert into tsysaccountinfo (token, cpc, account_id) values ('" + oldToken + "', 'OMC', 'ACC52')");

		// The new password is also written to dash_password_history, which is checked below.
		BaseProfileManager.updateDashPwd("chg1", "new");
		pm.updateProfileDevUid("chg1", "devUid", "devPwd");
		pm.updateProfileGroupName("Pool_D", "chg1");
		// The email is set through the card's token rather than the uid.
		pm.updateEmail("ann@example.com", oldToken);
		// Renames chg1 to chg2; the new value comes first here, as in updateProfileGroupName, but
		// updateProfileDevUid takes the uid first.
		pm.updateDashUid("chg2", "chg1");
		// Moves the profile to a new card number, which then becomes its default card.
		pm.updatePanForLostStolen(true, "4000000000000052", "4000000000000060");

		DashProfileDTO p = pm.getProfileByDashUid("chg2");
		assertEquals("new devUid devPwd Pool_D",
				p.getDashPwd() + " " + p.getDashUid_d() + " " + p.getDashPwd_d() + " " + p.getGroupName());
		assertEquals("4000000000000060", p.getDefaultAccountInfoBean().getPan());
		// The password history stays under the old uid after the rename.
		assertEquals("new", query(TEST01D, "select dash_pwd from dash_password_history where dash_uid='chg1'"));
		String newToken = PanTokens.getToken("4000000000000060");
		assertEquals("ann@example.com ACC52",
				query(TEST01D, "select email || ' ' || account_id from tsysaccountinfo where token='" + newToken + "'"));

		// a new card number that is already in use leaves everything as it is
		pm.updatePanForLostStolen(true, "4000000000000052", "4000000000000060");
		// Both tokens still have exactly one row each after the repeated call.
		assertEquals("2", query(TEST01D, "select count(*) from tsysaccountinfo where token in ('" + oldToken + "','"
				+ newToken + "')"));
		// an unknown uid adds no card
		assertThrows(Exception.class, () -> pm.addCardToProfileInDB("nobody", "4000000000000078"));
		// The card number is not found afterwards either.
		assertNull(pm.getProfileByPan("4000000000000078"));
	}

	@Test
	void readsTheLinkedBankProfile() throws Throwable {
		// getBankProfile finds this customer through dash_account_id 900 and returns both of its
		// products.
		run(TEST01D,
				"insert into bankcustomerinfo (rb_customer_id, rb_customer_num, rb_customer_pwd, group_name, dash_account_id,"
						+ " dash_profile_id, dash_profile_pwd, customer_email) values (7, 'C7', 'cpw', 'Bank_A', 900, 'dash7', 'dpw', 'c7@example.com')",
				"insert into bankproductinfo (rb_customer_id, rb_product_name, product_balance, product_type) values (7, 'Chequing', 100.25, 'DMD')",
				"insert into bankproductinfo (rb_customer_id, rb_product_name, product_balance, product_type) values (7, 'Savings', 50.75, 'SAV')");
		BankProfileDTO b = new ProfileManager().getBankProfile(900);
		assertEquals("7 C7 cpw Bank_A dash7 dpw c7@example.com", b.getRbCustomerId() + " " + b.getRbCustomerNum() + " "
				+ b.getRbCustomerPwd() + " " + b.getRbGroupName() + " " + b.getDashProfileId() + " "
				+ b.getDashProfilePwd() + " " + b.getRbCustomerEmail());
		// Sorting the product lines makes the check independent of the order of the returned list.
		assertEquals(Arrays.asList("Chequing 100.25 DMD", "Savings 50.75 SAV"), b.getRbProductList().stream()
				.map(d -> d.getProductName() + " " + d.getProductBalance() + " " + d.getProductType()).sorted()
				.collect(Collectors.toList()));
	}
}
