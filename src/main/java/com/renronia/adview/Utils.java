/*
 * Static string helpers that hex-encode bytes, compute a string's MD5 digest as lowercase hex, and
 * pull out the text between the first occurrence of a prefix and the next occurrence of a postfix,
 * with a case-insensitive variant.
 */
package com.renronia.adview;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static String byteArrayToHexString(byte[] b) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < b.length; ++i) {
        // Masking with 0xFF maps a negative byte to 0–255, and values below 16 get a leading zero
        // so each byte gives exactly two digits, for example 10 becomes "0a" and -1 becomes "ff".
        int x = b[i] & 0xFF;
        if (x < 16) {
          sb.append("0");
        }
        sb.append(Integer.toHexString(x));
      }
      return sb.toString();
    }
    
    public static String md5(String arg) {
      String result = null;
      try {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(arg.getBytes());
        byte[] digest = md5.digest();
        result = Utils.byteArrayToHexString(digest);
      } catch (NoSuchAlgorithmException e) {
        // Callers receive null when the runtime offers no MD5 implementation.
        result = null;
      }
      return result;
    }
    
    public static String scrape(String source, String prefix, String postfix) {
      int start = source.indexOf(prefix);
      if (start < 0) return "";
      // The search for the postfix starts after the prefix, so for source "a[b]c", prefix "[" and
      // postfix "]" start is 1, end is 3 and the result is "b".
      int end = source.indexOf(postfix, start + prefix.length());
      if (end < 0) return "";
      return source.substring(start + prefix.length(), end);
     }
    
    public static String scrapeIgnoreCase(String source, String prefix, String postfix) {
      String temp = source.toLowerCase();
      prefix = prefix.toLowerCase();
      postfix = postfix.toLowerCase();
      int start = temp.indexOf(prefix);
      if (start < 0) return "";
      int end = temp.indexOf(postfix, start + prefix.length());
      if (end < 0) return "";
      // Indices found in the lowercased copy are applied to the original, so the returned text
      // keeps its original case.
      return source.substring(start + prefix.length(), end);
     }


    
}
