/*
 * Holds one leaf part of a mail, as built by MailUtil.convertMsgToMyMail. Text parts fill msg,
 * attachment parts fill the byte array and set the flag, and both keep the part's content type.
 */
package com.zz.common.util;

public class MyMail {
	private String msg;
	private boolean isAttach;
	private byte[] attach;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isAttach() {
		return isAttach;
	}

	public void setAttach(boolean isAttach) {
		this.isAttach = isAttach;
	}

	public byte[] getAttach() {
		return attach;
	}

	public void setAttach(byte[] attach) {
		this.attach = attach;
	}

	public MyMail() {
	}

	public MyMail(String msg, boolean isAttach, byte[] attach, String contentType) {
		this.msg = msg;
		this.isAttach = isAttach;
		this.attach = attach;
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		// Prints the attachment's length instead of its bytes, with 0 when there is none.
		int attachLen = 0;
		if (null != attach) {
			attachLen = attach.length;
		}
		return "msg" + msg + "," + isAttach + ",attach.length=" + attachLen + ",contentType=" + contentType;
	}

	private String contentType;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
