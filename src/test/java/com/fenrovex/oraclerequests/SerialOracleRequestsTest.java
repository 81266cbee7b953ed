/*
 * Tests SerialOracleRequests over TEST01D. An instance built without arguments writes requests and
 * reads responses. One built with a SERVER_TYPE reads the requests whose number falls in that
 * type's band and writes the responses. Requests are taken oldest first, and each at most once.
 */
package com.fenrovex.oraclerequests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.NotSerializableException;

import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;
import com.fenrovex.oraclerequests.SerialOracleRequests.SERVER_TYPE;
import com.fenrovex.profile.DataBase;

class SerialOracleRequestsTest {

	static {
		TestDatabases.useStandIns();
	}

	@Test
	void requestAndResponseRoundTrip() throws Exception {
		SerialOracleRequests client = new SerialOracleRequests();
		SerialOracleRequests server = new SerialOracleRequests(SERVER_TYPE.ADM);
		// The second argument decides which server type reads the request.
		long id = client.writeRequest("question", 12);
		// A request comes back as an array of the id followed by the payload.
		Object[] request = server.readRequest();
		assertEquals(id, request[0]);
		assertEquals("question", request[1]);
		// A request already read is not handed out again.
		assertNull(server.readRequest());
		// readOnlyRequest looks a request up by its id without taking it.
		assertEquals("question", client.readOnlyRequest(String.valueOf(id))[1]);
		// With no response yet, the one-argument read returns null rather than waiting.
		assertNull(client.readResponse(id));
		server.writeResponse(id, "answer");
		// The two-argument read waits up to the given number of milliseconds.
		assertEquals("answer", client.readResponse(id, 5000));
		assertEquals("SUCCESS", TestDatabases.query(DataBase.TEST01D, "select status from external_requests where id = " + id));
		client.close();
		server.close();
	}

	@Test
	void eachServerTypeTakesTheOldestRequestOfItsBand() throws Exception {
		SerialOracleRequests client = new SerialOracleRequests();
		// The numbers 9, 20 and 69 fall in the TSYS, CHORDIANT and TELUS bands. 55 is read by both
		// TSYS_TEST and ADM_TEST, and 35 by none of these.
		long tsys = client.writeRequest("tsys", 9);
		long chordiant = client.writeRequest("chordiant", 20);
		long telus = client.writeRequest("telus", 69);
		long older = client.writeRequest("older", 55);
		long newer = client.writeRequest("newer", 55);
		client.writeRequest("no band", 35);
		assertEquals(tsys, new SerialOracleRequests(SERVER_TYPE.TSYS).readRequest()[0]);
		assertEquals(chordiant, new SerialOracleRequests(SERVER_TYPE.CHORDIANT).readRequest()[0]);
		assertEquals(telus, new SerialOracleRequests(SERVER_TYPE.TELUS).readRequest()[0]);
		SerialOracleRequests test = new SerialOracleRequests(SERVER_TYPE.TSYS_TEST);
		// Of the two requests at 55 the older goes first, and the next reader gets the newer.
		assertEquals(older, test.readRequest()[0]);
		assertEquals(newer, new SerialOracleRequests(SERVER_TYPE.ADM_TEST).readRequest()[0]);
		assertNull(test.readRequest());
	}

	@Test
	void readResponseTimesOutWhenNoneComes() {
		// No response within 100 ms throws CTFSRemoteCallTimeout.
		assertThrows(CTFSRemoteCallTimeout.class, () -> new SerialOracleRequests().readResponse(42, 100));
	}

	@Test
	void failedSerializationThrowsAndLeavesNoRowForTheNextCommit() throws Exception {
		SerialOracleRequests client = new SerialOracleRequests();
		SerialOracleRequests server = new SerialOracleRequests(SERVER_TYPE.CHORDIANT);
		assertThrows(NotSerializableException.class, () -> client.writeRequest(new Object(), 21));
		long id = client.writeRequest("question", 22);
		// The reader's first request is the good one, so the failed write left nothing ahead of
		// it.
		assertEquals("question", server.readRequest()[1]);
		assertThrows(NotSerializableException.class, () -> server.writeResponse(id, new Object()));
		server.writeResponse(id, "answer");
		// A failed response write does not stop a later one from reaching the client.
		assertEquals("answer", client.readResponse(id));
	}
}
