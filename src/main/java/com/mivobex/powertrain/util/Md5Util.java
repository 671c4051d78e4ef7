/*
 * Computes a file's MD5 as a lowercase hex string. It reads the file in 256-byte chunks and feeds
 * each chunk into one digest created on the first chunk. Any failure, such as a missing file,
 * prints the stack trace and yields null.
 */
package com.mivobex.powertrain.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static MessageDigest updateDigest(MessageDigest digest, byte[] value) throws NoSuchAlgorithmException {
        MessageDigest result = digest;
        // A null digest means no chunk has been seen yet. An empty file therefore leaves it null,
        // toHex then fails, and md5 returns null.
        if (result == null) result = MessageDigest.getInstance("MD5");
        result.update(value);
        return result;
    }

    private static String toHex(MessageDigest md) {
        StringBuilder sb = new StringBuilder();
        final byte[] digestValue = md.digest();
        for (byte byteValue : digestValue) {
            // Masking maps the signed byte to 0..255, and values under 16 get a leading zero. For
            // example, -1 becomes ff and 5 becomes 05, so the result is always 32 characters.
            int value = byteValue & 0xFF;
            if (value < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    public static String md5(String filename){
        MessageDigest result = null;
        InputStream input = null;
        ByteArrayOutputStream tempBuffer = null;

        try {
            input = new FileInputStream(filename);
            byte[] buffer = new byte[256];
            tempBuffer = new ByteArrayOutputStream();
            for(;;) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }
                tempBuffer.write(buffer, 0, read);
                tempBuffer.flush();
                // Each chunk is copied at its exact read length, so a short final read adds only
                // the bytes actually read.
                result = updateDigest(result, tempBuffer.toByteArray());
                tempBuffer.reset();
            }
            input.close();

            return toHex(result);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            if(tempBuffer != null) {
                try {
                    tempBuffer.close();
                }
                catch(Exception ignore) {}
            }
        }
    }
}
