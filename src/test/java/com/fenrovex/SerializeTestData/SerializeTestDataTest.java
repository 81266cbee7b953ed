package com.fenrovex.SerializeTestData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;

class SerializeTestDataTest {

	static {
		TestDatabases.useStandIns();
	}

	@Test
	void testerStoresTwoObjectsAndReadsThemBack() throws Exception {
		Tester.main(new String[0]);
		SerializeTestData std = new SerializeTestData();
		assertTrue(std.deserializeData(TestData.class.getCanonicalName(), "test1")[0] instanceof TestData);
		assertTrue(std.deserializeData(TestData.class.getCanonicalName(), "test2")[0] instanceof TestData);
	}

	@Test
	void deserializeReturnsNewestObjectWithItsTimeOrNull() throws Exception {
		SerializeTestData std = new SerializeTestData();
		std.serializeData(TestData.createRandomData(), "same");
		// The pause makes the second row's time later, so which object is newest is unambiguous.
		Thread.sleep(5);
		TestData newer = TestData.createRandomData();
		std.serializeData(newer, "same");
		Object[] rv = std.deserializeData(TestData.class.getCanonicalName(), "same");
		assertEquals(newer.getName(), ((TestData) rv[0]).getName());
		assertEquals(newer.getNumber(), ((TestData) rv[0]).getNumber());
		assertTrue(rv[1] instanceof Date);
		assertNull(std.deserializeData(TestData.class.getCanonicalName(), "unknown"));
	}

	@Test
	void failedSerializationLeavesNoRowForTheNextCommit() throws Exception {
		SerializeTestData std = new SerializeTestData();
		ArrayList<Object> unserializable = new ArrayList<>();
		unserializable.add(new Object());
		assertThrows(NotSerializableException.class, () -> std.serializeData(unserializable, "failed"));
		// This successful store commits after the failed one; the assertion below checks that the
		// failed row was not carried into that commit.
		std.serializeData(TestData.createRandomData(), "after");
		assertNull(std.deserializeData(ArrayList.class.getCanonicalName(), "failed"));
	}
}
