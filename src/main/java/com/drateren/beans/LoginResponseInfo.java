/*
 * Holds a login reply as 72 public fields and converts it to and from one '@'-joined record.
 * MyToString writes the fields in a fixed order, MyReadString reads them back by position, and
 * MyPropToString returns the matching field names in the same order. All three must keep the same
 * field order: a new field is appended at the end of each, with a matching length guard in
 * MyReadString. A value that itself contains '@' shifts every later field by one position when
 * read back.
 */
package com.drateren.beans;

import com.drateren.Utils;

public class LoginResponseInfo implements NetParent {
	// 用户名
	public String userId = "";

	// 昵称
	public String userName = "";

	// 客户类型
	public String userType = "";

	// 登录密码
	public String loginPwd = "";

	// 账户
	public String accountNo = "";

	// 交易密码
	public String tradePwd = "";

	// 是否为模拟账号
	public String isSimulation = "";

	// 网络路由ip
	public String frontendIp = "";

	// 网络路由port
	public String frontendPort = "";

	// 货币
	public String FCurrencyNo = "";

	/**
	 * Index 10 of the record, and one of the first twelve fields that MyReadString reads without a
	 * length check.
	 */
	public String FState = "";

	// 可交易品种
	public String FSelAll = "";

	// 可否使用策略交易
	public String FStrategy = "";

	// 可否买卖内盘
	public String FInner = "";

	public String FYingSun = "";

	public String FChaoDan = "";

	// 可否期权交易
	public String FOption = "";

	// CME市场
	public String FCMEMarket = "";

	public String FCMECOMEXMarket = "";
	public String FCMENYMEXMarket = "";
	public String FCMECBTMarket = "";

	// ICE美国市场
	public String ICEUSMarket = "";

	// ICE英国能源市场
	public String ICEECMarket = "";

	// ICE英国金融市场
	public String ICEEFMarket = "";

	// 可否港股交易
	public String FCanTradeStockHK = "";

	// 可否美股交易
	public String FCanTradeStockAM = "";

	// 是否启用多重登录
	public String FMultiLogin = "";

	// 可否卖空港股
	public String FSellStockHK = "";

	// 可否卖空美股
	public String FSellStockAM = "";

	// 可否交易韩交所
	public String FCanTradeStockKRX = "";

	// 港交所是否支持交易
	public String FHKEXMarket = "";

	// 身份证号码
	public String FIDNumber = "";

	// 香港交易所港股交易费
	public double FHKEXMarketFee;

	public String FISProfessional = "";

	public String FISOverSea = "";

	// 是否第一次登录
	public String isFirstLogin = "";

	// 用户手机号码
	public String userMobile = "";

	// 是否设置密保
	public String hasSetQA = "";

	public String existMac = "";

	/**
	 * Default 0.0, so a reply that stops before index 40 leaves it at 0.0 on a new object.
	 */
	public double ratioINE;

	// Eurex市场
	public String EurexMarket = "";

	public String HKEXIsOverMaxTerminal = "";

	public String HKEXOverMoney = "";

	// 可否交易澳股
	public String FCanTradeStockAU = "";

	public String FNYFlag = "";
	public String isSubClient = "";

	public String FPreMarketRiskInfo = "";

	public String promptBindFg = "";

	/**
	 * Declared here, but written and read at index 38, between hasSetQA and existMac. The record
	 * order comes from the three methods, not from declaration order.
	 */
	public String FCanTradeStockSGXQ = "";
	
	public String FStockOptionMarket = "";
	public String FCanTradeStockOptionHK = "";
	public String FStockOptionMarketAM = "";
	public String FCanTradeStockOptionAM = "";
	
	public String FRiskLevel = "";
	
	public String FIdentityNo = "";
	
	public String FIsTradeOption = "";

	public String FIsTradeBorrow = "";

	public String FIsTradeLoan = "";

	public String FIsTradeDarkPool = "";

	public String FUseSpan = "";
	
	public String IsAutoSwap = "";

	public String IsAutoAllocate = "";

