/*
 * Starts two threads that each queue a profile named after their thread id, pause, and then take
 * one back. Each thread gets back its own profile from its own ProfilesToCleanup instance.
 */
package com.fenrovex.profile;

public class ProfilesToCleanupTest implements Runnable {

	public static void main(String[] args) {
		Thread t1 = new Thread(new ProfilesToCleanupTest());
		Thread t2 = new Thread(new ProfilesToCleanupTest());
		
		t1.start();
		t2.start();

	}

	@Override
	public void run() {
		DashProfileDTO dto = new DashProfileDTO();
		dto.setDashUid("uid"+Thread.currentThread().getId());
		System.out.println("Adding "+dto.getDashUid()+ " threadid="+Thread.currentThread().getId());
		
		ProfilesToCleanup cleanup = ProfilesToCleanup.getInstance();
		cleanup.addProfileToCleanup(dto);
		
		MiscFunctions.sleep(1000);
		
		
		cleanup = ProfilesToCleanup.getInstance();
		System.out.println("Cleanup profile "+cleanup.getProfileToCleanup().getDashUid()+ " threadid="+Thread.currentThread().getId());
		
	}
	
	
}
