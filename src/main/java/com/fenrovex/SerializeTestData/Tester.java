/*
 * Runs SerializeTestData end to end: two instances share one static connection, store a random
 * TestData under ids test1 and test2, then read both back, discarding results.
 */
package com.fenrovex.SerializeTestData;

public class Tester implements Runnable {
	
	public static void main(String[] args) throws Exception {
		SerializeTestData std1 = new SerializeTestData();
		SerializeTestData std2 = new SerializeTestData();
		
		TestData td1 = TestData.createRandomData();
		TestData td2 = TestData.createRandomData();
		
		
		
		std1.serializeData(td1, "test1");
		std2.serializeData(td2, "test2");
		
		std1.deserializeData(TestData.class.getName(), "test1");
		std1.deserializeData(TestData.class.getName(), "test2");
		
	}

	@Override
	public void run() {
		
	}
	
}