	public String FZHTFinancing = "";

	public String FIsPRO = "";

	public String FIsDeclaration = "";

	public String FSHStockMarket = "";

	public String FSZStockMarket = "";

	public String FPinkSheet = "";
	
	public String NASDIsOverMaxTerminal = "";

	public String NASDOverMoney = "";
	
	public String CBOEIsOverMaxTerminal = "";
	
	public String CBOEOverMoney = "";

	/**
	 * Uses 71 separators, giving 72 positions. The two doubles are appended with Java's default
	 * formatting, so a default fee is written as "0.0" and 12.5 as "12.5".
	 */
	@Override
	public String MyToString() {
		return userId + "@" + userName + "@" + userType + "@" + loginPwd + "@"
				+ accountNo + "@" + tradePwd + "@" + isSimulation + "@"
				+ frontendIp + "@" + frontendPort + "@" + FCurrencyNo + "@"
				+ FState + "@" + FSelAll + "@" + FStrategy + "@" + FInner
				+ "@" + FYingSun + "@" + FChaoDan + "@" + FOption + "@"
				+ FCMEMarket + "@" + FCMECOMEXMarket + "@" + FCMENYMEXMarket
				+ "@" + FCMECBTMarket + "@" + ICEUSMarket + "@" + ICEECMarket
				+ "@" + ICEEFMarket + "@" + FCanTradeStockHK + "@"
				+ FCanTradeStockAM + "@" + FMultiLogin + "@" + FSellStockHK
				+ "@" + FSellStockAM + "@" + FCanTradeStockKRX + "@"
				+ FHKEXMarket + "@" + FIDNumber + "@" + FHKEXMarketFee + "@"
				+ FISProfessional + "@" + FISOverSea + "@" + isFirstLogin + "@"
				+ userMobile + "@" + hasSetQA + "@" + FCanTradeStockSGXQ + "@"
				+ existMac + "@" + ratioINE + "@" + EurexMarket + "@"
				+ HKEXIsOverMaxTerminal + "@" + HKEXOverMoney + "@"
				+ FCanTradeStockAU + "@" + FNYFlag + "@" + isSubClient + "@"
				+ FPreMarketRiskInfo + "@" + promptBindFg + "@"
				+ FStockOptionMarket + "@" + FCanTradeStockOptionHK + "@"
				+ FStockOptionMarketAM + "@" + FCanTradeStockOptionAM + "@"
				+ FRiskLevel + "@" + FIdentityNo + "@" + FIsTradeOption + "@"
				+ FIsTradeBorrow + "@" + FIsTradeLoan + "@" + FIsTradeDarkPool
				+ "@" + FUseSpan + "@" + IsAutoSwap + "@" + IsAutoAllocate + "@" + FZHTFinancing + 
				"@" + FIsPRO + "@" + FIsDeclaration + "@" + FSHStockMarket + "@" + FSZStockMarket + "@" + FPinkSheet + "@" + 
				NASDIsOverMaxTerminal + "@" + NASDOverMoney + "@" + CBOEIsOverMaxTerminal  + "@" + CBOEOverMoney;
	}

