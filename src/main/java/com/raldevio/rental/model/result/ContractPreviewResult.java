/*
 * Serializable result bean, through SuperBean, pairing a contract id with a URL string, each with
 * a plain getter and setter.
 */
package com.raldevio.rental.model.result;

import com.raldevio.rental.model.base.SuperBean;

public class ContractPreviewResult extends SuperBean {

	private static final long serialVersionUID = 1L;
	
	private int contractId;
	private String url;

	public int getContractId() {
		return contractId;
	}

	public String getUrl() {
		return url;
	}

	public void setContractId(int contractId) {
		this.contractId = contractId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	

}
