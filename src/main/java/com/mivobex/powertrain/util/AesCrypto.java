/*
 * Encrypts and decrypts strings with AES, using a key built from the raw bytes of a secret string.
 * Ciphertext travels as a hex string, produced and parsed by HexUtils, so decrypt reverses encrypt
 * when both use the same AesKey.
 */
package com.mivobex.powertrain.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类
 */
public class AesCrypto {

    public static class AesCipher {
        public static AesKey createKey(String rawKey) {
            return new AesKey(rawKey);
        }
        
        public static String encrypt(String clear, AesKey key) throws Exception {
            // A new Cipher is built on every call, so the static methods share no cipher state
            // between threads.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key.getKey());
            byte[] encrypted = cipher.doFinal(clear.getBytes());
            return HexUtils.toHexString(encrypted);
        }
        
        public static String decrypt(String encrypted, AesKey key) throws Exception {
            // The input must be the hex text that encrypt returns; the hex digits are turned back
            // into ciphertext bytes before decryption.
            byte[] enc = HexUtils.fromHexString(encrypted.toCharArray());
            
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key.getKey());
            byte[] clear = cipher.doFinal(enc);
            return new String(clear);
        }
        
        public static class AesKey {
            private Key key;
            private String secret;
            
            AesKey(String secret) {
                // SecretKeySpec takes the string's bytes as they are, so Cipher.init throws
                // InvalidKeyException unless there are 16, 24 or 32 of them.
                key = new SecretKeySpec(secret.getBytes(), "AES");
                this.secret = secret;
            }
            
            private Key getKey() {
                return key;
            }
        }
    }
}