	/**
	 * Fills fields by position from a record laid out like MyToString's output. Fields are
	 * assigned one by one, so an exception part way through leaves the earlier fields already
	 * overwritten.
	 */
	@Override
	public void MyReadString(String info) {
		// Without a limit, split drops trailing empty strings: "a@b@c@@" gives 3 elements, not 5.
		// Trailing empty fields therefore never reach their assignments and keep their current
		// values. Indexes 0 to 11 are read unconditionally, so a record whose last non-empty value
		// comes before index 11 throws ArrayIndexOutOfBoundsException.
		String[] vals = info.split("@");
		this.userId = vals[0];
		this.userName = vals[1];
		this.userType = vals[2];
		this.loginPwd = vals[3];
		this.accountNo = vals[4];
		this.tradePwd = vals[5];
		this.isSimulation = vals[6];
		this.frontendIp = vals[7];
		this.frontendPort = vals[8];
		this.FCurrencyNo = vals[9];
		this.FState = vals[10];
		this.FSelAll = vals[11];

		// later fields are optional depending on the server version
		if (vals.length > 12) {
			// Each guarded field is assigned only when its index exists. A shorter record leaves
			// that field with whatever the object already held, which is "" on a fresh instance
			// but an older value if the instance is reused.
			this.FStrategy = vals[12];
		}
		if (vals.length > 13) {
			this.FInner = vals[13];
		}
		if (vals.length > 14) {
			this.FYingSun = vals[14];
		}
		if (vals.length > 15) {
			this.FChaoDan = vals[15];
		}
		if (vals.length > 16) {
			this.FOption = vals[16];
		}
		if (vals.length > 17) {
			this.FCMEMarket = vals[17];
		}
		if (vals.length > 18) {
			this.FCMECOMEXMarket = vals[18];
		}
		if (vals.length > 19) {
			this.FCMENYMEXMarket = vals[19];
		}
		if (vals.length > 20) {
			this.FCMECBTMarket = vals[20];
		}
		if (vals.length > 21) {
			this.ICEUSMarket = vals[21];
		}
		if (vals.length > 22) {
			this.ICEECMarket = vals[22];
		}
		if (vals.length > 23) {
			this.ICEEFMarket = vals[23];
		}
		if (vals.length > 24) {
			this.FCanTradeStockHK = vals[24];
		}
		if (vals.length > 25) {
			this.FCanTradeStockAM = vals[25];
		}
		if (vals.length > 26) {
			this.FMultiLogin = vals[26];
		}
		if (vals.length > 27) {
			this.FSellStockHK = vals[27];
		}
		if (vals.length > 28) {
			this.FSellStockAM = vals[28];
		}
		if (vals.length > 29) {
			this.FCanTradeStockKRX = vals[29];
		}
		if (vals.length > 30) {
			this.FHKEXMarket = vals[30];
		}
		if (vals.length > 31) {
			this.FIDNumber = vals[31];
		}
		if (vals.length > 32) {
			// A blank or all-space value becomes 0, so " " gives 0.0 and "2.5" gives 2.5.
			// parseDouble ignores surrounding whitespace. Non-numeric text throws
			// NumberFormatException, which leaves every later field unread.
			this.FHKEXMarketFee = Double
					.parseDouble(vals[32].trim().equals("") ? "0" : vals[32]);
		}
		if (vals.length > 33) {
			this.FISProfessional = vals[33];
		}
		if (vals.length > 34) {
			this.FISOverSea = vals[34];
		}
		if (vals.length > 35) {
			this.isFirstLogin = vals[35];
		}
		if (vals.length > 36) {
			this.userMobile = vals[36];
		}
		if (vals.length > 37) {
			this.hasSetQA = vals[37];
		}
		if (vals.length > 38) {
			this.FCanTradeStockSGXQ = vals[38];
		}
		if (vals.length > 39) {
			this.existMac = vals[39];
		}
		if (vals.length > 40) {
			// Unlike index 32, this conversion is delegated to Utils.stringToDouble, so the
			// handling of blank or malformed text follows that helper rather than the inline check
			// above.
			this.ratioINE = Utils.stringToDouble(vals[40]);
		}
		if (vals.length > 41) {
			this.EurexMarket = vals[41];
		}
		if (vals.length > 42) {
			this.HKEXIsOverMaxTerminal = vals[42];
		}
		if (vals.length > 43) {
			this.HKEXOverMoney = vals[43];
		}
		if (vals.length > 44) {
			this.FCanTradeStockAU = vals[44];
		}
		if (vals.length > 45) {
			this.FNYFlag = vals[45];
		}
		if (vals.length > 46) {
			this.isSubClient = vals[46];
		}
		if (vals.length > 47) {
			this.FPreMarketRiskInfo = vals[47];
		}
		if (vals.length > 48) {
			this.promptBindFg = vals[48];
		}
		if (vals.length > 49) {
			this.FStockOptionMarket = vals[49];
		}
		if (vals.length > 50) {
			this.FCanTradeStockOptionHK = vals[50];
		}
		if (vals.length > 51) {
			this.FStockOptionMarketAM = vals[51];
		}
		if (vals.length > 52) {
			this.FCanTradeStockOptionAM = vals[52];
		}
		if (vals.length > 53) {
			this.FRiskLevel = vals[53];
		}
		if (vals.length > 54) {
			this.FIdentityNo = vals[54];
		}
		if (vals.length > 55) {
			this.FIsTradeOption = vals[55];
		}
		if (vals.length > 56) {
			this.FIsTradeBorrow = vals[56];
		}
		if (vals.length > 57) {
			this.FIsTradeLoan = vals[57];
		}
		if (vals.length > 58) {
			this.FIsTradeDarkPool = vals[58];
		}
		if (vals.length > 59) {
			this.FUseSpan = vals[59];
		}
		if (vals.length > 60) {
			this.IsAutoSwap = vals[60];
		}
		if (vals.length > 61) {
			this.IsAutoAllocate = vals[61];
		}
		if (vals.length > 62) {
			this.FZHTFinancing = vals[62];
		}
		if (vals.length > 63) {
			this.FIsPRO = vals[63];
		}
		if (vals.length > 64) {
			this.FIsDeclaration = vals[64];
		}
		if (vals.length > 65) {
			this.FSHStockMarket = vals[65];
		}
		if (vals.length > 66) {
			this.FSZStockMarket = vals[66];
		}
		if (vals.length > 67) {
			this.FPinkSheet = vals[67];
		}
		if (vals.length > 68) {
			this.NASDIsOverMaxTerminal = vals[68];
		}
		if (vals.length > 69) {
			this.NASDOverMoney = vals[69];
		}
		if (vals.length > 70) {
			this.CBOEIsOverMaxTerminal = vals[70];
		}
		if (vals.length > 71) {
			// Index 71 is the last value MyToString writes, so a full record fills every field.
			// Any extra '@' parts beyond it are ignored.
			this.CBOEOverMoney = vals[71];
		}
	}

