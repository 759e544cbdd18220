/*
 * Serializable result bean, through SuperBean, holding a message and an int result code, with a
 * toString that prints both.
 */
package com.raldevio.rental.model.result;

import com.raldevio.rental.model.base.SuperBean;

public class DeleteContractResult extends SuperBean {

	private static final long serialVersionUID = 1L;

	private String msg;

	private int resultCode;

	public String getMsg() {
		return msg;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public String toString() {
		// resultCode is printed before msg, the reverse of field order.
		return "DeleteContractResult [resultCode=" + resultCode + ", msg=" + msg
				+ "]";
	}

	
	
}
