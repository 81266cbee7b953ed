/*
 * Keeps, per thread, one queue of DashProfileDTO and one of BankProfileDTO. The add methods append
 * and the get methods remove from the front, so profiles come back first-in first-out.
 */
package com.fenrovex.profile;

import com.fenrovex.bankProfile.BankProfileDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ProfilesToCleanup {
	
	 protected Logger log = LogManager.getLogger(ProfilesToCleanup.class);
	 
	 private ProfilesToCleanup() {
		 profiles = new ArrayList<>();
		 bankProfiles = new ArrayList<>();
	 }
	 
	 /**
	  * Each thread sees only its own instance, so profiles queued on one thread are never returned
	  * to another.
	  */
	 private static ThreadLocal<ProfilesToCleanup> instances = new ThreadLocal<>();
	 
	 private List<DashProfileDTO> profiles = null;
	 private List<BankProfileDTO> bankProfiles = null;
     public synchronized static ProfilesToCleanup getInstance(){
    	 ProfilesToCleanup instance = instances.get();
    	 // The first call on a thread creates and stores its instance; later calls on that thread
    	 // return the same one.
    	 if(instance == null){
    		 instance = new ProfilesToCleanup();
    		 instances.set(instance);
    	 }    	     	 
    	 
    	 return instance;
     }
     
     public void addProfileToCleanup(DashProfileDTO profile){
    	 log.info("addProfileToCleanup profile "+ profile.getDashUid());
    	 profiles.add(profile);
     }
     
     public DashProfileDTO getProfileToCleanup(){
    	 log.info("getProfileToCleanup size="+ profiles.size());
    	 // An empty queue yields null rather than throwing, so callers can loop until null.
    	 if(profiles.size() == 0)
    		 return null;
    	 
    	 return profiles.remove(0);
     }
     
     public void addBankProfileToCleanup(BankProfileDTO bankProfile){
    	 log.info("addProfileToCleanup profile "+ bankProfile.getRbCustomerNum());
    	 bankProfiles.add(bankProfile);
     }
     
     public BankProfileDTO getBankProfileToCleanup(){
    	 log.info("getBankProfileToCleanup size="+ bankProfiles.size());
    	 if(bankProfiles.size() == 0)
    		 return null;
    	 
    	 return bankProfiles.remove(0);
     }
}
