/*
 * Computes a file's MD5 by streaming it in 8 KB chunks, so a large file is never loaded into
 * memory whole.
 */
package com.lanratra.ibraceletplus.rayinview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** MD5 of the file's bytes as 32 lower-case hex digits. */
    public static String getFileMD5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
        }
        // Signum 1 makes BigInteger read the 16 digest bytes as unsigned, and %032x restores
        // leading zeros that the number would drop.
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
