package com.dalverix.android.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.nio.ByteBuffer;

/**
 *  Utilities for converting data types
 */
public class DataCastUtil {
    /**
     * convert string to double ,if occur exception ,return 0.0
     * @param str
     * @return
     */
    public static double stringToDouble(String str){
        // Values that isEmpty rejects, such as "--", and anything unparsable give 0.0.
        if (CommonUtils.isEmpty(str)){
            return 0.0;
        }
        double result = 0.0;
        try {
            // A trailing '.' is removed before parsing, e.g. "12." parses as 12.0 and "." becomes
            // 0.0.
            if(str.endsWith(".")){
                str = str.substring(0, str.length() -1);
            }

            result = Double.parseDouble(str);
        } catch (Exception e) {

        }
        return result;
    }
    /**
     * convert string to float ,if occur exception ,return 0.0
     * @param str
     * @return
     */
    public static float stringToFloat(String str){
        if (CommonUtils.isEmpty(str)){
            return 0;
        }
        float result = 0;
        try {
            result = Float.parseFloat(str);
        } catch (Exception e) {

        }
        return result;
    }
    /**
     * convert string to int ,if occur exception ,return 0
     * @param str
     * @return
     */
    public static int stringToInt(String str){
        if (CommonUtils.isEmpty(str)){
            return 0;
        }
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * convert string to int ,if occur exception ,return 1
     * @param str
     * @return
     */
    public static int stringToIntValue1(String str){
        if (CommonUtils.isEmpty(str)){
            return 1;
        }
        int result = 1;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    public static String toSBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    public static Bitmap stringToBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap=null;
        try {
            byte[] bitmapArray;
            // Expects "prefix,base64data" and decodes the part after the first comma. Input
            // without a comma, or bad data, gives null.
            bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int byteArrayToInt(byte[] b) {
        // The first 4 bytes are read big-endian, ByteBuffer's default. Fewer than 4 bytes throws
        // IndexOutOfBoundsException.
        return ByteBuffer.wrap(b, 0, 4).getInt();
    }

    /**
     * 字符串相加
     *
     * @param a
     * @param b
     * @return
     */
    public static String stringToIntAdd(String a, String b) {
        String result = "";
        try {
            int sumA = Integer.parseInt(a.trim());
            int sumB = Integer.parseInt(b.trim());
            result = sumA + sumB + "";
        } catch (Exception e) {
        }


        return result;
    }
}
