package com.fenrovex.oraclerequests;

/**
 * Exception thrown when a remote call cannot be completed within the specified time 
 * @see		SerialOracleRequests
 */


public class CTFSRemoteCallTimeout extends Exception {

	private static final long serialVersionUID = 2181429335498313716L;

	public CTFSRemoteCallTimeout() {
	}

	public CTFSRemoteCallTimeout(String msg) {
		super(msg);
	}

}
