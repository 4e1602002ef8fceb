/*
 * Produces hex digest strings by chaining MD5 and SHA-1. md5AndSha1 hashes the key joined with
 * today's date using MD5, wraps that result in the domain on both sides and hashes it with SHA-1.
 * md5AndSha2 hashes with SHA-1 the MD5 of appId, timestamp and token joined by underscores. md5
 * renders all 16 bytes as 32 hex characters, while bytetoString drops the first of the 20 SHA-1
 * bytes, so both public methods return 38 hex characters.
 */
package org.welsalor.base.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EncryptUtil {
    /**
     * 采用 md5加密后 再 sha1加密
     *
     * @return hash
     */

    public static String md5AndSha1(String domain, String key) throws Exception {
        // The date uses the default time zone, so the same inputs give the same hash all day and a
        // different one after local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        String time = dateFormat.format(today);
        String md5AndSha1 = sha1(domain + md5(key + time) + domain);
        return md5AndSha1;

    }
    public static String md5AndSha2(String appId, String timeStamp, String token) throws Exception {
        String md5AndSha2 = sha1(md5(appId+"_"+timeStamp+"_"+token));
        return md5AndSha2;

    }
    /**
     * md5 byte[]转换 为string 无拼接符
     */

    private static String md5(String md5) throws Exception {
        String algorithm = "MD5";
        StringBuffer buf = new StringBuffer("");
        MessageDigest md = MessageDigest.getInstance(algorithm);
        // getBytes uses the platform default charset, so the hash of non-ASCII input depends on
        // that charset.
        md.update(md5.getBytes());
        byte[] b = md.digest();
        for (int i = 0; i < b.length; i++) {
            // Bytes are signed; adding 256 turns -1 into 255, and values below 16 get a leading
            // zero so each byte takes two characters.
            int a = b[i];
            if (a < 0) a += 256;
            if (a < 16) buf.append("0");
            buf.append(Integer.toHexString(a));
        }
        return buf.toString();
    }

    /**
     * sha1 加密 并调用 sha1 byte[]转换 方法
     */
    private static String sha1(String sha1) throws Exception {
        String algorithm = "SHA-1";
        byte[] b = MessageDigest.getInstance(algorithm).digest(sha1.getBytes());
        return bytetoString(b);
    }

    /**
     * sha1 为byte[]转换 为string（从第二个字节开始）
     */
    private static String bytetoString(byte[] digest) {
        String str = "";
        String tempStr = "";
        for (int i = 1; i < digest.length; i++) {
            // Masking with 0xff gives 0 to 255 before the hex conversion; a one-digit result such
            // as "a" is padded to "0a".
            tempStr = (Integer.toHexString(digest[i] & 0xff));
            if (tempStr.length() == 1) {
                str = str + "0" + tempStr;
            }
            else {
                str = str + tempStr;
            }
        }
        return str.toLowerCase();
    }


    /**
     * Prints the hash for fixed sample inputs; the output changes from day to day because the date
     * is part of the input.
     */
    public static void main(String[] args) {
        String test = "sampleuser";
        String domain = "service.example";
        try {
            System.out.println(md5AndSha1(domain, test));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
