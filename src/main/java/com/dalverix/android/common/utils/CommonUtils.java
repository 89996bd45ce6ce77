/*
 * Static helpers shared across the app: confirm dialogs, treating blank or "--" strings as empty,
 * price formatting and unit conversion, decimal pattern building, soft keyboard and window
 * dimming, log directory setup, and parsing server text into global lists. Several methods read or
 * write fields on Global, so their results depend on what other code has stored there, such as the
 * theme value, the server map or the read-message list. The read-message helpers keep the
 * in-memory list on Global and its JSON copy in shared preferences in step, and merge read
 * notifications from the database into them.
 */
package com.dalverix.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.businessmodel.http.entity.ServerListEntity;
import com.dalverix.android.common.db.beandao.MainContractDao;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Window in milliseconds within which a second click counts as a fast double click in
     * isFastDoubleClick. lastClickTime holds the last accepted click; it starts at 0, so the first
     * call always sees a large interval and is accepted.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static MainContractDao mainContractDao;
    /**
     * 生成对话框
     *
     * @param context    必填 上下文
     * @param tipMessage 必填 提示信息
     */
    public static void createAlertDialog(Context context, String tipMessage) {
        // A null listener on the positive button still closes the dialog, and setCancelable(false)
        // stops back or an outside touch from closing it, so the button is the only way out.
        new AlertDialog.Builder(context)
                .setMessage(tipMessage)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 生成对话框
     *
     * @param context    必填 上下文
     * @param tipMessage 必填 提示信息
     */
    public static void createAlertDialog(Context context, String tipMessage, String leftButton,
                                         String rightButton,
                                         DialogInterface.OnClickListener leftOnClickListener,
                                         DialogInterface.OnClickListener rightOnClickListener) {
        // A theme value of 0 picks the light style and any other value the dark one. A custom
        // TextView replaces setMessage so the text can be centred with 30 px of top padding; the
        // left label goes on the positive button and the right label on the negative one.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Global.gThemeSelectValue == 0 ? R.style.dialog : R.style.dialog_black);
        TextView tipView = new TextView(context);
        tipView.setTextColor(context.getResources().getColor(R.color.colorBlack4));
        tipView.setText(tipMessage);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, 30, 0, 0);
        builder.setView(tipView)
                .setPositiveButton(leftButton, leftOnClickListener)
                .setNegativeButton(rightButton, rightOnClickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 生成对话框
     *
     * @param context    必填 上下文
     * @param tipMessage 必填 提示信息
     */
    public static void createAlertDialog(Context context, String tipMessage,
                                         DialogInterface.OnClickListener leftOnClickListener,
                                         DialogInterface.OnClickListener rightOnClickListener) {
        // Same layout as the overload above, but the text colour comes from ThemeChangeUtil by
        // name instead of a fixed resource, and the buttons carry the confirm and cancel string
        // resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Global.gThemeSelectValue == 0 ? R.style.dialog : R.style.dialog_black);
        TextView tipView = new TextView(context);
        tipView.setTextColor(ThemeChangeUtil.getColor("colorBlack4", true));
        tipView.setText(tipMessage);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, 30, 0, 0);

        builder.setView(tipView)
                .setPositiveButton(R.string.dialog_button_confirm, leftOnClickListener)
                .setNegativeButton(R.string.dialog_button_cancel, rightOnClickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        // Only ASCII spaces are stripped, so tabs or full-width spaces make the string non-empty.
        // The "--" check runs on the stripped text, so " - - " also counts as empty.
        String s = str.replace(" ", "");
        if ("".equals(s)) {
            return true;
        }

        if ("--".equals(s)) {
            return true;
        }

        return false;
    }

    /**
     * Null and any string isEmpty rejects both become ""; non-string values go through
     * String.valueOf, so Integer 5 gives "5".
     */
    public static String fillIfEmpty(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            String str = (String) value;
            if (isEmpty(str)) {
                return "";
            } else {
                return str;
            }
        }
        return String.valueOf(value);
    }

    /**
     * Unlike isEmpty, spaces are not stripped here, and a value that parses to zero also counts as
     * empty. stringToDouble returns 0.0 for text it can't parse, so "0.00" and "abc" both give
     * true.
     */
    public static boolean isCurrPriceEmpty(String str) {
        if (str == null) {
            return true;
        }
        if ("".equals(str)) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }

        if ("--".equals(str)) {
            return true;
        }

        if (DataCastUtil.stringToDouble(str) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Same checks as isCurrPriceEmpty minus the zero test, so "0" and "0.00" count as present
     * values.
     */
    public static boolean isCurrPriceEmptyNew(String str) {
        if (str == null) {
            return true;
        }
        if ("".equals(str)) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }

        if ("--".equals(str)) {
            return true;
        }

        return false;
    }

    /**
     * Same as fillIfEmpty but with a caller-chosen default. Non-string values are never replaced,
     * even when their text would look empty.
     */
    public static String replaceIfEmpty(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof String) {
            String str = (String) value;
            if (isEmpty(str)) {
                return defaultValue;
            } else {
                return str;
            }
        }
        return String.valueOf(value);
    }

    /**
     * 创建日志目录，安卓11及以上使用 /Android/data/包名/files/log
     * @param context
     */
    public static void updateExternalStorageState(Context context){

        // Runs only while external storage is mounted. The base is the storage root, or on API 30
        // and up the app's external files directory plus "/log". Each Global path is set to its
        // default relative path when null, then prefixed with the base only while it still equals
        // that default, so a path set elsewhere or already prefixed is left as is and repeated
        // calls don't prefix twice.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path= Environment.getExternalStorageDirectory().getPath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //安卓11分区存储
                path=context.getExternalFilesDir(null).getPath()+"/log";

            }
            if (Global.LOGFILEPATH == null) {
                Global.LOGFILEPATH = "/NewMtrader_zhnew/commonLog";
            }

            if ("/NewMtrader_zhnew/commonLog".equals(Global.LOGFILEPATH)) {
                Global.LOGFILEPATH = path + Global.LOGFILEPATH;
            }

            if (Global.UNIQUEIDFILEPATH == null) {
                Global.UNIQUEIDFILEPATH = "/NewMtrader_zhnew/";
            }

            if ("/NewMtrader_zhnew/".equals(Global.UNIQUEIDFILEPATH)) {
                Global.UNIQUEIDFILEPATH = path + Global.UNIQUEIDFILEPATH;
            }

            if (Global.LOGFILEPATH_ZIP == null) {
                Global.LOGFILEPATH_ZIP = "/NewMtrader_zhnew/commonLogZip";
            }

            if (Global.LOGFILEPATH_ZIP.equals("/NewMtrader_zhnew/commonLogZip")) {
                Global.LOGFILEPATH_ZIP = path + Global.LOGFILEPATH_ZIP;
            }
            if(Global.TARDERLOGFILEPATH == null)
            {
                Global.TARDERLOGFILEPATH = "/NewMtrader/tarderLog";
            }
            if(Global.TARDERLOGFILEPATH.equals("/NewMtrader/tarderLog"))
                Global.TARDERLOGFILEPATH = path + Global.TARDERLOGFILEPATH;


        }
        else {
            // With storage unmounted, all four paths are cleared, which makes the date-folder step
            // below skip its work.
            Global.LOGFILEPATH = null;
            Global.LOGFILEPATH_ZIP = null;
            Global.TARDERLOGFILEPATH = null;
            Global.UNIQUEIDFILEPATH = null;
        }

        String strCurrentTrDate = DateUtils.getCurrentDate1();

        // When the log path doesn't already contain today's date string from DateUtils,
        // LOGFILEPATHDATE becomes that path plus "/" and the date, and the folder is created.
        // LOGFILEPATH_ZIP is non-null here because the mounted branch always sets it whenever
        // LOGFILEPATH survives.
        if (Global.LOGFILEPATH != null) {
            if (!Global.LOGFILEPATH.contains(strCurrentTrDate)) {
                Global.LOGFILEPATHDATE = Global.LOGFILEPATH + "/" +strCurrentTrDate;

                LogUtils.e("storage----------updateExternalStorageState Global.LOGFILEPATH = "+Global.LOGFILEPATH);
                File folder = new File(Global.LOGFILEPATHDATE);
                if (!folder.exists()) {
                    try {
                        folder.mkdirs();
                    }
                    catch (Exception e){
                        LogUtils.e("storage----------updateExternalStorageState e = "+e.toString());
         }
                }

                File folderZip = new File(Global.LOGFILEPATH_ZIP);
                if (!folderZip.exists()) {
                    try {
                        folderZip.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 特定格式的数据转换
     * 例如参数 "###,##0.00" “0.00”
     */
    public static String dataFormat(String format, String str) {
        // The input is parsed with stringToDouble, so blank or unparsable text is formatted as 0.
        // For example "###,##0.00" with "1234.5" gives "1,234.50". Null is returned only when
        // DecimalFormat rejects the pattern.
        try {
            DecimalFormat df = new DecimalFormat(format);
            return df.format(DataCastUtil.stringToDouble(str));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds "0" or "0." followed by one zero per decimal. A value of -1 means no precision is
     * known and becomes 4 decimals before the market test, so market 2 adds its two extra digits
     * only to a known count. Example: 2 decimals in market 2 gives 4, i.e. "0.0000"; 0 decimals in
     * another market gives "0".
     */
    public static String dataFormatPattern(int numOfDecimals, int market) {
        try {
            if (numOfDecimals == -1) {
                numOfDecimals = 4;
            } else {
                if (market == 2) {
                    numOfDecimals += 2;
                }
            }
            StringBuffer sbBuffer = new StringBuffer();
            if (numOfDecimals == 0) {
                sbBuffer.append("0");
            } else {
                sbBuffer.append("0.");
                for (int i = 0; i < numOfDecimals; ++i) {
                    sbBuffer.append("0");
                }
            }

            return sbBuffer.toString();
        } catch (Exception e) {
            return "0.0000";
        }
    }

    /**
     * The window token comes from the focused view, so the method returns early when nothing has
     * focus. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED, as showInputMethod
     * does, on screen.
     */
    public static void hideInputMethod(Activity context) {
        if(context.getCurrentFocus()==null){
            return;
        }
        InputMethodManager manager = ((InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        try {
            manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the given field's window token, and flag 0 hides the keyboard however it was shown.
     */
    public static void hideInputMethod(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showInputMethod(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already visible, so calling this while it is
        // open closes it.
        imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
    }


    /**
     * convert string to float ,if occur exception ,return 0.0
     *
     * @param str
     * @return
     */
    public static float getFloat(String str) {
        try {
            // The isEmpty check first maps null, blank and "--" to 0.0 without an exception; other
            // unparsable text reaches the catch and also gives 0.0.
            return isEmpty(str) ? 0.0f : Float.parseFloat(str);
        } catch (Exception e) {
            return 0.0f;
        }
    }




    // 是否是快速双击
    public static boolean isFastDoubleClick() {
        // lastClickTime is updated only when a click is accepted, so a burst is measured from the
        // first accepted click, not from the previous one. Example: accepted at 0 ms, a click at
        // 600 ms returns true, and one at 1100 ms returns false and becomes the new base. An
        // interval of 0 or less is not treated as fast.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 获取当前应用的版本号
     *
     * @return
     */
    public static int getVersionCode() {
        // Reads the app's own package info and returns 0 if the package lookup fails.
        PackageManager packageManager = GlobalBaseApp.getInstance().getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(GlobalBaseApp.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前应用的版本名
     *
     * @return
     */
    public static String getVersionName() {
        // Returns "" if the package lookup fails.
        PackageManager packageManager = GlobalBaseApp.getInstance().getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(GlobalBaseApp.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取行情真实价格
     *
     * @return
     */
    public static float getChartRealPrice(float price, double unitConversionNumerator, double unitConversionDenominator) {

        // The price is converted only when the denominator isn't 1 and the numerator isn't 0; the
        // numerator serves only as this switch. The integer part, truncated toward zero, is
        // multiplied by the denominator and the fractional part is added back unchanged. Example:
        // 3.25 with denominator 32 gives 3 × 32 + 0.25 = 96.25, and -3.25 gives -96.25.
        float fRetRatio = price;

        if (unitConversionDenominator != 1.0 && unitConversionNumerator != 0.0) {
            // 先变成字符串再创建对象，否则精度会丢失
            BigDecimal bigDecimal = new BigDecimal(Float.toString(price));
            BigDecimal bigDecimalLong = new BigDecimal(Integer.toString((int) price));
            BigDecimal bigDecimalDouble = new BigDecimal(
                    Double.toString(unitConversionDenominator));
            fRetRatio = bigDecimalLong.multiply(bigDecimalDouble)
                    .add(bigDecimal.subtract(bigDecimalLong)).floatValue();
        }

        return fRetRatio;
    }

    public static float getChartDisplayPrice(float price, double unitConversionNumerator, double unitConversionDenominator) {
        if (unitConversionDenominator != 1.0 && unitConversionNumerator != 0.0) {
            // Uses the same conversion test as getChartRealPrice and hands the arithmetic to
            // ArithDecimal; otherwise the price is returned unchanged.
            return ArithDecimal.adddivandremainder(price, unitConversionDenominator);

        }
        return price;

    }

    public static double getChartDisplayDoublePrice(double price, double unitConversionNumerator, double unitConversionDenominator) {
        if (unitConversionDenominator != 1.0 && unitConversionNumerator != 0.0) {
            // Double-precision twin of getChartDisplayPrice, gated by the same test.
            return ArithDecimal.adddivandremainder(price, unitConversionDenominator);

        }
        return price;

    }

    public static String doubleFormat(int minFractionDigits, int maxFractionDigits, double number) {
        // The default-locale NumberFormat sets the decimal separator by device locale, and
        // grouping is off, so 12345.6 never gets thousands separators. Rounding is the library
        // default, half-even. Example: min 2 and max 4 turn 1.5 into "1.50" and 1.234567 into
        // "1.2346".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);//保留maxFractionDigits位小数
        nf.setMinimumFractionDigits(minFractionDigits);
        nf.setGroupingUsed(false);
        return nf.format(number);

    }

    /**
     * Same as doubleFormat, but when the unit-conversion test passes the digits are truncated
     * instead of rounded. Example: with max 2, 1.239 gives "1.23" under conversion and "1.24"
     * otherwise.
     */
    public static String doubleFormatRoundDown(int minFractionDigits, int maxFractionDigits, double number, double unitConversionNumerator, double unitConversionDenominator) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);
        nf.setMinimumFractionDigits(minFractionDigits);
        nf.setGroupingUsed(false);
        if (unitConversionDenominator != 1.0 && unitConversionNumerator != 0.0) {
            nf.setRoundingMode(RoundingMode.DOWN);//向下取整
        }
        return nf.format(number);
    }

    //利用正则表达式判断字符串是否是数字
    public static boolean isNumeric(String str) {
        // matches() requires the whole string to be digits, so "1.5" and "-1" are false and the
        // empty string is true. str must not be null.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        if(activity == null)
        {
            return;
        }
        Window window=activity.getWindow();
        if(window == null)
        {
            return;
        }
        // The modified params apply only after setAttributes. Exactly 1 clears FLAG_DIM_BEHIND;
        // any other alpha sets it, so the content behind the window is dimmed as well.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    public static void backgroundAlpha(View view, float bgAlpha) {
        // If getActivity yields null, the Activity overload returns without doing anything.
        backgroundAlpha(getActivity(view), bgAlpha);
    }

    public static Activity getActivity(View view){
        Activity activity=null;
        // For a DecorContext, the private mPhoneWindow field is read by reflection and its
        // getContext result is taken as the Activity; any failure is logged and null is returned.
        // In every other case the view's context must itself be an Activity for the cast to
        // succeed.
        if(view.getContext().getClass().getName().contains("com.android.internal.policy.DecorContext")){  //通过 DecorContext 的 mPhoneWindow 取回 Activity
            try {
                Field field = view.getContext().getClass().getDeclaredField("mPhoneWindow");
                field.setAccessible(true);
                Object obj = field.get(view.getContext());
                Method method = obj.getClass().getMethod("getContext");
                activity = (Activity) method.invoke(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            activity = (Activity)view.getContext();
        }
        LogUtils.i("CommonUtils...getActivity...",activity);
        return activity;
    }


    /**
     * 平台是否在后台运行
     *
     * @return
     */
    public static boolean isApplicationToBackground() {
        return Global.gIsInBackGround;
    }

    /**
     * Returns true only when it has just closed a showing popup, so callers can skip reopening it.
     * Null gives false.
     */
    public static boolean checkPopIsShow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 获取CTP合约代码，郑州交易所合约去掉年份的十位
     *
     * @param
     * @return
     */
    public static String getCTPContractCode(String exchangeName, String code) {

        //期货合约最后截取
        String[] codes = code.split("\\-");
        // Keeps only the text after the last '-', so "X-AB1234" becomes "AB1234"; a code without
        // '-' is kept whole.
        if (codes.length > 1) {
            int codeCount = codes.length - 1;
            code = codes[codeCount];

        }
        //郑州
        if ("CZCE".equals(exchangeName) && code.length() > 4) {
            //去掉右数后四位
            String substring = code.substring(0, code.length() - 4);
            //拼接右数后三位，即去掉右数第四位
            code = substring + code.substring(code.length() - 3);
        }
        // For CZCE codes longer than four characters, the fourth character from the right is
        // dropped: "AB1234" becomes "AB234". A code of four characters or fewer is returned
        // unchanged.
        return code;
    }

    public static long byteToLong(byte[] b){
        // Assembles bytes 14 to 21 as a little-endian value: b[14] is the lowest byte and b[21]
        // the highest. The & 0xff stops sign extension, so a byte of -1 adds 0xFF and not a run of
        // ones. The array needs at least 22 elements.
        char d0 = (char) (b[14] & 0xff);
        char d1 = (char) (b[15] & 0xff);
        char d2 = (char) (b[16] & 0xff);
        char d3 = (char) (b[17] & 0xff);
        char d4 = (char) (b[18] & 0xff);
        char d5 = (char) (b[19] & 0xff);
        char d6 = (char) (b[20] & 0xff);
        char d7 = (char) (b[21] & 0xff);
        return ((long)d7<<56)|((long)d6<<48)|((long)d5<<40)|
                ((long)d4<<32)|((long)d3<<24)|((long)d2<<16)|
                ((long)d1<<8)|(long)d0;
    }

    /**
     * 判断通知提示是否打开
     *
     * @return
     */
    public static boolean isNotificationEnabled() {
        boolean isOpened = false;
        try {
            // Any exception from the check is treated as notifications being off.
            isOpened = NotificationManagerCompat.from(GlobalBaseApp.getInstance())
                    .areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    public static void gotoSet(Context context) {
        Intent localIntent = new Intent();
        // Both branches use the same action. API 26 and up pass the package under the standard
        // extra, and older versions pass the "app_package" and "app_uid" extras.
        // FLAG_ACTIVITY_NEW_TASK lets the call work when the context isn't an Activity.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }


    public static void dealNewStock(String datas) {
        // The first line is skipped, and with fewer than two lines the global list is left
        // untouched. Otherwise the list is cleared, and each later line with exactly three comma
        // fields adds a contract: the name is field 0, the number is field 1 minus its first 4
        // characters, and the strike is field 2 minus its first 3. The second field needs at least
        // 4 characters and the third at least 3.
        datas = datas.replace("。", "").replace(" ", "");

        String[] contents = datas.split("\n");
        if (contents.length <= 1) {
            return;
        }
        Global.newStockWarnList.clear();
        ContractInfo contractInfo;
        for (int i = 1; i < contents.length; i++) {
            String[] childs = contents[i].split(",");
            if (childs.length == 3) {
                contractInfo = new ContractInfo(0);
                contractInfo.setContractName(childs[0]);
                contractInfo.setContractNo(childs[1].substring(4));
                contractInfo.setStrickPrice(childs[2].substring(3));
                Global.newStockWarnList.add(contractInfo);

                LogUtils.i("dealNewStock...onMessageReceived...");

            }

        }
    }

    public static String getReconnectIPByTypeAndCount(String theConnectType,int connectCount) {

        String theIP = "";
        // The map key is the type joined directly to the count, so type "T" with count 2 looks up
        // "T2". The result is the trimmed "host:port", or "" when there is no entry.
        ServerListEntity serverListEntity = Global.serverListMap.get(theConnectType + connectCount);
        if (serverListEntity != null) {
            theIP = serverListEntity.host.trim() + ":" + serverListEntity.port.trim();
            return theIP;
        }
        return theIP;
    }

    /**
     * 秒换算
     *
     * @param sTime
     * @return
     */
    public static String second2Time(String sTime){
        // 3725 seconds gives hour 1, minute 2 and second 5, each zero-padded to two digits with
        // its unit marker after it. The hour part is left out when zero, so 125 gives only minutes
        // and seconds. Text that isn't an integer returns "".
        String time="";
        try {
            int sec=Integer.parseInt(sTime);
            int hour=sec/3600;
            int minute=sec%3600/60;
            int second=sec%60;
            if(hour>0){
                time=(hour<10?"0"+hour:hour)+"时";
            }
            time+=(minute<10?"0"+minute:minute)+"分";
            time+=(second<10?"0"+second:second)+"秒";
        }catch (Exception e){
            return time;
        }
        return time;
    }

    public static void initMessageIsReadList(){
        // Saved JSON replaces the in-memory list only when present, so with no saved data
        // Global.gMessageIsReadList must already be non-null. Read rows from the database are
        // merged as msgID concatenated with tradeType, skipping duplicates, and the list is
        // written back only when the database returned rows.
        String json = SharePrefUtil.get(GlobalBaseApp.getInstance(), "message_is_read_info");
        if(!isEmpty(json)) {
            Gson gson = new Gson();
            Type userListType = new TypeToken<List<String>>() {
            }.getType();
            Global.gMessageIsReadList = gson.fromJson(json, userListType);
        }
        List<NotificationBean> dbList = AccessDbManager.create(NotificationDao.class).getIsReadList();
        if(dbList!=null && !dbList.isEmpty()){
            for (NotificationBean notificationBean:dbList) {
                if(!Global.gMessageIsReadList.contains(notificationBean.getMsgID()+notificationBean.getTradeType())){
                    Global.gMessageIsReadList.add(notificationBean.getMsgID()+notificationBean.getTradeType());
                }
            }
            SharePrefUtil.put(GlobalBaseApp.getInstance(), "message_is_read_info",
                    new Gson().toJson(Global.gMessageIsReadList));
        }
    }

    public static void saveMessageIsRead(NotificationBean notificationBean){
        // An empty list is refilled from preferences first, so the put below doesn't overwrite
        // entries saved earlier but not yet loaded. The key is msgID concatenated with tradeType,
        // added only if absent, and the list is saved on every call.
        if (Global.gMessageIsReadList ==null){
            Global.gMessageIsReadList = new ArrayList<>();
        }
        if(Global.gMessageIsReadList.isEmpty()){
            String json = SharePrefUtil.get(GlobalBaseApp.getInstance(), "message_is_read_info");
            if(!isEmpty(json)) {
                Gson gson = new Gson();
                Type userListType = new TypeToken<List<String>>() {
                }.getType();
                Global.gMessageIsReadList = gson.fromJson(json, userListType);
            }
        }
        if(!Global.gMessageIsReadList.contains(notificationBean.getMsgID()+notificationBean.getTradeType())){
            Global.gMessageIsReadList.add(notificationBean.getMsgID()+notificationBean.getTradeType());
        }
        SharePrefUtil.put(GlobalBaseApp.getInstance(), "message_is_read_info",
                new Gson().toJson(Global.gMessageIsReadList));
    }

}
