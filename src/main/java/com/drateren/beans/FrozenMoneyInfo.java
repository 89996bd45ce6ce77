package com.drateren.beans;

public class FrozenMoneyInfo implements NetParent {

	public String ClientNo = "";

	public String CurrencyNo = "";

	public String FrozenDeposit = "";

	@Override
	public String MyToString() {
		return ClientNo + "@" + CurrencyNo + "@" + FrozenDeposit;
	}

	@Override
	public void MyReadString(String info) {
		// info needs three '@' parts; split keeps a trailing empty FrozenDeposit, and fewer parts
		// throw ArrayIndexOutOfBoundsException.
		String[] vals = info.split("@", -1);
		this.ClientNo = vals[0];
		this.CurrencyNo = vals[1];
		this.FrozenDeposit = vals[2];
	}

	@Override
	public String MyPropToString() {
		return "ClientNo@CurrencyNo@FrozenDeposit";
	}

}
