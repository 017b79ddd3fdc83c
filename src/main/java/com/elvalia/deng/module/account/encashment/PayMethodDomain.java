/*
 * Holds one payout account from the cmd 994 reply: holder name, phone, card, type code and the id
 * that a withdrawal request sends back. It is Serializable so an ArrayList of them can travel
 * between activities as an Intent extra.
 */
package com.elvalia.deng.module.account.encashment;

import java.io.Serializable;

public class PayMethodDomain implements Serializable{
	/**
	 * Fixed, so that a serialized list read back by the receiving activity matches this class.
	 */
	private static final long serialVersionUID = -2651776092395960956L;

	private String create_uname;

	private String create_uphone;
	private String create_card;
	private int create_type;
	private String pay_method_id;

	/**
	 * Leaves the strings null and create_type 0.
	 */
	public PayMethodDomain() {
		super();
	}

	public PayMethodDomain(String create_uname, String create_uphone, String create_card, int create_type, String pay_method_id) {
		super();
		this.create_uname = create_uname;
		this.create_uphone = create_uphone;
		this.create_card = create_card;
		this.create_type = create_type;
		this.pay_method_id = pay_method_id;
	}

	public String getCreate_uname() {
		return create_uname;
	}

	public void setCreate_uname(String create_uname) {
		this.create_uname = create_uname;
	}

	public String getCreate_uphone() {
		return create_uphone;
	}

	public void setCreate_uphone(String create_uphone) {
		this.create_uphone = create_uphone;
	}

	public String getCreate_card() {
		return create_card;
	}

	public void setCreate_card(String create_card) {
		this.create_card = create_card;
	}

	public int getCreate_type() {
		return create_type;
	}

	public void setCreate_type(int create_type) {
		this.create_type = create_type;
	}

	public String getPay_method_id() {
		return pay_method_id;
	}

	public void setPay_method_id(String pay_method_id) {
		this.pay_method_id = pay_method_id;
	}

}
