/*
 * Checks that beans round-trip through their MyReadString and MyToString text. A 72-field
 * '@'-joined login response must parse into its named fields and serialize back to the identical
 * text. A NetInfo header must carry a '^'-joined set of such records in infoT and read them back.
 * Order and order-status beans must keep their fields across a write and read, and trade status
 * constants must map both ways between number and description.
 */
package com.drateren.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * J36 / feeds: beans are read from and written back to their '@' wire text, inside NetInfo's "header&infoT".
 */
public class BeanWireTest {

    /**
     * Field i holds "v"+i, so a parsed value names its own index: userId being "v0" means it is
     * read from index 0. Indices 32 and 40 hold numbers instead, because those fields are read as
     * doubles.
     */
    private static String loginResponseText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 72; i++) {
            // The separator goes only between fields, so 72 fields give 71 '@' and no trailing
            // separator.
            if (i > 0) {
                sb.append('@');
            }
            if (i == 32) {
                sb.append("12.5");          // FHKEXMarketFee
            } else if (i == 40) {
                sb.append("0.75");          // ratioINE
            } else {
                sb.append("v").append(i);
            }
        }
        return sb.toString();
    }

    @Test
    public void loginResponseInfoReadsAndWritesItsWireText() {
        String text = loginResponseText();
        LoginResponseInfo info = new LoginResponseInfo();
        info.MyReadString(text);

        assertEquals("v0", info.userId);
        assertEquals("v2", info.userType);
        assertEquals("v8", info.frontendPort);
        assertEquals("v9", info.FCurrencyNo);
        assertEquals("v17", info.FCMEMarket);
        // A delta of 0.0 demands an exact match. 12.5 and 0.75 are exactly representable as
        // doubles, so parsing them loses nothing.
        assertEquals(12.5, info.FHKEXMarketFee, 0.0);
        assertEquals("v35", info.isFirstLogin);
        assertEquals("v38", info.FCanTradeStockSGXQ);
        assertEquals(0.75, info.ratioINE, 0.0);
        assertEquals("v69", info.NASDOverMoney);

        // Serialization must rebuild the fields in order and write the numbers back as "12.5" and
        // "0.75", exactly as given.
        assertEquals(text, info.MyToString());
    }

    @Test
    public void netInfoCarriesHeaderAndRecords() {
        LoginResponseInfo hk = new LoginResponseInfo();
        hk.MyReadString(loginResponseText());
        NetInfo net = new NetInfo();
        net.code = CommandCode.LOGINHK;
        net.clientNo = "1";
        net.errorCode = ErrorCode.SUCCESS;
        // infoT holds two identical records joined by '^'.
        net.infoT = hk.MyToString() + "^" + hk.MyToString();

        NetInfo back = new NetInfo();
        back.MyReadString(net.MyToString());
        assertEquals("LOGINHK", back.code);
        assertEquals("1", back.clientNo);
        // accountNo is never set on net, yet it must read back as an empty string. errorCode must
        // come back as the text of ErrorCode.SUCCESS.
        assertEquals("", back.accountNo);
        assertEquals("00000", back.errorCode);
        // A limit of -1 keeps trailing empty pieces, so the count reflects every '^' in infoT. Two
        // records are expected.
        String[] records = back.infoT.split("\\^", -1);
        assertEquals(2, records.length);
        LoginResponseInfo first = new LoginResponseInfo();
        first.MyReadString(records[0]);
        assertEquals("v0", first.userId);

        // With only code set, errorMsg must read back empty while infoT stays null, so an absent
        // payload stays distinct from an empty one.
        NetInfo plain = new NetInfo();
        plain.code = "REQ_PUBLIC_KEY";
        NetInfo plainBack = new NetInfo();
        plainBack.MyReadString(plain.MyToString());
        assertEquals("REQ_PUBLIC_KEY", plainBack.code);
        assertEquals("", plainBack.errorMsg);
        assertNull(plainBack.infoT);
    }

    @Test
    public void orderBeansKeepTheirFields() {
        OrderInfo order = new OrderInfo();
        order.userId = "U1";
        order.code = "00700";
        order.orderNumber = "100";
        order.orderPrice = "320.2";
        order.buySale = Constants.TRADE_BUYSALE_BUY;
        OrderInfo orderBack = new OrderInfo();
        orderBack.MyReadString(order.MyToString());
        // Comparing the whole re-serialized text checks every field at once, including the ones
        // left unset.
        assertEquals(order.MyToString(), orderBack.MyToString());
        assertEquals("00700", orderBack.code);

        OrderStatusInfo status = new OrderStatusInfo();
        status.contractNo = "00700";
        status.status = 7;
        status.filledNumber = "40";
        OrderStatusInfo statusBack = new OrderStatusInfo();
        statusBack.MyReadString(status.MyToString());
        assertEquals(7, statusBack.status);
        assertEquals("40", statusBack.filledNumber);
        assertEquals("00700", statusBack.contractNo);

        // A null first argument with status number "2" must map to TRADE_STATUS_BUFEN, and the
        // description must map back to "2".
        assertEquals(Constants.TRADE_STATUS_BUFEN, Constants.tradeStatusByNum(null, "2"));
        assertEquals("2", Constants.getStatusCodeByDescription(Constants.TRADE_STATUS_BUFEN));
    }
}
