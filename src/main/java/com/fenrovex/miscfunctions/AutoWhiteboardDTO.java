/*
 * Mutable bean for one message with its type, text and a date held as a long whose unit the code
 * doesn't fix; toString renders it through BeanFunctions.
 */
package com.fenrovex.miscfunctions;

import com.fenrovex.profile.BeanFunctions;

public class AutoWhiteboardDTO {

	private String msgType;
	private long msgDate;
	private String msg;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public long getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(long msgDate) {
		this.msgDate = msgDate;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
}
