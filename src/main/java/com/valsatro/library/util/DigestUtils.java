/*
 * Computes MD5 digests of a byte array or a file's contents and returns them as 32 lower-case hex
 * digits. The file version feeds the digest in 8 KB chunks, so the whole file never sits in
 * memory, and both methods return null instead of throwing.
 */
package com.valsatro.library.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class DigestUtils {

    public static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255 so %02x always gives two
                // digits: -1 becomes "ff", 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this null path should not occur in
            // practice.
            return null;
        }
    }

    /** The MD5 of a file's bytes as lower-case hex text, or null when it cannot be read. */
    public static String md5File(String path) {
        // Try-with-resources closes the stream on success and on failure alike.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file, or any read error, gives null rather than a partial
            // digest.
            return null;
        }
    }
}