	/**
	 * Returns a header naming each position, in the same 72-name order that MyToString writes and
	 * MyReadString reads.
	 */
	@Override
	public String MyPropToString() {
		return "userId@userName@userType@loginPwd@accountNo@tradePwd@isSimulation@frontendIp@frontendPort@FCurrencyNo@FState"
				+ "@FSelAll@FStrategy@FInner@FYingSun@FChaoDan@FOption@FCMEMarket@FCMECOMEXMarket@FCMENYMEXMarket"
				+ "@FCMECBTMarket@ICEUSMarket@ICEECMarket@ICEEFMarket@FCanTradeStockHK@FCanTradeStockAM@FMultiLogin"
				+ "@FSellStockHK@FSellStockAM@FCanTradeStockKRX@FHKEXMarket@FIDNumber@FHKEXMarketFee@FISProfessional@FISOverSea"
				+ "@isFirstLogin@userMobile@hasSetQA@FCanTradeStockSGXQ@existMac@ratioINE"
				+ "@EurexMarket@HKEXIsOverMaxTerminal@HKEXOverMoney@FCanTradeStockAU@FNYFlag@isSubClient"
				+ "@FPreMarketRiskInfo@promptBindFg@FStockOptionMarket@FCanTradeStockOptionHK@FStockOptionMarketAM@FCanTradeStockOptionAM"
				+ "@FRiskLevel@FIdentityNo@FIsTradeOption@FIsTradeBorrow@FIsTradeLoan@FIsTradeDarkPool"
				+ "@FUseSpan@IsAutoSwap@IsAutoAllocate@FZHTFinancing@FIsPRO@FIsDeclaration@FSHStockMarket@FSZStockMarket"
				+ "@FPinkSheet@NASDIsOverMaxTerminal@NASDOverMoney@CBOEIsOverMaxTerminal@CBOEOverMoney";
	}
}
