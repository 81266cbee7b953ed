/*
 * Fetches profiles by descriptor or account id and registers each non-null result in the calling
 * thread's ProfilesToCleanup queue.
 */
package com.fenrovex.profile;

import com.fenrovex.bankProfile.BankProfileDTO;
import com.fenrovex.bankProfile.BankProfileManager;

public class ProfileManager extends BaseProfileManager
{

	public ProfileManager() throws Throwable
	{
	}

	public DashProfileDTO getProfile(String descriptor) throws Throwable

	{
		// Only non-null results are queued, so a missed lookup leaves the cleanup list unchanged.
		DashProfileDTO profile = super._getProfile(descriptor);

		if (profile != null)
		{
			ProfilesToCleanup cleanup = ProfilesToCleanup.getInstance();
			cleanup.addProfileToCleanup(profile);
		}
		
		return profile;
	}
	
	/**
	 * Delegates to the inherited linked-profile lookup and, unlike the descriptor overloads,
	 * queues nothing for cleanup.
	 */
	public BankProfileDTO getBankProfile(int accId){
		BankProfileDTO bankProfile = super.getLinkedBankProfile(accId);
		return bankProfile;
	}
		
	public BankProfileDTO getBankProfile(String descriptor) throws Throwable{
		BankProfileManager bpm = new BankProfileManager();
		BankProfileDTO profile = bpm.getBankProfile(descriptor);
		System.out.println("Bank Profile "+ profile);
		if(profile != null) {
			ProfilesToCleanup cleanup = ProfilesToCleanup.getInstance();
			cleanup.addBankProfileToCleanup(profile);
		}
		return profile;
	}
}
