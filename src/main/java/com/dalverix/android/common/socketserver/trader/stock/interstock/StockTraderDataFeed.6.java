package com.dalverix.android.common.socketserver.trader.stock.interstock;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.sortutils.SortByFilledCodeDeal;
import com.dalverix.android.common.business.sortutils.SortByFilledNoDeal;
import com.dalverix.android.common.business.sortutils.SortByOrderNo;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.UUIDUtils;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.Constants;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.LoginInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.ModifyClientPWS;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.beans.VerifyInfo;
import com.drateren.core.net.ConnectionStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * Function:    股票交易数据源
 */
public class StockTraderDataFeed extends Observable implements Runnable,
		ConnectionStateListener {

	private Logger stockLogger;// 日志

	private String SearchWord = "StockTraderDataFeed++++++ ";

	// 交易数据(登录、委托、持仓、成交、盈亏、总帐)
	private HashMap<String, LoginResponseInfo> stockLoginInfoMap;// 交易-登录返回

	private HashMap<String, OrderResponseInfo> stockXiaDanInfoMap;// 交易-委托-下单请求

	private HashMap<String, OrderResponseInfo> stockWeiTuoInfoMap;// 交易-委托-下单返回

	private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;// 交易-委托-挂单返回

	private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;// 交易-持仓

	private HashMap<String, FilledResponseInfo> stockChengJiaoInfoMap;// 交易-成交返回

	private HashMap<String, FilledResponseInfo> stockChengjiaoTotalInfoMap;// 交易-成交合并后（同品种同方向）

	private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;// 交易-资金

	private AccountResponseInfo stockJiBiInfo;// 交易-基币

	private StockTraderFloatingProfit stockFloatingProfit;// 浮动盈亏

	private String stockUserMobile = "";// 用户手机号码

	/**
	 * Computed once per instance. It is sent as systemCode in every verification request.
	 */
	private String stockAndroidID = UUIDUtils.getUniquePsuedoID();// AndroidID

	// 发送给服务端的服务器配置值
	private String newServerConfig = "1";

	public void sendModifyPWDMessage(String old, String password) {
		ModifyClientPWS pws = new ModifyClientPWS();
		pws.userCode = Global.stockUserAccount;
		pws.oldPws = old;
		pws.newPws = password;

		NetInfo info = new NetInfo();
		info.code = "MODIFYPW";
		info.todayCanUse = "1";
		info.infoT = pws.MyToString();

		this.sendAsciiMsg(info);

		// Only the command code is logged, so the old and new passwords do not reach the log.
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}


	/**
	 * 登陆请求
	 *
	 * @param userId
	 *            用户账户
	 * @param userPwd
	 *            用户密码
	 * @param macAddress
	 *            用户Mac地址
	 */
	public void sendLogin(String userId, String userPwd, String macAddress) {
		try {
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.userId = userId;
			loginInfo.userPwd = userPwd;
			loginInfo.macAddress = macAddress;
			loginInfo.computerName = "android";

			NetInfo info = new NetInfo();
			info.code = CommandCode.LOGINHK;
			// newServerConfig is sent twice, as clientNo and as the login's userType. Both must
			// change together.
			info.clientNo = newServerConfig;
			loginInfo.userType = newServerConfig;
			info.todayCanUse = "C";
			info.localSystemCode = "M";
			info.systemCode = "android_nm";
			info.infoT = loginInfo.MyToString();
			// When already logged in, the request carries errorMsg "R" and the trade tip is
			// switched off before sending.
			if (Global.isStockLogin) {
				info.errorMsg = "R";
				Global.isStockNeedTradeTip = false;
			}
			this.sendAsciiMsg(info);
			if (stockLogger != null) {
				stockLogger.info("\n" + SearchWord + "SendMsg: "
						+ info.code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 安全验证问题列表查询
	 */
	public void sendQuestionListSearch() {
		NetInfo info = new NetInfo();
		info.code = CommandCode.GetVerifyQuestionList;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		this.sendAsciiMsg(info);
		if (stockLogger != null) {
			// The whole message is logged here. That is acceptable only while this request carries
			// no credentials in infoT.
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.MyToString());
		}
	}

	/**
	 * 安全问题验证权限申请
	 */
	public void sendReqVerifyCode() {
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.UserId = Global.stockUserAccount;
		verifyInfo.UserPwd = Global.stockUserPassWd;
		verifyInfo.type = "2";
		// Sends the stored mobile field, which is empty until something assigns it.
		verifyInfo.mobile = stockUserMobile;
		NetInfo info = new NetInfo();
		info.code = CommandCode.ReqVerifyCode;
		info.systemCode = stockAndroidID;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		info.infoT = verifyInfo.MyToString();
		this.sendAsciiMsg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}

	/**
	 * 安全问题验证
	 *
	 * @param type
	 *            验证类型
	 * @param QA
	 *            问题代码
	 * @param answer
	 *            问题代码对应的答案
	 * @param mobile
	 *            手机号码
	 * @param verifyCode
	 *            短信验证码
	 */
	public void sendSafeVerify(String type, String QA, String answer,
			String mobile, String verifyCode, String saveMac) {
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.UserId = Global.stockUserAccount;
		verifyInfo.UserPwd = Global.stockUserPassWd;
		verifyInfo.type = type;
		verifyInfo.QA = QA;
		verifyInfo.answer = answer;
		verifyInfo.mobile = mobile;
		verifyInfo.verifyCode = verifyCode;
		verifyInfo.saveMac = saveMac;
		NetInfo info = new NetInfo();
		info.code = CommandCode.SafeVerify;
		info.systemCode = stockAndroidID;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		info.infoT = verifyInfo.MyToString();
		// Sent as UTF-8, unlike the ASCII requests. Keep it this way if answer text can hold
		// non-ASCII characters.
		this.sendUTF8Msg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}

	/**
	 * 设置安全问题
	 *
	 * @param password
	 *            登陆密码
	 * @param QA
	 *            问题代码
	 * @param answer
	 *            问题代码对应的答案
	 */
	public void sendSetVerifyQA(String password, String QA, String answer) {
		VerifyInfo verifyInfo = new VerifyInfo();
		verifyInfo.UserId = Global.stockUserAccount;
		verifyInfo.UserPwd = password;
		verifyInfo.type = "1";
		verifyInfo.QA = QA;
		verifyInfo.answer = answer;
		NetInfo info = new NetInfo();
		info.code = CommandCode.SetVerifyQA;
		info.systemCode = stockAndroidID;
		info.clientNo = newServerConfig;
		info.todayCanUse = newServerConfig;
		info.infoT = verifyInfo.MyToString();
		// Sent as UTF-8 for the same reason as sendSafeVerify. The password here comes from the
		// argument, not from Global.
		this.sendUTF8Msg(info);
		if (stockLogger != null) {
			stockLogger.info("\n" + SearchWord + "SendMsg:" + info.code);
		}
	}

	/**
	 * 发送港股延时转实时请求
	 */
	public void sendStockOptionMarketCharge() {

		try {
			LoginResponseInfo loginResponseInfo = new LoginResponseInfo();
			loginResponseInfo.userId = Global.stockUserAccount;
			// The boolean is sent as "1" or "0".
			loginResponseInfo.FHKEXMarket = Global.isHKEXMarket ? "1" : "0";
			loginResponseInfo.HKEXOverMoney = Global.StockOptionOverMoney;

			NetInfo info = new NetInfo();
			info.code = CommandCode.OverTeminal;
			info.localSystemCode = "M";
			info.systemCode = "android_nm";
			// The account goes in as clientNo here, where the other requests use newServerConfig.
			info.clientNo = Global.stockUserAccount;
			info.todayCanUse = "1";
			info.infoT = loginResponseInfo.MyToString();

			this.sendAsciiMsg(info);
			if (stockLogger != null) {
				stockLogger.info("\n" + SearchWord + "SendMsg: "
						+ info.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送美股延时转实时请求
	 */
	public void sendNASDMarketCharge() {

		try {
			LoginResponseInfo loginResponseInfo = new LoginResponseInfo();
			loginResponseInfo.userId = Global.stockUserAccount;
			loginResponseInfo.NASDIsOverMaxTerminal = "1";
			// Money and currency travel as one field joined by a comma, "money,currency". A comma
			// inside either value would shift the parts.
			loginResponseInfo.NASDOverMoney = Global.NASDOverMoney + ","
					+ Global.NASDOverCurrency;

			NetInfo info = new NetInfo();
			info.code = CommandCode.StockOverTeminal;
			info.localSystemCode = "M";
			info.systemCode = "android_nm";
			info.clientNo = Global.stockUserAccount;
			info.accountNo = Global.stockUserAccount;
			info.exchangeCode = "NASD";
			info.todayCanUse = newServerConfig;
			info.infoT = loginResponseInfo.MyToString();

			this.sendAsciiMsg(info);
			if (stockLogger != null) {
				stockLogger.info("\n" + SearchWord + "SendMsg: "
						+ info.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 委托缓存
	 *
	 * @param orderInfo
	 * @param localSystemNo
	 */
	private void saveOrderInfo(OrderInfo orderInfo, String localSystemNo) {
		// Builds a pending order record from the outgoing request, keyed by its local number, in
		// the request map rather than the returned-order map. The state starts as requested, and
		// the time and date are taken on the device.
		OrderResponseInfo weituoInfo = new OrderResponseInfo();
		weituoInfo.localNo = localSystemNo;
		weituoInfo.accountNo = orderInfo.accountNo;
		weituoInfo.userId = orderInfo.userId;
		weituoInfo.FIsRiskOrder = orderInfo.FIsRiskOrder;
		weituoInfo.exchangeCode = orderInfo.exchangeCode;
		weituoInfo.code = orderInfo.code;
		weituoInfo.addReduce = orderInfo.addReduce;
		weituoInfo.orderNumber = orderInfo.orderNumber;
		weituoInfo.orderPrice = orderInfo.orderPrice;
		weituoInfo.buySale = orderInfo.buySale;
		weituoInfo.tradeType = orderInfo.tradeType;
		weituoInfo.priceType = orderInfo.priceType;
		weituoInfo.htsType = orderInfo.htsType;
		weituoInfo.triggerPrice = orderInfo.triggerPrice;
		weituoInfo.validDate = orderInfo.validDate;
		weituoInfo.strategyId = orderInfo.strategyId;
		weituoInfo.orderState = Constants.TRADE_STATUS_YIQINGQIU;
		weituoInfo.orderTime = DateUtils.getOrderTime();// 自己生成
		weituoInfo.orderDate = DateUtils.getOrderDate();
		stockXiaDanInfoMap.put(localSystemNo, weituoInfo);
	}

	// 生成本地系统编号，"NM"+当前毫秒数
	private String getLocalSystemCode() {
		// Two calls in the same millisecond return the same number. saveOrderInfo keys by it, so
		// the later pending order replaces the earlier one.
		return "NM" + System.currentTimeMillis();
	}

	private String[] infoTSplit(String infoTString) {
		// The "\\^" escape is needed because split takes a regex and a bare ^ is an anchor. The -1
		// limit keeps trailing empty fields, so field positions stay fixed: "a^^" gives ["a", "",
		// ""], not ["a"].
		return infoTString.split("\\" + "^", -1);
	}

	/**
	 * 获取登录已保存的信息
	 *
	 * @return HashMap<String, LoginResponseInfo>
	 */
	public HashMap<String, LoginResponseInfo> getLoginInfoMap() {
		// Created on first access, so this getter never returns null.
		if (stockLoginInfoMap == null) {
			stockLoginInfoMap = new HashMap<String, LoginResponseInfo>();
		}
		return stockLoginInfoMap;
	}

	/**
	 * 获取委托已保存的信息
	 *
	 * @return ArrayList<OrderResponseInfo>
	 */
	public ArrayList<OrderResponseInfo> getWeituoInfoList() {
		// Holds the map lock while copying, so updates to the map must lock on the same object.
		// The items added are the stored objects themselves, so the name, digits and commodityType
		// set here change the cached entries too.
		ArrayList<OrderResponseInfo> weiTuoInfos = new ArrayList<OrderResponseInfo>();
		try {

			synchronized (stockWeiTuoInfoMap) {
				Iterator<OrderResponseInfo> it = stockWeiTuoInfoMap.values()
						.iterator();

				while (it.hasNext()) {
					OrderResponseInfo item = it.next();
					// Contract names are cached in Global.contractCHSNameMap under exchangeCode +
					// code. Options are looked up by contract code alone. Other contracts try
					// StockDao first and then TurbineDao.
					if (!Global.contractCHSNameMap
							.containsKey(item.exchangeCode + item.code)) {
						if (TradeUtil.isStockOptionInfo(item.code)) {
							item.contractName = AccessDbManager.create(
									StockOptionContractDao.class)
									.getStockNameByContractNo(item.code);
						} else {
							item.contractName = AccessDbManager.create(
									StockDao.class).getStockNameByPrimaryKey(
									item.exchangeCode + item.code);
							if (item.contractName == null) {
								item.contractName = AccessDbManager.create(
										TurbineDao.class)
										.getStockNameByPrimaryKey(
												item.exchangeCode + item.code);
							}
						}
						// Only non-empty names are cached, so a contract with no name is queried
						// from the database again on every call.
						if (!CommonUtils.isEmpty(item.contractName)) {
							Global.contractCHSNameMap.put(item.exchangeCode
									+ item.code, item.contractName);
						}
					} else {
						item.contractName = Global.contractCHSNameMap
								.get(item.exchangeCode + item.code);
					}
					setInfoDotnum(item);
					item.commodityType = "10";
					weiTuoInfos.add(item);
				}

				Collections.sort(weiTuoInfos, new SortByOrderNo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return weiTuoInfos;
	}

	/**
	 * 获取挂单已保存的信息
	 *
	 * @return ArrayList<OrderResponseInfo>
	 */
	public ArrayList<OrderResponseInfo> getGuadanInfoList() {

		// Same name lookup, caching and in-place changes as getWeituoInfoList, applied to the
		// resting-order map.
		ArrayList<OrderResponseInfo> GuaDanInfos = new ArrayList<OrderResponseInfo>();
		try {

			synchronized (stockGuaDanInfoMap) {
				Iterator<OrderResponseInfo> it = stockGuaDanInfoMap.values()
						.iterator();

				while (it.hasNext()) {

					OrderResponseInfo item = it.next();
					if (!Global.contractCHSNameMap
							.containsKey(item.exchangeCode + item.code)) {
						if (TradeUtil.isStockOptionInfo(item.code)) {
							item.contractName = AccessDbManager.create(
									StockOptionContractDao.class)
									.getStockNameByContractNo(item.code);
						} else {
							item.contractName = AccessDbManager.create(
									StockDao.class).getStockNameByPrimaryKey(
									item.exchangeCode + item.code);
							if (item.contractName == null) {
								item.contractName = AccessDbManager.create(
										TurbineDao.class)
										.getStockNameByPrimaryKey(
												item.exchangeCode + item.code);
							}
						}
						if (!CommonUtils.isEmpty(item.contractName)) {
							Global.contractCHSNameMap.put(item.exchangeCode
									+ item.code, item.contractName);
						}
					} else {
						item.contractName = Global.contractCHSNameMap
								.get(item.exchangeCode + item.code);
					}
					setInfoDotnum(item);
					item.commodityType = "10";
					GuaDanInfos.add(item);
				}

				Collections.sort(GuaDanInfos, new SortByOrderNo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return GuaDanInfos;
	}

	// 获取已保存的挂单信息集合
	public HashMap<String, OrderResponseInfo> getGuaDanInfoMap() {
		// Returns the live map, not a copy. Callers that iterate it should lock on it the way the
		// list builders do.
		return stockGuaDanInfoMap;
	}

	// 获取已保存的委托信息集合
	public HashMap<String, OrderResponseInfo> getWeiTuoInfoMap() {
		return stockWeiTuoInfoMap;
	}

	/**
	 * 获取持仓已保存的信息
	 *
	 * @return HashMap<String, UnifiedResponseInfoHold>
	 */
	public HashMap<String, UnifiedResponseInfoHold> getChicangInfoMap() {
		// Returns the live map. Changes made by callers show up in this feed.
		return stockChiCangInfoMap;
	}

	/**
	 * Merges fills with the same exchangeCode + code + buySale into one running entry. Quantities
	 * and commissions add up, and the price becomes the quantity-weighted average.
	 */
	private void updateStockChengjiaoTotalInfo(FilledResponseInfo filledRespInfo) {

		if (filledRespInfo != null) {
			// The first fill for a key is stored as the same object, not a copy. Later merges
			// overwrite its filledNumber, filledPrice and commsion fields in place.
			if (stockChengjiaoTotalInfoMap.containsKey(filledRespInfo.exchangeCode
					+ filledRespInfo.code + filledRespInfo.buySale)) {

				FilledResponseInfo filledResponseInfo = stockChengjiaoTotalInfoMap.get(filledRespInfo.exchangeCode
						+ filledRespInfo.code
						+ filledRespInfo.buySale);

				// Empty strings count as zero. A non-integer quantity string such as "100.0" makes
				// Integer.parseInt throw out of this method.
				int oldFilledNo = CommonUtils.isEmpty(filledResponseInfo.filledNumber) ? 0
						: Integer.parseInt(filledResponseInfo.filledNumber); // 原来的数量
				double filledTemp = CommonUtils.isEmpty(filledResponseInfo.filledPrice) ? 0
						: Double.parseDouble(filledResponseInfo.filledPrice); // 原来的价格
				double filledFee = CommonUtils.isEmpty(filledResponseInfo.commsion) ? 0 : Double.parseDouble(filledResponseInfo.commsion);

				int filledNo = CommonUtils.isEmpty(filledRespInfo.filledNumber) ? 0 : Integer.parseInt(filledRespInfo.filledNumber);

				double filledTemp2 = CommonUtils.isEmpty(filledRespInfo.filledPrice) ? 0 :Double.parseDouble(filledRespInfo.filledPrice);

				double filledFee2 = CommonUtils.isEmpty(filledRespInfo.commsion) ? 0 :Double.parseDouble(filledRespInfo.commsion);

				int dertFilledNo = filledNo + oldFilledNo; // 新的数量
				// Weighted average price, for example 100 @ 10.0 merged with 300 @ 12.0 gives
				// (1000 + 3600) / 400 = 11.5.
				double temp = ArithDecimal.div(
						ArithDecimal.add(ArithDecimal.mul(filledTemp, oldFilledNo), ArithDecimal.mul(filledTemp2, filledNo)),
						ArithDecimal.add(oldFilledNo, filledNo)); // 新的价格(成交均价)
				filledFee = filledFee + filledFee2; // 手续费

				filledResponseInfo.filledNumber = String.valueOf(dertFilledNo);
				filledResponseInfo.filledPrice = String.valueOf(temp);
				filledResponseInfo.commsion = String.valueOf(filledFee);

				stockChengjiaoTotalInfoMap.put(filledRespInfo.exchangeCode
						+ filledRespInfo.code + filledRespInfo.buySale,
						filledResponseInfo);

			} else {
				stockChengjiaoTotalInfoMap.put(filledRespInfo.exchangeCode
						+ filledRespInfo.code + filledRespInfo.buySale,
						filledRespInfo);
			}
		}
	}

	/**
	 * 获取成交已保存的信息
	 *
	 * @return ArrayList<FilledResponseInfo>
	 */
	public ArrayList<FilledResponseInfo> getChengjiaoInfoList(boolean isHeBing) {

		// Names and digits are filled in for every individual fill, even when isHeBing is true. In
		// that case only the merged entries are returned.
		ArrayList<FilledResponseInfo> filledInfos = new ArrayList<FilledResponseInfo>();

		try {

			synchronized (stockChengJiaoInfoMap) {
				Iterator<FilledResponseInfo> it = stockChengJiaoInfoMap
						.values().iterator();

				while (it.hasNext()) {
					FilledResponseInfo item = it.next();
					if (!Global.contractCHSNameMap
							.containsKey(item.exchangeCode + item.code)) {
						if (TradeUtil.isStockOptionInfo(item.code)) {
							item.contractName = AccessDbManager.create(
									StockOptionContractDao.class)
									.getStockNameByContractNo(item.code);
						} else {
							item.contractName = AccessDbManager.create(
									StockDao.class).getStockNameByPrimaryKey(
									item.exchangeCode + item.code);
							if (item.contractName == null) {
								item.contractName = AccessDbManager.create(
										TurbineDao.class)
										.getStockNameByPrimaryKey(
												item.exchangeCode + item.code);
							}
						}
						if (!CommonUtils.isEmpty(item.contractName)) {
							Global.contractCHSNameMap.put(item.exchangeCode
									+ item.code, item.contractName);
						}
					} else {
						item.contractName = Global.contractCHSNameMap
								.get(item.exchangeCode + item.code);
					}
					setInfoDotnum(item);
					item.commodityType = "10";
					if (!isHeBing) {
						filledInfos.add(item);
					}
				}

				// The merged map is read while holding only the lock of the individual-fill map.
				if (isHeBing) {
					it = stockChengjiaoTotalInfoMap.values().iterator();
					while (it.hasNext()) {
						FilledResponseInfo item = it.next();
						// Null entries are skipped only in the merged map.
						if (item != null) {
							if (!Global.contractCHSNameMap
									.containsKey(item.exchangeCode + item.code)) {
								if (TradeUtil.isStockOptionInfo(item.code)) {
									item.contractName = AccessDbManager.create(
											StockOptionContractDao.class)
											.getStockNameByContractNo(item.code);
								} else {
									item.contractName = AccessDbManager.create(
											StockDao.class)
											.getStockNameByPrimaryKey(
													item.exchangeCode
															+ item.code);
									if (item.contractName == null) {
										item.contractName = AccessDbManager
												.create(TurbineDao.class)
												.getStockNameByPrimaryKey(
														item.exchangeCode
																+ item.code);
									}
								}
								if (!CommonUtils.isEmpty(item.contractName)) {
									Global.contractCHSNameMap.put(
											item.exchangeCode + item.code,
											item.contractName);
								}
							} else {
								item.contractName = Global.contractCHSNameMap
										.get(item.exchangeCode + item.code);
							}
							// Merged entries use setInfoDotnum2 instead of setInfoDotnum, and they
							// are sorted by SortByFilledCodeDeal instead of fill number.
							setInfoDotnum2(item);
							item.commodityType = "10";

							filledInfos.add(item);
						}
					}
					Collections.sort(filledInfos, new SortByFilledCodeDeal());
				} else {
					Collections.sort(filledInfos, new SortByFilledNoDeal()); // 按成交编号排序
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return filledInfos;
	}

	/**
	 * 获取资金已保存的信息
	 *
	 * @return HashMap<String, AccountResponseInfo>
	 */
	public HashMap<String, AccountResponseInfo> getZijinInfoMap() {
		return stockZiJinInfoMap;
	}

	/**
	 * 获取基币已保存的信息
	 *
	 * @return AccountResponseInfo
	 */
	public AccountResponseInfo getJibiInfo() {
		return stockJiBiInfo;
	}

	/**
	 * 获取浮动盈亏
	 *
	 * @return StockTraderFloatingProfit
	 */
	public StockTraderFloatingProfit getFloatingProfit() {
		return stockFloatingProfit;
	}

	/**
	 * 设置浮动盈亏
	 *
	 * @param stockFloatingProfit
	 */
	private void setFloatingProfit(StockTraderFloatingProfit stockFloatingProfit) {
		this.stockFloatingProfit = stockFloatingProfit;
	}

}
