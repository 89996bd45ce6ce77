/*
 * Parses two saved XML documents with an XmlPullParser into DstInfo and CommodityTradeTimeInfo
 * lists and stores them in Global. Each method walks every start tag and turns those carrying its
 * key attribute into a row. Each method always replaces the Global list, even after a parse error.
 */
package com.dalverix.android.common.socketserver.chart;

import android.util.Xml;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * 图表公共数据：从保存的 xml 建立夏令时表和交易时间表（放入 Global；股票的时段以交易所代码为 commodityNo）。
 * <pre>
 * DstInfo:       &lt;DstInfos&gt;&lt;DstInfo exchangeNo="" commodityNo="" beginDate="yyyyMMdd" endDate="yyyyMMdd" offset="-60"/&gt;...&lt;/DstInfos&gt;
 * TradeTimeInfo: &lt;TradeTimeInfos&gt;&lt;TradeTimeInfo exchangeNo="" commodityNo="" stage="a" open="HHmm" close="HHmm" isNextDay="0"/&gt;...&lt;/TradeTimeInfos&gt;
 * </pre>
 */
public class GlobalPicFunction {

    /**
     * 夏令时表
     */
    public static void createAllDstInfo(String xml) {
        // A parse failure stops the scan but keeps the rows read so far. For example, a bad third
        // row leaves two rows in Global.
        ArrayList<DstInfo> list = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Rows are recognised by the beginDate attribute, not by the tag name, so the
                // wrapper element and other tags are skipped.
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "beginDate") != null) {
                    DstInfo info = new DstInfo();
                    info.exchangeNo = attr(parser, "exchangeNo");
                    info.commodityNo = attr(parser, "commodityNo");
                    info.beginDate = attr(parser, "beginDate");
                    info.endDate = attr(parser, "endDate");
                    String offset = attr(parser, "offset");
                    // A missing offset means no shift. A non-numeric offset throws, which ends the
                    // whole scan through the catch below.
                    info.offset = offset.isEmpty() ? 0 : Integer.parseInt(offset);
                    list.add(info);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtils.e("GlobalPicFunction createAllDstInfo " + e.getMessage());
        }
        Global.lstDstInfo = list;
    }

    /**
     * 交易时间表
     */
    public static void createAllTradeTimeInfo(String xml) {
        ArrayList<CommodityTradeTimeInfo> list = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Trade-time rows are the start tags that carry an open attribute.
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "open") != null) {
                    CommodityTradeTimeInfo info = new CommodityTradeTimeInfo();
                    info.exchangeNo = attr(parser, "exchangeNo");
                    info.commodityNo = attr(parser, "commodityNo");
                    info.stage = attr(parser, "stage");
                    info.open = attr(parser, "open");
                    info.close = attr(parser, "close");
                    // closeUncalc keeps the value as read. getSingleTradeTimeInfoBySW shifts only
                    // open and close, and only on clones.
                    info.closeUncalc = info.close;
                    String nextDay = attr(parser, "isNextDay");
                    // An absent isNextDay defaults to "0". Any other value is kept as given.
                    info.isNextDay = nextDay.isEmpty() ? "0" : nextDay;
                    list.add(info);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtils.e("GlobalPicFunction createAllTradeTimeInfo " + e.getMessage());
        }
        // Both globals refer to the same list object, so stock lookups by exchange code read this
        // one table.
        Global.lstTradeTimeInfo = list;
        //股票的交易时间段以交易所代码作为 commodityNo，放在同一张表里
        Global.stockLstTradeTimeInfo = list;
    }

    /**
     * Missing attributes become an empty string and values are trimmed, so callers never get null.
     */
    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value.trim();
    }
}
