package com.dalverix.android.common.socketserver.trader.stock.interstock;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.AccessDataQueueManager;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.dialog.job.MarginExpiredDialogTask;
import com.dalverix.android.common.business.autologin.AutoLoginUtils;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockRSAUtils;
import com.dalverix.android.common.business.option.StockOptionDownloadUtil;
import com.dalverix.android.common.business.password.RemeberPasswordUtils;
import com.dalverix.android.common.businessmodel.beans.LoginStoreInfo;
import com.dalverix.android.common.businessmodel.beans.RemeberPasswordBean;
import com.dalverix.android.common.db.beandao.StockFeeDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.news.NewsDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.UUIDUtils;
import com.drateren.beans.AccountInfo;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.beans.BorrowCancelInfo;
import com.drateren.beans.BorrowFillInfo;
import com.drateren.beans.BorrowHoldAggregationInfo;
import com.drateren.beans.BorrowHoldInfo;
import com.drateren.beans.BorrowHoldTotalResponseInfo;
import com.drateren.beans.BorrowInteRateInfo;
import com.drateren.beans.BorrowInterestProportion;
import com.drateren.beans.BorrowOrderInfo;
import com.drateren.beans.BorrowOrderStatusInfo;
import com.drateren.beans.CancelResponseInfo;
import com.drateren.beans.CommandCode;
import com.drateren.beans.Constants;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.beans.GroupSubCode;
import com.drateren.beans.HoldResponseInfoStock;
import com.drateren.beans.LoginHistoryIpInfo;
import com.drateren.beans.LoginResponseInfo;
import com.drateren.beans.ModifyClientPWS;
import com.drateren.beans.NetInfo;
import com.drateren.beans.OrderResponseInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.beans.QuestionInfo;
import com.drateren.beans.ShortSellingDeposit;
import com.drateren.beans.StockClientFeeInfo;
import com.drateren.beans.UnifiedResponseInfoHold;
import com.drateren.core.net.ConnectionStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class StockTraderDataFeed extends Observable implements
		Runnable, ConnectionStateListener {

	private HashMap<String, LoginResponseInfo> stockLoginInfoMap;
	private boolean isStockConnrcted = false;
	private HashMap<String, UnifiedResponseInfoHold> stockChiCangInfoMap;
	private HashMap<String, OrderResponseInfo> stockXiaDanInfoMap;
	private HashMap<String, OrderResponseInfo> stockWeiTuoInfoMap;
	private HashMap<String, AccountResponseInfo> stockZiJinInfoMap;
	private HashMap<String, FilledResponseInfo> stockChengJiaoInfoMap;
	private HashMap<String, OrderResponseInfo> stockGuaDanInfoMap;

	// ------------- 融资融券 ------------------- //
	private HashMap<String, BorrowOrderStatusInfo> stockBorrowWeituoMap;
	private HashMap<String, BorrowOrderStatusInfo> stockBorrowGuadanMap;
	private HashMap<String, BorrowFillInfo> stockBorrowFillMap;
	private HashMap<String, BorrowHoldInfo> stockBorrowHoldMap;
	// 集合总览接口借口返回的不是Response，用借贷详情数据封装维护
	private HashMap<String, BorrowHoldInfo> stockBorrowHoldTotalMap;

	private ArrayList<QuestionInfo> stockQuestionList;
	private String stockUserMobile = "";
	private boolean stockHasSetQA = false;
	private String stockAndroidID = UUIDUtils.getUniquePsuedoID();
	private boolean stockIsFirstLogin = false;
	private boolean stockExistMac = false;

	private HashMap<String, Double> shortSellingDepositMap = new HashMap<>();
	private double defaultShortSellingDeposit = 0.0;

	private boolean isStockHoldSuccess;
	private boolean isStockOptionHoldSuccess;

	private Context context;

	// 按命令码分发交易返回数据，并更新缓存的交易状态
	private void traderInfoHandler(NetInfo netInfo) {
		final String LOG_FLAG = "StockTraderDataFeed traderInfoHandler ";
		// 修改密码的返回数据中含有新密码，不写入日志
		boolean hideInfoT = "MODIFYPW".equals(netInfo.code);
		LogUtils.e(LOG_FLAG + "netInfo.code = " + netInfo.code
				+ " netInfo.infoT = begin----+" + (hideInfoT ? "***" : netInfo.infoT) + "+----end");
		addMarketMessageToQueue("股票交易返回数据：netInfo.code =" + netInfo.code
				+ " netInfo.infoT = begin----+" + (hideInfoT ? "***" : turnToDisplayMode(netInfo.infoT))
				+ "+----end");
		if ("REQ_PUBLIC_KEY".equals(netInfo.code)) { // 返回公钥信息

			// 添加公钥参数
			StockRSAUtils.PUBLIC_KEY_MODULUS = netInfo.localSystemCode;
			StockRSAUtils.PUBLIC_KEY_EXPONENT = netInfo.systemCode;

			sendAESKeyAndIV();
		} else if ("SEND_KEY".equals(netInfo.code)) { // 返回AES加解密成功信息

			if (netInfo.localSystemCode.equals("00000")) {
				LogUtils.e(LOG_FLAG + "AES加解密成功");
				if (!CommonUtils.isEmpty(Global.stockUserAccount)
						&& !CommonUtils.isEmpty(Global.stockUserPassWd)) {
					sendLogin(Global.stockUserAccount, Global.stockUserPassWd, stockAndroidID);
				}
			}
		}

		if (CommandCode.LOGINHK.equals(netInfo.code)) {
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
				initDateList();
				if (stockLoginInfoMap == null) {
					stockLoginInfoMap = new HashMap<String, LoginResponseInfo>();
				} else {
					stockLoginInfoMap.clear();
				}
				LoginResponseInfo loginResponseInfo = null;
				String[] infos = infoTSplit(netInfo.infoT);

				if ((infos.length > 0) && (!infos[0].equals(""))) {
					for (String str : infos) {
						loginResponseInfo = new LoginResponseInfo();
						loginResponseInfo.MyReadString(str);
						stockLoginInfoMap.put(loginResponseInfo.FCurrencyNo,
								loginResponseInfo);
					}
				}

				if (loginResponseInfo != null) {
					Global.stockUserAccount = loginResponseInfo.userId; // 获取帐号
					Global.USPanQianRiskNeedShow = !loginResponseInfo.FPreMarketRiskInfo
							.equals("1"); // 美股盘前风险提示，1则不显示
					if (!CommonUtils.isEmpty(loginResponseInfo.FCMEMarket)) { // 港股市场交易权限
						switch (loginResponseInfo.FCMEMarket) {
							case "0":
								Global.isStockHKMarket = false; //港股市场
								Global.isNeedNotifyStockHKEXMarket = false;
								break;
							case "3":
								Global.isStockHKMarket = false;
								Global.isNeedNotifyStockHKEXMarket = true;
								break;
							default:
								Global.isStockHKMarket = true;
								Global.isNeedNotifyStockHKEXMarket = false;
								break;
						}
					}
					if (!CommonUtils.isEmpty(loginResponseInfo.FCMECOMEXMarket)) { // 美股市场交易权限
						Global.isStockUSMarket = loginResponseInfo.FCMECOMEXMarket.equals("1");
					}
					if (!CommonUtils.isEmpty(loginResponseInfo.FCMENYMEXMarket)) {// 韩股市场交易权限
						Global.isStockKRXMarket = loginResponseInfo.FCMENYMEXMarket.equals("1");
					}
					if (!CommonUtils.isEmpty(loginResponseInfo.FSHStockMarket)) {// 上海市场交易权限

						Global.isStockXSSCMarket = loginResponseInfo.FSHStockMarket.equals("1");
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FSZStockMarket)) {// 深圳市场交易权限
						Global.isStockXSECMarket = loginResponseInfo.FSZStockMarket.equals("1");
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FPinkSheet)) {
                        Global.gIsPinkSheet = loginResponseInfo.FPinkSheet.trim();
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FCMECBTMarket)) { //新加坡权限
						switch (loginResponseInfo.FCMECBTMarket) {
							case "0":
								Global.isStockSGXQMarket = false;
								Global.isNeedNotifyStockSGXQMarket = false;
								break;
							case "2":
								Global.isStockSGXQMarket = false;
								Global.isNeedNotifyStockSGXQMarket = true;
								break;
							default:
								Global.isStockSGXQMarket = true;
								Global.isNeedNotifyStockSGXQMarket = false;
								break;
						}
					} else {
						Global.isStockSGXQMarket = false;
						Global.isNeedNotifyStockSGXQMarket = false;
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FStockOptionMarket)) {// 期权市场交易权限
						switch (loginResponseInfo.FStockOptionMarket) {
							case "0":
							case "3":
								Global.isStockOptionMarket = false;
								break;
							default:
								Global.isStockOptionMarket = true;
								break;
						}
					} else {
						Global.isStockOptionMarket = false;
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.HKEXIsOverMaxTerminal)) { //港股期权市场-超过最大的端口数

						if (loginResponseInfo.HKEXIsOverMaxTerminal.equals("0") || CommonUtils.isCurrPriceEmpty(loginResponseInfo.HKEXOverMoney)) {
							Global.isStockOptionOverMaxTerminal = false;
							Global.StockOptionOverMoney = "0";
						} else {
							Global.isStockOptionOverMaxTerminal = true;
							Global.StockOptionOverMoney = loginResponseInfo.HKEXOverMoney;
						}

					}

					if (!CommonUtils.isEmpty(loginResponseInfo.NASDIsOverMaxTerminal)) { //纽约市场-超过最大的端口数

						if (loginResponseInfo.NASDIsOverMaxTerminal.trim().equals("0")) {
							Global.isNASDIsOverMaxTerminal = false;
							Global.NASDOverMoney = "0";
						} else {
							Global.isNASDIsOverMaxTerminal = true;

							String value[] = loginResponseInfo.NASDOverMoney.split(",");
							Global.NASDOverMoney = value[0].trim();
							if (value.length > 1) {
								Global.NASDOverCurrency = value[1].trim();
							}
							Global.isStockUSMarket = false;
						}

					}

					if (!CommonUtils.isEmpty(loginResponseInfo.frontendPort)) { // 交易密码是否过期
						Global.isStockpasswdOverdue = loginResponseInfo.frontendPort.equals("1");
					}

					if (!CommonUtils.isEmpty(loginResponseInfo.FIsDeclaration)) { // 是否显示交易账号
						Global.isNeedShowTraderId = loginResponseInfo.FIsDeclaration.trim().equals("0");
					}

					Global.stockAccountType = loginResponseInfo.userType; // 帐户类型

					Global.RiskAssessmentLevel = loginResponseInfo.FRiskLevel; // 风险等级

					Global.FCanTradeStockOptionHK = loginResponseInfo.FCanTradeStockOptionHK.equals("1"); // 是否有港股期权交易权限

					Global.FCanTradeStockOptionAM = loginResponseInfo.FCanTradeStockOptionAM.equals("1"); // 是否有美股期权交易权限

					Global.isFIsTradeStockOption = loginResponseInfo.FIsTradeOption.equals("1"); // 是否有期权交易权限

					Global.gIsTradeBorrow = loginResponseInfo.FIsTradeBorrow.trim();//是否有借券交易权限
					Global.gIsTradeLoan = loginResponseInfo.FIsTradeLoan.trim();//是否有贷券交易权限

					stockUserMobile = loginResponseInfo.userMobile; // 客户的手机号码
					stockHasSetQA = loginResponseInfo.hasSetQA.equals("1"); // 客户是否设置二次认证问题
					stockExistMac = loginResponseInfo.existMac.equals("1"); // 客户是否绑定唯一标识
					if (!Global.isClickUnifiedLoginFlag) { // 非统一登录
						if (loginResponseInfo.isFirstLogin.equals("1") && !Global.isStockLogin) { // 客户是否第一次登陆
							stockIsFirstLogin = true;
							sendQuestionListSearch();
							return;
						} else {
							loadTraderDate();
						}
					}
				}

				RemeberPasswordBean tempRemeberPassword = RemeberPasswordUtils.INSTANCE.getRemeberPassword("S", Global.stockUserAccount);
				if (tempRemeberPassword != null) {
					RemeberPasswordUtils.INSTANCE.setRemeberPassword("S", Global.stockUserAccount, Global.stockUserPassWd, tempRemeberPassword.getLoginTime());
				}

				if (!Global.isClickUnifiedLoginFlag) { // 非统一登录
					LoginStoreInfo loginStoreInfo = new LoginStoreInfo();
					loginStoreInfo.setAccountType("S");//账户类型
					if (Global.isMoniAccount_stock) { //    是否是模拟账户
						loginStoreInfo.setLoginType("M");
					} else {
						loginStoreInfo.setLoginType("S");//登录类型
					}
					loginStoreInfo.setClientNo(Global.stockUserAccount);
					loginStoreInfo.setPassword(Global.stockUserPassWd);
					AutoLoginUtils.saveStockKeepLoginInfo(loginStoreInfo);
					AutoLoginUtils.saveUnifiedKeepLoginInfo(null);
				}

			} else {
				Global.stockUserAccount = "";
				Global.stockUserPassWd = "";
				Global.stockAccountType = "";
				loginOut();

				TraderTag tag = new TraderTag(302);

				if (netInfo.errorCode.equals(ErrorCode.ERR_LOGIN_0001)) {

					tag.STOCK_TRADER_TYPE_ERROR_MSG = netInfo.errorCode;
				} else {
					String failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
					LogUtils.e("StockTraderDataFeed Login failmsg = begin-----" + failMsg
							+ "-----end");
					addMarketMessageToQueue("Error Code："
							+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
					tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
				}
				setChanged();
				notifyObservers(tag);
			}
		} else if ("LOGIN002".equals(netInfo.code)) { // 后台控制网络客户重新登录
			AutoLoginUtils.saveStockKeepLoginInfo(null);
			loginOut();
			eventMultiport();
		} else if ("LOGIN003".equals(netInfo.code)) { // 后台踢除网络客户端
			// 不做处理
		} else if (CommandCode.GetLoginHistoryList.equals(netInfo.code)) { // 登录历史返回
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {
				Global.stockLoginSameIpList.clear();
				for (String str : infos) {
					LoginHistoryIpInfo historyIpInfo = new LoginHistoryIpInfo();
					historyIpInfo.MyReadString(str);
					if (historyIpInfo.LoginType.equals("1")) {
						Global.stockLastLoginInfo = "";
						Global.stockLastLoginInfo = historyIpInfo.IpPort;
						if (Global.isStockNeedTradeTip) {
							setChanged();
							notifyObservers(new TraderTag(323));
						}
						break;
					} else {
						Global.stockLoginSameIpList.add(historyIpInfo);
					}
				}
			}

		} else if (CommandCode.SystemNoStockHK.equals(netInfo.code)) { // 返回系统单号
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
				if (!(stockWeiTuoInfoMap.containsKey(netInfo.systemCode))) {
					if (stockXiaDanInfoMap.containsKey(netInfo.localSystemCode)) {
						OrderResponseInfo orderResponseInfo = stockXiaDanInfoMap
								.remove(netInfo.localSystemCode);
						orderResponseInfo.systemNo = netInfo.systemCode;
						orderResponseInfo.localNo = netInfo.localSystemCode;
						orderResponseInfo.accountNo = netInfo.accountNo;
						orderResponseInfo.exchangeCode = netInfo.exchangeCode;
						stockWeiTuoInfoMap.put(netInfo.systemCode,
								orderResponseInfo);
					}
				}
			}
			setChanged();
			notifyObservers(new TraderTag(314));

		} else if (CommandCode.OrderStockHK.equals(netInfo.code)) { // 下单返回
			String failMsg = "";
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
				orderResponseInfo.MyReadString(netInfo.infoT);
				if ("B".equals(orderResponseInfo.orderState)) {
					failMsg = "rongquanzhong";
				}

				if (!stockWeiTuoInfoMap.containsKey(orderResponseInfo.systemNo)) {
					if ("8".equals(orderResponseInfo.orderState)) {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_DAISONGCHU;
					} else if ("9".equals(orderResponseInfo.orderState)) {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_DAIGENGGAI;
					} else if ("B".equals(orderResponseInfo.orderState)) {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_RONGQUANZHONG;
					} else {
						orderResponseInfo.orderState = Constants.TRADE_STATUS_YIPAIDUI;
						stockGuaDanInfoMap.put(orderResponseInfo.systemNo,
								orderResponseInfo);
					}
					stockWeiTuoInfoMap.put(orderResponseInfo.systemNo,
							orderResponseInfo);
				} else {
					OrderResponseInfo tempOrderInfo = stockWeiTuoInfoMap
							.get(orderResponseInfo.systemNo);
					tempOrderInfo.userId = orderResponseInfo.userId;
					tempOrderInfo.systemNo = orderResponseInfo.systemNo;
					tempOrderInfo.localNo = orderResponseInfo.localNo;
					tempOrderInfo.origOrderNo = orderResponseInfo.origOrderNo;
					tempOrderInfo.orderMethod = orderResponseInfo.orderMethod;
					tempOrderInfo.acceptType = orderResponseInfo.acceptType;
					tempOrderInfo.exchangeCode = orderResponseInfo.exchangeCode;
					tempOrderInfo.buySale = orderResponseInfo.buySale;
					tempOrderInfo.orderPrice = orderResponseInfo.orderPrice;
					tempOrderInfo.tradeType = orderResponseInfo.tradeType;
					tempOrderInfo.priceType = orderResponseInfo.priceType;
					tempOrderInfo.htsType = orderResponseInfo.htsType;
					tempOrderInfo.orderDate = orderResponseInfo.orderDate;
					tempOrderInfo.orderTime = orderResponseInfo.orderTime;
					tempOrderInfo.errorCode = orderResponseInfo.errorCode;
					tempOrderInfo.FIsRiskOrder = orderResponseInfo.FIsRiskOrder;
					tempOrderInfo.cancelUserId = orderResponseInfo.cancelUserId;
					tempOrderInfo.triggerPrice = orderResponseInfo.triggerPrice;
					tempOrderInfo.validDate = orderResponseInfo.validDate;
					tempOrderInfo.addReduce = orderResponseInfo.addReduce;
					tempOrderInfo.strategyId = orderResponseInfo.strategyId;
					tempOrderInfo.cancelTime = orderResponseInfo.cancelTime;
					tempOrderInfo.MaxShow = orderResponseInfo.MaxShow;
					tempOrderInfo.MinQty = orderResponseInfo.MinQty;
					tempOrderInfo.orderNo = orderResponseInfo.orderNo;

					if (!(tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_WANQUAN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_BUFEN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_YICHEDAN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_YICHEYUDAN)
							|| tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_ZIJIN_LESS) || tempOrderInfo.orderState
							.equals(Constants.TRADE_STATUS_ZHILING_FAIL))) {
						if ("8".equals(orderResponseInfo.orderState)) {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_DAISONGCHU;
						} else if ("9".equals(orderResponseInfo.orderState)) {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_DAIGENGGAI;
						} else if ("B".equals(orderResponseInfo.orderState)) {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_RONGQUANZHONG;
						} else {
							tempOrderInfo.orderState = Constants.TRADE_STATUS_YIPAIDUI;
						}
					}

					stockWeiTuoInfoMap.put(orderResponseInfo.systemNo,
							tempOrderInfo);

					if (Constants.TRADE_STATUS_BUFEN.equals(tempOrderInfo.orderState)
							|| Constants.TRADE_STATUS_YIPAIDUI.equals(tempOrderInfo.orderState)) {
						if ((DataCastUtil.stringToInt(tempOrderInfo.filledNumber) < DataCastUtil
								.stringToInt(tempOrderInfo.orderNumber))) {
							stockGuaDanInfoMap.put(orderResponseInfo.systemNo,
									tempOrderInfo);
						}

					}

					updateGuadanWeituoNum();
				}

				setChanged();
				notifyObservers(new TraderTag(340));

			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				if (netInfo.errorCode.equals("20037")) {
					OrderResponseInfo info = stockXiaDanInfoMap.get(netInfo.localSystemCode);

					if (info == null) {
						info = stockWeiTuoInfoMap.get(netInfo.systemCode);
					}

					if (info != null) {
						if (info.priceType.equals("2")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_1",
									netInfo.errorMsg);
						} else if (info.addReduce.equals("1")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_2",
									netInfo.errorMsg);
						} else if (info.addReduce.equals("2")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_3",
									netInfo.errorMsg);
						} else if (info.buySale.equals("1")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_4",
									netInfo.errorMsg);
						} else if (info.buySale.equals("2")) {
							failMsg = ErrorCode.getErrorMsgByCode(context, "20037_5",
									netInfo.errorMsg);
						}
					}
				}
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));

				if (!stockWeiTuoInfoMap.containsKey(netInfo.systemCode)) {
					if (stockXiaDanInfoMap.containsKey(netInfo.localSystemCode)) {
						OrderResponseInfo orderResponseInfo = stockXiaDanInfoMap
								.get(netInfo.localSystemCode);

						if (ErrorCode.ERR_ORDER_0001.equals(netInfo.errorCode)) {
							orderResponseInfo.orderState = Constants.TRADE_STATUS_ZIJIN_LESS;
						} else {
							orderResponseInfo.orderState = Constants.TRADE_STATUS_ZHILING_FAIL;
						}

						stockWeiTuoInfoMap.put(netInfo.systemCode,
								stockXiaDanInfoMap.remove(netInfo.localSystemCode));
					}
				} else {

					OrderResponseInfo tempOrderInfo = stockWeiTuoInfoMap
							.get(netInfo.systemCode);
					if (ErrorCode.ERR_ORDER_0001.equals(netInfo.errorCode)) {
						tempOrderInfo.orderState = Constants.TRADE_STATUS_ZIJIN_LESS;
					} else {
						tempOrderInfo.orderState = Constants.TRADE_STATUS_ZHILING_FAIL;
					}

				}

				stockGuaDanInfoMap.remove(netInfo.systemCode);

				updateGuadanWeituoNum();

				if (failMsg.equals("")) {
					failMsg = context.getString(R.string.error_code) + netInfo.errorCode;
				}
			}

			TraderTag tag = new TraderTag(303);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.GetHoldListStock.equals(netInfo.code)
				&& netInfo.clientNo.equals("1")) {// 查询持仓List
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {

				synchronized (stockChiCangInfoMap) {
					clearHoldMap(false);
					for (String str : infos) {
						HoldResponseInfoStock holdResponseInfoStock = new HoldResponseInfoStock();
						holdResponseInfoStock.MyReadString(str);
						updateChicangTotalByOrderStatusInfo(holdResponseInfoStock);
					}
				}
			}

			isStockHoldSuccess = true;
			if (isStockOptionHoldSuccess) { //港股期权持仓请求完成一起通知
				isStockHoldSuccess = false;
				isStockOptionHoldSuccess = false;
				setChanged();
				notifyObservers(new TraderTag(315));
			}
		} else if (CommandCode.HoldStOptionLs.equals(netInfo.code)) { //港股期权持仓

			String[] infos = infoTSplit(netInfo.infoT);
			if ((infos.length > 0) && (!CommonUtils.isEmpty(infos[0]))) {

				synchronized (stockChiCangInfoMap) {
					clearHoldMap(true);
					for (String str : infos) {
						OrderStatusInfo info = new OrderStatusInfo();
						info.MyReadString(str);
						updateChicangTotalByOrderStatusInfo2(info);
					}
				}
			}

			isStockOptionHoldSuccess = true;
			if (isStockHoldSuccess) { //港股期权持仓请求完成一起通知
				isStockHoldSuccess = false;
				isStockOptionHoldSuccess = false;
				setChanged();
				notifyObservers(new TraderTag(315));
			}

		} else if (CommandCode.GetOrderListStock.equals(netInfo.code)) { // 查询委托List
			String[] infos = infoTSplit(netInfo.infoT);

			stockWeiTuoInfoMap.clear();
			stockGuaDanInfoMap.clear();

			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
					orderResponseInfo.MyReadString(str);
					orderResponseInfo.orderState = Constants.tradeStatusByNum(
							context, orderResponseInfo.orderState);
					stockWeiTuoInfoMap.put(orderResponseInfo.systemNo,
							orderResponseInfo);
					if (Constants.TRADE_STATUS_BUFEN
							.equals(orderResponseInfo.orderState)
							|| Constants.TRADE_STATUS_YIPAIDUI
							.equals(orderResponseInfo.orderState)) {
						stockGuaDanInfoMap.put(orderResponseInfo.systemNo,
								orderResponseInfo);
					}
				}
				updateGuadanWeituoNum();

				setChanged();
				notifyObservers(new TraderTag(340));
			}
			StockOptionDownloadUtil.checkEntrustStockOption(context, getWeituoInfoList());
			setChanged();
			notifyObservers(new TraderTag(310));
		} else if (CommandCode.GetFilledListStock.equals(netInfo.code)) { // 查询成交List

			String[] infos = infoTSplit(netInfo.infoT);

			stockChengJiaoInfoMap.clear();

			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					FilledResponseInfo responseInfo = new FilledResponseInfo();
					responseInfo.MyReadString(str);
					stockChengJiaoInfoMap.put(responseInfo.filledNo, responseInfo);
					//添加成交流水信息
					FilledResponseInfo filledResponseInfo = new FilledResponseInfo();
					filledResponseInfo.MyReadString(str);
					updateStockChengjiaoTotalInfo(filledResponseInfo);
				}
			}

			StockOptionDownloadUtil.checkFilledStockOption(context, getChengjiaoInfoList(true));
			setChanged();
			notifyObservers(new TraderTag(311));
		} else if (CommandCode.GetAccountListStock.equals(netInfo.code)
				&& netInfo.clientNo.equals("1")) { // 查询帐户资金信息List
			String[] infos = infoTSplit(netInfo.infoT);

			stockZiJinInfoMap.clear();

			if (!CommonUtils.isEmpty(infos[0])) {

				synchronized (stockZiJinInfoMap) {
					stockZiJinInfoMap.clear();
					for (String str : infos) {
						AccountResponseInfo responseInfo = new AccountResponseInfo();
						responseInfo.MyReadString(str);
						stockZiJinInfoMap.put(responseInfo.accountNo, responseInfo);
					}

					updateBaseCurrenyByRate();

				}
			}

			setChanged();
			notifyObservers(new TraderTag(316));

			if (!isStockConnrcted) {
				isStockConnrcted = true;

				if (Global.isMoniAccount_stock) {
					Global.stockNotificationAccount = "";
				} else {
					Global.stockNotificationAccount = Global.stockUserAccount;
				}
				NewsDataFeedFactory.getInstances().sendStockLogin(
						Global.stockNotificationAccount);

				if (Global.isStockNeedTradeTip) {
					if (!Global.isClickUnifiedLoginFlag) {
						Global.isStockLogin = true;
					}
					setChanged();
					notifyObservers(new TraderTag(301));
				} else {
					setChanged();
					notifyObservers(new TraderTag(325));
				}
			}

		} else if (CommandCode.StatusStockHK.equals(netInfo.code)) { // 订单状态推送
			updateWeituoInfoByOrderStatusInfo(netInfo);

			updateGuadanByWeituoInfo(stockWeiTuoInfoMap.get(netInfo.systemCode));
			TraderTag tag = new TraderTag(312);
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.FilledStockHK.equals(netInfo.code)) { // 成交推送

			Global.gStockChiCangInitIsOK = false;
			Global.gStockZiJinInitIsOK = false;
			Global.gStockTraderNeedReqMarket = true;
			FilledResponseInfo responseInfo = new FilledResponseInfo();
			responseInfo.MyReadString(netInfo.infoT);

			stockChengJiaoInfoMap.put(responseInfo.filledNo, responseInfo);
			//添加成交流水信息
			FilledResponseInfo filledResponseInfo = new FilledResponseInfo();
			filledResponseInfo.MyReadString(netInfo.infoT);
			updateStockChengjiaoTotalInfo(filledResponseInfo);
			setChanged();
			notifyObservers(new TraderTag(306));

		} else if (CommandCode.HoldStockHK.equals(netInfo.code)) { // 持仓推送
			HoldResponseInfoStock holdResponseInfoStock = new HoldResponseInfoStock();
			holdResponseInfoStock.MyReadString(netInfo.infoT);
			synchronized (stockChiCangInfoMap) {
				updateChicangTotalByOrderStatusInfo(holdResponseInfoStock);
			}

			TraderTag tag = new TraderTag(315);
			tag.TRADER_TYPE_ERROR_MSG = holdResponseInfoStock.FExchangeNo
					+ holdResponseInfoStock.FCommodityNo;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.HoldStOp.equals(netInfo.code)) { // 港股期权持仓推送

			StockOptionDownloadUtil.isHoldDownload = false;
			OrderStatusInfo orderStatusInfo = new OrderStatusInfo();
			orderStatusInfo.MyReadString(netInfo.infoT);
			updateChicangTotalByOrderStatusInfo2(orderStatusInfo);

			TraderTag tag = new TraderTag(315);
			tag.TRADER_TYPE_ERROR_MSG = orderStatusInfo.exchangeNo
					+ orderStatusInfo.contractNo;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.AccountStockHK.equals(netInfo.code)) { // 帐户资金推送
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.MyReadString(netInfo.infoT);

			synchronized (stockZiJinInfoMap) {
				updateLastAccountByAccountInfo(accountInfo);
				updateBaseCurrenyByRate();
			}

			setChanged();
			notifyObservers(new TraderTag(316));
		} else if (CommandCode.CancelStockHK.equals(netInfo.code)) { // 撤单返回

			String failMsg = "";
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				CancelResponseInfo cancelResponseInfo = new CancelResponseInfo();
				cancelResponseInfo.MyReadString(netInfo.infoT);
				updateGuadanWeituoByCancelInfo(cancelResponseInfo);
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			}

			TraderTag tag = new TraderTag(308);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.ModifyStockHK.equals(netInfo.code)) { // 改单返回

			String failMsg = "";
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {

				OrderResponseInfo orderResponseInfo = new OrderResponseInfo();
				orderResponseInfo.MyReadString(netInfo.infoT);
				if (stockWeiTuoInfoMap.containsKey(orderResponseInfo.systemNo)) {
					OrderResponseInfo tempResponseInfo = stockWeiTuoInfoMap
							.get(orderResponseInfo.systemNo);
					tempResponseInfo.orderNumber = orderResponseInfo.orderNumber;
					tempResponseInfo.orderPrice = orderResponseInfo.orderPrice;
					tempResponseInfo.triggerPrice = orderResponseInfo.triggerPrice;
				}
				if (stockGuaDanInfoMap.containsKey(orderResponseInfo.systemNo)) {
					OrderResponseInfo tempResponseInfo = stockGuaDanInfoMap
							.get(orderResponseInfo.systemNo);
					tempResponseInfo.orderNumber = orderResponseInfo.orderNumber;
					tempResponseInfo.orderPrice = orderResponseInfo.orderPrice;
					tempResponseInfo.triggerPrice = orderResponseInfo.triggerPrice;
					updateGuadanWeituoNum();
				}
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			}
			TraderTag tag = new TraderTag(309);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if ("MODIFYPW".equals(netInfo.code)) { // 修改密码
			ModifyClientPWS modifyClientPW = new ModifyClientPWS();
			modifyClientPW.MyReadString(netInfo.infoT);

			TraderTag tag = new TraderTag(322);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) {
				Global.stockUserPassWd = modifyClientPW.newPws;
				RemeberPasswordBean tempRemeberPassword = RemeberPasswordUtils.INSTANCE.getRemeberPassword("S", Global.stockUserAccount);
				if (tempRemeberPassword != null) {
					RemeberPasswordUtils.INSTANCE.setRemeberPassword("S", Global.stockUserAccount, Global.stockUserPassWd, tempRemeberPassword.getLoginTime());
				}
				tag.STOCK_TRADER_TYPE_ERROR_MSG = netInfo.errorCode;
			} else {
				tag.STOCK_TRADER_TYPE_ERROR_MSG = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
			}
			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode,
					tag.STOCK_TRADER_TYPE_ERROR_MSG, "#"));
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.GetVerifyQuestionList
				.equals(netInfo.code)){ //返回问题列表
			TraderTag tag;
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				if (stockQuestionList == null) {
					stockQuestionList = new ArrayList<QuestionInfo>();
				} else {
					stockQuestionList.clear();
				}

				String[] infos = infoTSplit(netInfo.infoT);

				if (!CommonUtils.isEmpty(infos[0])) {
					for (String str : infos) {
						QuestionInfo questionInfo = new QuestionInfo();
						questionInfo.MyReadString(str);
						stockQuestionList.add(questionInfo);
					}
				}
				
				if (stockIsFirstLogin) {
					tag = new TraderTag(329);
				} else {
					tag = new TraderTag(333);
					tag.STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG = ErrorCode.SUCCESS;
				}
			} else { //返回失败
				String failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode,
						netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
				if (stockIsFirstLogin) {
					tag = new TraderTag(300);
					tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
				} else {
					tag = new TraderTag(333);
					tag.STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG = failMsg;
				}
			}
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.ReqVerifyCode
				.equals(netInfo.code)) { //返回获取短信验证码信息
			TraderTag tag = new TraderTag(330);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG = ErrorCode.SUCCESS;
			} else { //返回失败
				tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG = ErrorCode
						.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode,
						tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG, "#"));
			}
			setChanged();
			notifyObservers(tag);
		} else if (CommandCode.SafeVerify.equals(netInfo.code)) { //返回二次认证信息
			TraderTag tag = new TraderTag(331);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG = ErrorCode.SUCCESS;

				String[] infos = infoTSplit(netInfo.infoT);
				if ((infos.length > 0) && (!(infos[0].equals("")))) {
					String[] loginData = infos[0].split("@");
					if (loginData.length < 10) {
						setChanged();
						notifyObservers(tag);
					} else {
						//二次验证返回数据中已经包含登录信息，可以继续下一步
						if (!Global.isStockLogin) { //在未登录成功的情况下，继续登录
							if (!Global.isClickUnifiedLoginFlag) { // 非统一登录
								loadTraderDate();
								isStockConnrcted = true;
								Global.isStockLogin = true;
							}

							initDateList();

							if (Global.isMoniAccount_stock) {
								Global.stockNotificationAccount = "";
							} else {
								Global.stockNotificationAccount = Global.stockUserAccount;
							}
							NewsDataFeedFactory.getInstances().sendStockLogin(
									Global.stockNotificationAccount);

							TraderTag loginSuccessTag = new TraderTag(301);
							setChanged();
							notifyObservers(loginSuccessTag);
						}
					}

				} else {
					setChanged();
					notifyObservers(tag);
				}
			} else { //返回失败
				tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode,
						tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG, "#"));
				setChanged();
				notifyObservers(tag);
			}
		} else if (CommandCode.SetVerifyQA.equals(netInfo.code)) { //返回设置二次认证信息
			TraderTag tag = new TraderTag(332);
			if (ErrorCode.SUCCESS.equals(netInfo.errorCode)) { //返回成功
				tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG = ErrorCode.SUCCESS;
			} else { //返回失败
				tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
			}
			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode,
					tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG, "#"));
			setChanged();
			notifyObservers(tag);
		} else if ("GetFeeStLs".equals(netInfo.code)) { //返回查询手续费信息
			if (netInfo.infoT == null) {//手续费信息为null 删除数据库中数据
				if (!TextUtils.isEmpty(netInfo.clientNo)) {
					AccessDbManager.create(StockFeeDao.class).delete(netInfo.clientNo);
				}
			} else {
				if (netInfo.infoT.contains("^")) {
					String[] infos = netInfo.infoT.split("\\^");
					List<StockClientFeeInfo> feeList = new ArrayList<>();
					for (int i = 0; i < infos.length; i++) {
						StockClientFeeInfo feeInfo = new StockClientFeeInfo();
						feeInfo.MyReadString(infos[i]);
						feeList.add(feeInfo);
					}
					List<StockClientFeeInfo> noRepeatFeeList = new ArrayList<>();
					Map<String, Integer> duplicateFeeMap = new HashMap<>();
					for (StockClientFeeInfo clientfeeInfo : feeList) {
						if (duplicateFeeMap.containsKey(clientfeeInfo.exchangeNo + clientfeeInfo.type)) {
							Integer ii = duplicateFeeMap.get(clientfeeInfo.exchangeNo + clientfeeInfo.type);
							duplicateFeeMap.put(clientfeeInfo.exchangeNo + clientfeeInfo.type, ii + 1);
						} else {
							noRepeatFeeList.add(clientfeeInfo);
							duplicateFeeMap.put(clientfeeInfo.exchangeNo + clientfeeInfo.type, 1);
						}
					}
					if (!TextUtils.isEmpty(netInfo.clientNo)) {
						AccessDbManager.create(StockFeeDao.class).delete(netInfo.clientNo);
					} else {
						AccessDbManager.create(StockFeeDao.class).delete();
					}
					AccessDbManager.create(StockFeeDao.class).add(noRepeatFeeList, netInfo.clientNo);
				} else {
					StockClientFeeInfo feeInfo = new StockClientFeeInfo();
					feeInfo.MyReadString(netInfo.infoT);
					if (!TextUtils.isEmpty(netInfo.clientNo)) {
						AccessDbManager.create(StockFeeDao.class).delete(netInfo.clientNo);
					} else {
						AccessDbManager.create(StockFeeDao.class).delete();
					}
					AccessDbManager.create(StockFeeDao.class).add(feeInfo, netInfo.clientNo);

				}
			}
			// 如果是子账户信息返回的手续费信息，不用请求手续费币种
			if (TextUtils.isEmpty(netInfo.clientNo)) {
				sendPoundageCurrency();
			}

		} else if (netInfo.code.equals(CommandCode.StockOverTeminal)) {//是否超过最大的端口数据  美股

			TraderTag tag;
			if (netInfo.errorCode.equals("00000")) {//没有超过最大的端口数

				Global.isStockUSMarket = true;

				tag = new TraderTag(334);
			} else {
				Global.isStockUSMarket = false;
				tag = new TraderTag(335);
			}
			setChanged();
			notifyObservers(tag);

		} else if (netInfo.code.equals(CommandCode.OverTeminal)) {//是否超过最大的端口数  期权

			TraderTag tag;
			if (netInfo.errorCode.equals("00000")) {//没有超过最大的端口数

				Global.isStockOptionMarket = true;
				Global.isStockOptionOverMaxTerminal = false;

				tag = new TraderTag(334);
			} else {
				Global.isStockOptionMarket = false;
				tag = new TraderTag(335);
			}
			setChanged();
			notifyObservers(tag);

		} else if (netInfo.code
				.equals(CommandCode.UpdStIsTradeOption)) { // 修改美股期权权限标示推送
			Global.isFIsTradeStockOption = true;
		} else if (netInfo.code
				.equals(CommandCode.REQUEST_EXPO_CURRENCY)) { //查询基础数据
			LogUtils.e("基础数据" + netInfo.infoT);
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					GroupSubCode groupSubCode = new GroupSubCode();
					groupSubCode.MyReadString(str);
					if (groupSubCode.FGroupCode.trim().equals("501")) {
						Global.gCanLoanMoneyX = Double.parseDouble(groupSubCode.FGroupSubName.trim().equals("") ? "0" : groupSubCode.FGroupSubName.trim());
					}
				}
			}
		} else if (netInfo.code
				.equals(CommandCode.GetShortSellingDeposit)) { //融券保证金
			LogUtils.e("融券保证金" + netInfo.infoT);
			defaultShortSellingDeposit = Double.parseDouble(netInfo.todayCanUse.trim().equals("") ? "0" : netInfo.todayCanUse.trim());
			shortSellingDepositMap.clear();
			String[] infos = infoTSplit(netInfo.infoT);
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					ShortSellingDeposit tempShortSellingDeposit = new ShortSellingDeposit();
					tempShortSellingDeposit.MyReadString(str);
					if (CommonUtils.isEmpty(tempShortSellingDeposit.exchangeNo) ||
							!(tempShortSellingDeposit.deposit > 0.0)) {
						continue;
					}
					if (!CommonUtils.isEmpty(tempShortSellingDeposit.commodityNo)) {
						shortSellingDepositMap.put(tempShortSellingDeposit.exchangeNo + tempShortSellingDeposit.commodityNo, tempShortSellingDeposit.deposit);
					} else {
						shortSellingDepositMap.put(tempShortSellingDeposit.exchangeNo, tempShortSellingDeposit.deposit);
					}
				}
			}
		} else if (netInfo.code
				.equals(CommandCode.GetBorrowInterestProportion)) {
			LogUtils.e("融券分成比例和最小分成额度" + netInfo.infoT);
			BorrowInterestProportion protion = new BorrowInterestProportion();
			protion.MyReadString(netInfo.infoT);
			Global.gBorrowPlatformProportion = protion.LenderProportion;
			Global.gBorrowMinLimit = protion.LenderMinLimit;
		} else if (netInfo.code
				.equals(CommandCode.ChangeBorrowLimit)) { // 加入或者取消计划
			LogUtils.e("加入或者取消计划" + netInfo.errorCode);
		} else if (netInfo.code
				.equals(CommandCode.BorrowOrderStatusList)) { // 融资融券委托或者借出请求成功返回的Response
			LogUtils.e("查询委托状态" + netInfo.errorCode);
			String[] infos = infoTSplit(netInfo.infoT);
			stockBorrowWeituoMap.clear();
			stockBorrowGuadanMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					BorrowOrderStatusInfo statusInfo = new BorrowOrderStatusInfo();
					statusInfo.MyReadString(str);
					statusInfo.commodityName = getContract(statusInfo.exchangeNo, statusInfo.commodityNo);

					stockBorrowWeituoMap.put(statusInfo.systemNo, statusInfo);

					//待出借则添加到队列中
					if ("P".equals(statusInfo.status.trim()) && "B".equals(statusInfo.direct.trim())) {
						AccessDataQueueManager.get().createStatusInfoQueue(MarginExpiredDialogTask.userName).offer(statusInfo);
					}

					if ("2".equals(statusInfo.status) || "3".equals(statusInfo.status) || "8".equals(statusInfo.status) || "9".equals(statusInfo.status)) {
						stockBorrowGuadanMap.put(statusInfo.systemNo, statusInfo);
					}
				}

				setChanged();
				notifyObservers(new TraderTag(622));
			}

			setChanged();
			notifyObservers(new TraderTag(613));
		} else if (netInfo.code
				.equals(CommandCode.BorrowFillList)) { //查询成交
			String[] infos = infoTSplit(netInfo.infoT);
			LogUtils.e("查询融券成交记录" + netInfo.errorCode + "----" + infos.length);
			stockBorrowFillMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				for (String str : infos) {
					BorrowFillInfo fillInfo = new BorrowFillInfo();
					fillInfo.MyReadString(str);
					stockBorrowFillMap.put(fillInfo.matchNo + fillInfo.matchTime, fillInfo);
				}
				updateBorrowFillTotalInfo();
			}

			setChanged();
			notifyObservers(new TraderTag(615));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHoldList)) { //查询持仓
			LogUtils.e("查询融券持仓数据" + netInfo.infoT);
			String[] infos = infoTSplit(netInfo.infoT);
			stockBorrowHoldMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				synchronized (stockBorrowHoldMap) {
					String currentDate = DateUtils.getCurrentDate2();//系统当前日期
					for (String str : infos) {
						BorrowHoldTotalResponseInfo totalResponseInfo = new BorrowHoldTotalResponseInfo();
						totalResponseInfo.MyReadString(str);
						if (!CommonUtils.isEmpty(totalResponseInfo.commodityNo)) { //证券代码存在
							BorrowHoldInfo holdInfo = getBorrowHoldFromResponse(totalResponseInfo);
							holdInfo.commodityName = getContract(holdInfo.exchangeNo, holdInfo.commodityNo);
							stockBorrowHoldMap.put(holdInfo.commodityNo + holdInfo.direct + holdInfo.period + holdInfo.expiryDate, holdInfo);

							//到期归还日期=系统日期，则加入到期归还队列
							if (!CommonUtils.isEmpty(totalResponseInfo.expiryDate) && totalResponseInfo.expiryDate.trim().equals(currentDate)) {

								AccessDataQueueManager.get().createHoldInfoQueue(MarginExpiredDialogTask.userName).offer(holdInfo);

							}
						}
					}
				}
				updateHoldAllCashGuaranty();
				updateBorrowInOutDate();
			}

			setChanged();
			notifyObservers(new TraderTag(614));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHold)) { //持仓推送
			LogUtils.e("融券持仓推送 NetInfo" + netInfo.infoT);
			BorrowHoldTotalResponseInfo totalResponseInfo = new BorrowHoldTotalResponseInfo();
			totalResponseInfo.MyReadString(netInfo.infoT);
			if (!CommonUtils.isEmpty(totalResponseInfo.commodityNo)) { //证券存在
				BorrowHoldInfo holdInfo = getBorrowHoldFromResponse(totalResponseInfo);
				holdInfo.commodityName = getContract(holdInfo.exchangeNo, holdInfo.commodityNo);
				stockBorrowHoldMap.put(holdInfo.commodityNo + holdInfo.direct + holdInfo.period + holdInfo.expiryDate, holdInfo);
			}
			updateHoldAllCashGuaranty();
			updateBorrowInOutDate();

			setChanged();
			notifyObservers(new TraderTag(618));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHoldAggregationList)) { //查询集合持仓数据
			LogUtils.e("查询融券持仓合计数据" + netInfo.infoT);
			String[] infos = infoTSplit(netInfo.infoT);
			stockBorrowHoldTotalMap.clear();
			if (!CommonUtils.isEmpty(infos[0])) {
				synchronized (stockBorrowHoldTotalMap) {
					for (String str : infos) {
						BorrowHoldAggregationInfo aggregationInfo = new BorrowHoldAggregationInfo();
						aggregationInfo.MyReadString(str);
						if (!CommonUtils.isEmpty(aggregationInfo.commodityNo)) { //证券代码存在
							BorrowHoldInfo holdInfo = getBorrowHoldFromHoldAggregation(aggregationInfo);
							stockBorrowHoldTotalMap.put(holdInfo.commodityNo + holdInfo.direct, holdInfo);
						}
					}
				}
			}

			updateBorrowDetailCanRepayVol();

			setChanged();
			notifyObservers(new TraderTag(621));
		} else if (netInfo.code
				.equals(CommandCode.BorrowHoldAggregation)) { //集合持仓推送
			LogUtils.e("融券持仓合计推送 NetInfo" + netInfo.infoT);
			BorrowHoldAggregationInfo aggregationInfo = new BorrowHoldAggregationInfo();
			aggregationInfo.MyReadString(netInfo.infoT);
			if (!CommonUtils.isEmpty(aggregationInfo.commodityNo)) { //证券存在
				BorrowHoldInfo holdInfo = getBorrowHoldFromHoldAggregation(aggregationInfo);
				stockBorrowHoldTotalMap.put(holdInfo.commodityNo + holdInfo.direct, holdInfo);
			}
			updateBorrowDetailCanRepayVol();

			setChanged();
			notifyObservers(new TraderTag(621));
		} else if (netInfo.code
				.equals(CommandCode.BorrowFill)) { //成交推送
			LogUtils.e("融券成交推送 NetInfo" + netInfo.infoT);
			BorrowFillInfo fillInfo = new BorrowFillInfo();
			fillInfo.MyReadString(netInfo.infoT);
			stockBorrowFillMap.put(fillInfo.matchNo + fillInfo.matchTime, fillInfo);
			updateBorrowFillTotalInfo();

			setChanged();
			notifyObservers(new TraderTag(617));
		} else if (netInfo.code
				.equals(CommandCode.BorrowOrderStatus)) { //委托状态推送
			BorrowOrderStatusInfo borrowOrderStatus = new BorrowOrderStatusInfo();
			borrowOrderStatus.MyReadString(netInfo.infoT);

			BorrowOrderStatusInfo oldOrderStatusInfo = null;
			if (stockBorrowWeituoMap.containsKey(borrowOrderStatus.systemNo)) {
				oldOrderStatusInfo = stockBorrowWeituoMap.get(borrowOrderStatus.systemNo);
			}
			if (oldOrderStatusInfo != null && Integer.parseInt(oldOrderStatusInfo.statusNo) > Integer.parseInt(borrowOrderStatus.statusNo)) { //防止委托状态放后的推送
				return;
			}

			borrowOrderStatus.commodityName = getContract(borrowOrderStatus.exchangeNo, borrowOrderStatus.commodityNo);
			stockBorrowWeituoMap.put(borrowOrderStatus.systemNo, borrowOrderStatus);

			if ("2".equals(borrowOrderStatus.status) || "3".equals(borrowOrderStatus.status) || "8".equals(borrowOrderStatus.status) || "9".equals(borrowOrderStatus.status)) {
				stockBorrowGuadanMap.put(borrowOrderStatus.systemNo, borrowOrderStatus);
			} else if ("6".equals(borrowOrderStatus.status) || "5".equals(borrowOrderStatus.status) || "4".equals(borrowOrderStatus.status)) { //成交、全撤、废单委托状态则删除挂单委托
				stockBorrowGuadanMap.remove(borrowOrderStatus.systemNo);
			}

			setChanged();
			notifyObservers(new TraderTag(622));

			LogUtils.e("借出请求返回3-订单状态信息返回 NetInfo    " + borrowOrderStatus.toString());

			setChanged();
			notifyObservers(new TraderTag(616));

			String failMsg;
			if (!netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
			} else {
				failMsg = context.getString(R.string.pingcang_success_msg);
			}

			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));

			TraderTag tag = new TraderTag(300);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (netInfo.code
				.equals(CommandCode.BorrowOrder)) { //融劵首次请求
			LogUtils.e("融券借出返回1-借出请求返回" + netInfo.infoT);
			String failMsg;
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				failMsg = context.getString(R.string.stock_place_pool_msg);
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));

				BorrowOrderInfo orderInfo = new BorrowOrderInfo();
				orderInfo.MyReadString(netInfo.infoT);
				BorrowOrderStatusInfo tempOrderStatusInfo = new BorrowOrderStatusInfo();
				tempOrderStatusInfo.systemNo = orderInfo.systemNo;
				tempOrderStatusInfo.exchangeNo = orderInfo.exchangeNo;
				tempOrderStatusInfo.commodityNo = orderInfo.commodityNo;
				tempOrderStatusInfo.status = "7";
				tempOrderStatusInfo.period = Integer.parseInt(orderInfo.period);
				tempOrderStatusInfo.interestRate = orderInfo.interestRate;
				tempOrderStatusInfo.orderVol = orderInfo.loanVol;
				tempOrderStatusInfo.matchVol = 0;
				tempOrderStatusInfo.orderTime = DateUtils.parseLongToDate(System.currentTimeMillis());
				if ("gtc".equals(orderInfo.validateType.trim())) {
					tempOrderStatusInfo.validateType = "2";
				} else {
					tempOrderStatusInfo.validateType = "1";
				}

				tempOrderStatusInfo.commodityName = getContract(tempOrderStatusInfo.exchangeNo, tempOrderStatusInfo.commodityNo);
				stockBorrowWeituoMap.put(tempOrderStatusInfo.systemNo, tempOrderStatusInfo);

				TraderTag tag = new TraderTag(620);
				tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;

				setChanged();
				notifyObservers(tag);
			}

			TraderTag tag = new TraderTag(300);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (netInfo.code
				.equals(CommandCode.LoanModify)) { //改单
			LogUtils.e("融券改单返回1-改单请求返回" + netInfo.infoT);
		} else if (netInfo.code
				.equals(CommandCode.RepayStock)) { //平仓
			LogUtils.e("收回股票返回2-收回请求返回" + netInfo.infoT);
			String failMsg;
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				failMsg = context.getString(R.string.pingcang_success_msg);
			} else {
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
			}
			addMarketMessageToQueue("Error Code："
					+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			TraderTag tag = new TraderTag(300);
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else if (netInfo.code.equals(CommandCode.BORROW_INTE_RATE)) { //默认利率
			LogUtils.e("默认利率" + netInfo.infoT);
			BorrowInteRateInfo inteRateInfo = new BorrowInteRateInfo();
			inteRateInfo.MyReadString(netInfo.infoT);
		} else if (netInfo.code
				.equals(CommandCode.BorrowCancel)) { //撤单
			String failMsg = "";
			LogUtils.e("融券撤单返回1-撤单请求返回" + netInfo.infoT);
			TraderTag tag = new TraderTag(619);
			if (netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				BorrowCancelInfo cancelInfo = new BorrowCancelInfo();
				cancelInfo.MyReadString(netInfo.infoT);

				updateBorrowGuadanWeituo(cancelInfo);

			} else {
				tag = new TraderTag(300);
				failMsg = ErrorCode.getErrorMsgByCode(context, netInfo.errorCode, netInfo.errorMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
			}
			tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
			setChanged();
			notifyObservers(tag);
		} else {
			if (!netInfo.errorCode.equals(ErrorCode.SUCCESS)) {
				String failMsg = ErrorCode.getErrorMsgByCode(context,
						netInfo.errorCode, netInfo.errorMsg);
				LogUtils.e("StockTraderDataFeed traderInfoHandler failMsg = " + failMsg);
				addMarketMessageToQueue("Error Code："
						+ StringUtils.combineString(netInfo.errorCode, failMsg, "#"));
				TraderTag tag = new TraderTag(300);
				tag.STOCK_TRADER_TYPE_ERROR_MSG = failMsg;
				setChanged();
				notifyObservers(tag);
			}

		}

	}
}
