/*
 * Checks DashProfileDTO's account pickers, the per-thread cleanup queue of ProfilesToCleanup, the
 * exact-name parsers of AccountFeature and DashProfileGroup, and the text built by
 * BeanFunctions.serializeBean. One profile receives accounts both singly and as a list. Its
 * pickers then choose by default flag, by card type with trailing card digits, by type alone, or
 * at random.
 */
package com.fenrovex.profile;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;

class DashProfileDTOTest {

	/**
	 * Builds an account with only its card type, card number and default flag set.
	 */
	private static AccountInfoDTO account(CardType cpc, String pan, boolean dflt) {
		AccountInfoDTO a = new AccountInfoDTO();
		a.setCpc(cpc);
		a.setPan(pan);
		a.setDashDefaultAccount(dflt);
		return a;
	}

	@Test
	void accountPickers() {
		AccountInfoDTO a = account(CardType.OMC, "5100000000001234", false);
		AccountInfoDTO b = account(CardType.OMX, "5200000000005678", true);
		AccountInfoDTO c = account(CardType.OMC, "5300000000009012", false);
		DashProfileDTO p = new DashProfileDTO();
		p.addToSet(a);
		p.addToSet(Arrays.asList(b, c));
		assertSame(b, p.getDefaultAccountInfoBean());
		// c is found by type and trailing digits, although its leading digits differ from the
		// number given.
		assertSame(c, p.getAccountInfoBean(CardType.OMC, "4500000000009012"));
		// a ends in 1234 but is OMC, so the type must match as well.
		assertNull(p.getAccountInfoBean(CardType.OMX, "1234"));
		// An empty card number matches nothing.
		assertNull(p.getAccountInfoBean(CardType.OMC, ""));
		// The accounts of one type come back in the order they were added.
		assertEquals(Arrays.asList(a, c), p.getAccountsByCPC(CardType.OMC));
		Set<AccountInfoDTO> seen = new HashSet<>();
		// Over 100 draws a is never returned, although the excluded account is a separate object
		// that only has a's fields.
		for (int i = 0; i < 100; i++) {
			seen.add(p.getRandomAccountInfoBean(account(CardType.OMC, "5100000000001234", false)));
			assertTrue(p.getAccountInfos().contains(p.getRandomAccountInfoBean()));
		}
		assertEquals(new HashSet<>(Arrays.asList(b, c)), seen);
		// Picking does not remove accounts from the profile.
		assertEquals(3, p.getAccountInfos().size());
	}

	@Test
	void cleanupQueuesArePerThread() throws Throwable {
		// Each thread runs ProfilesToCleanupTest, which prints a cleanup line carrying its own
		// thread id, and the check needs both lines.
		Thread t1 = new Thread(new ProfilesToCleanupTest());
		Thread t2 = new Thread(new ProfilesToCleanupTest());
		String out = MainOutput.of(() -> {
			t1.start();
			t2.start();
			t1.join();
			t2.join();
		});
		for (Thread t : Arrays.asList(t1, t2)) {
			assertTrue(out.contains("Cleanup profile uid" + t.getId() + " threadid=" + t.getId()), out);
		}
		// This thread's queue starts empty, so the other threads' additions stayed with them. It
		// hands back the first profile added, and getInstance returns the same object on the same
		// thread.
		ProfilesToCleanup mine = ProfilesToCleanup.getInstance();
		assertNull(mine.getProfileToCleanup());
		DashProfileDTO first = new DashProfileDTO();
		mine.addProfileToCleanup(first);
		mine.addProfileToCleanup(new DashProfileDTO());
		assertSame(first, mine.getProfileToCleanup());
		assertSame(mine, ProfilesToCleanup.getInstance());
	}

	@Test
	void parsersAndBeanText() {
		assertEquals(AccountFeature.HAS_SUPP, AccountFeature.parse("HAS_SUPP"));
		// Parsing is exact: a lower-case name or null gives null.
		assertNull(AccountFeature.parse("has_supp"));
		assertNull(AccountFeature.parse(null));
		assertEquals(DashProfileGroup.DashCR, DashProfileGroup.parse("DashCR"));
		assertNull(DashProfileGroup.parse("dashcr"));
		assertNull(DashProfileGroup.parse(null));

		Address addr = new Address();
		addr.setCity("Toronto");
		addr.setProvince(Province.ON);
		// Each getter's value sits between ==name== and ==/name== markers and is followed by the
		// separator, with the getters in name order here. The class name frames the whole text,
		// and unset fields print as null.
		assertEquals("==class com.fenrovex.profile.Address====getAddrLine1==null==/getAddrLine1==;==getCity==Toronto==/getCity==;"
				+ "==getCountry==null==/getCountry==;==getPostalCode==null==/getPostalCode==;==getProvince==ON==/getProvince==;"
				+ "==/class com.fenrovex.profile.Address==;", BeanFunctions.serializeBean(addr, ";"));
		// a profile without accounts: its pickers throw, and the text records that
		assertTrue(new DashProfileDTO().toString().contains("Method getDefaultAccountInfoBean threw an exception"));
		// A null bean fails with a RuntimeException.
		assertThrows(RuntimeException.class, () -> BeanFunctions.serializeBean(null));
	}
}
