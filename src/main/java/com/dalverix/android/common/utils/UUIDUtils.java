/*
 * Supplies device identifiers, the local IPv4 address and the app version name. getUniqueID keeps
 * one random UUID per process in a static field and saves it to a file under
 * Global.UNIQUEIDFILEPATH, so later runs read back the same value. getUniquePsuedoID instead
 * derives its value from Build fields on each call.
 */
package com.dalverix.android.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dalverix.android.common.base.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备标识、本机 IP、版本号
 */
public class UUIDUtils {

    /**
     * Cache for getUniqueID; once it is set, it is returned for the rest of the process.
     */
    private static String uniqueID;

    /**
     * 由硬件信息生成的伪唯一 ID（同一机型同一设备上不变）
     */
    public static String getUniquePsuedoID() {
        // Each Build string adds one digit, its length mod 10, so a 12-character BOARD adds "2".
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        // The two hash codes become the high and low 64 bits, so the same Build values always give
        // the same UUID string.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 随机生成并保存到 Global.UNIQUEIDFILEPATH 下的设备 ID，保存不了时只在本次运行内保持
     */
    public static synchronized String getUniqueID() {
        // Synchronized, so concurrent first calls share one read or generated ID.
        if (uniqueID != null) return uniqueID;
        File file = Global.UNIQUEIDFILEPATH == null ? null : new File(Global.UNIQUEIDFILEPATH, "uniqueId.txt");
        if (file != null && file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                // A blank line, or a read that throws, falls through to a new random ID, which is
                // then written over the file.
                if (line != null && line.trim().length() > 0) {
                    uniqueID = line.trim();
                    return uniqueID;
                }
            } catch (Exception e) {
                LogUtils.e("UUIDUtils", e.toString());
            }
        }
        uniqueID = UUID.randomUUID().toString();
        if (file != null) {
            try {
                // The directory is created if needed; a write failure is only logged, and the ID
                // still holds for this run.
                file.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write(uniqueID);
                }
            } catch (Exception e) {
                LogUtils.e("UUIDUtils", e.toString());
            }
        }
        return uniqueID;
    }

    /**
     * 本机 IPv4 地址（第一个非回环地址），没有时返回 "127.0.0.1"
     */
    public static String getHostIP() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are skipped.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("UUIDUtils", e.toString());
        }
        // Also the result when the interface enumeration throws.
        return "127.0.0.1";
    }

    /**
     * 本应用版本名
     */
    public static String getLocalVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty version name.
            return "";
        }
    }
}
