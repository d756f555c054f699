/*
 * Turns an authentication code string into raw bytes. A 24- or 25-character code is Base64-decoded
 * directly. A 128-digit hex code is first decrypted with an RSA private key, and the plaintext is
 * then Base64-decoded. The key is assembled from the KEY constants, parsed as PKCS#8 once, and
 * cached in a static field for later calls.
 */
package com.garvatec.ble;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class UeAuthCode {
    /**
     * These constants are read only by getDefaultPrivateKey, which decodes each one and cuts fixed
     * substrings from it. Changing any constant or offset changes the assembled key text.
     */
    private static final String KEY1 = "TUlJQlZRSUJBREFOQmdrcWg0cmZp";
    private static final String KEY2 = "dHFraUc5dzBCQVFFRkFBU0NBVDh3Z2dFN0FnRUFBa0VBeWRpeENVdzhYV3ltR2VWdDV3aQ==";
    private static final String KEY3 = "Znl1Qk5LODVjcW1DcktOZHVnUG8wRFV2d2kwT1VHV20zSEtwbHQ=";
    private static final String KEY4 = "S1QrYTdpZkxIMmR5VDRmSHFxcW5EYXpqcXJjd05yU2srdm8wb2Qw";
    private static final String KEY5 = "eHdjdTMzL3l3SURBUUFCQWtCTEd5";
    private static final String KEY6 = "aDA3enNmQUVpbUppcDB1djJ5Kzc3aENkV2xDTi9kVVgwaXFkTkNxNVc3Y2J1RXIwZA==";
    private static final String KEY7 = "WUN5RDNwRkd4c1dUNThRR2pIRzB3OGl1c1czRFJqdDFkSFppWVYrUkFpRUEvOGNSSHh1Rm4yMURnYXI4Y0ZuakZvYzE5MjAx";
    private static final String KEY8 = "WmtqSHFlY0lHL1M5bWFVeWhUOU02cHkwQ0lRREtCWjdHdW93Yk45ZHcya0o4NGVXakwzVEpqZFJncVM4blNPS1RFb3FBS21k";
    private static final String KEY9 = "MXdJaEFNTnl1enVla2xaQzZsbkhoVkFLbzRKYmd5T3ovSGREUGdsWTAxdGVBcUlrQkdiMWhWQWlCaG9ZV3lGTVZSQWhPag==";
    private static final String KEY10 = "ZGtVbi9sYlRjdWxKK2RZU0ZrajJ2aHBHNDhlVHRPNUQwUUloQUphbCtkMjNBN2RKZklwZVQ4ellHMVNtQ3NjUEV3ZDZlcmRWSg==";
    private static final String KEY11 = "ZFlTRmtqMmp2ZUVpdkdEMFFJaEFKYWxHMTBSU1J6bnhRZHJkMjNBN2RKZkZpbG5KaFZoZmlDc2NQRXdkNg==";
    /**
     * Holds the parsed key. It is null until the first successful getPrivateKey call.
     */
    private static RSAPrivateKey privateKey;

    /**
     * Uses double-checked lazy initialization. The outer check skips locking once the key is set,
     * and the inner check stops two threads from both loading it. If loading throws, the field
     * stays null and the next call tries again.
     */
    private static RSAPrivateKey getPrivateKey() throws Exception {
        if (privateKey == null) {
            synchronized (UeAuthCode.class) {
                if (privateKey == null) {
                    privateKey = loadPrivateKey(getDefaultPrivateKey());
                }
            }
        }
        return privateKey;
    }

    /**
     * 由各段编码常量截取拼接出默认私钥
     */
    private static String getDefaultPrivateKey() {
        // Each substring uses fixed offsets into a decoded piece. A piece shorter than its end
        // index makes substring throw StringIndexOutOfBoundsException, which getAuthCode catches
        // and reports as IllegalAuthCodeError.
        String key1 = new String(Base64.decode(KEY1, Base64.DEFAULT)).substring(0, 17);
        String key2 = new String(Base64.decode(KEY2, Base64.DEFAULT)).substring(2, 49);
        String key3Temp = new String(Base64.decode(KEY3, Base64.DEFAULT));
        String key3 = key3Temp.substring(3, 19) + key3Temp.substring(21, 35);
        String key4 = new String(Base64.decode(KEY4, Base64.DEFAULT)).substring(0, 34);
        String key5 = new String(Base64.decode(KEY5, Base64.DEFAULT)).substring(3, 21);
        String key6Temp = new String(Base64.decode(KEY6, Base64.DEFAULT));
        String key6 = key6Temp.substring(0, 23) + key6Temp.substring(26, 49);
        String key7Temp = new String(Base64.decode(KEY7, Base64.DEFAULT));
        String key7 = key7Temp.substring(0, 22) + key7Temp.substring(26, 51) + key7Temp.substring(55, 72);
        String key8Temp = new String(Base64.decode(KEY8, Base64.DEFAULT));
        String key8 = key8Temp.substring(0, 1) + key8Temp.substring(6, 46) + key8Temp.substring(49, 72);
        String key9Temp = new String(Base64.decode(KEY9, Base64.DEFAULT));
        String key9 = key9Temp.substring(0, 11) + key9Temp.substring(14, 46) + key9Temp.substring(49, 70);
        String key10 = new String(Base64.decode(KEY10, Base64.DEFAULT)).substring(4, 68);
        String key11 = new String(Base64.decode(KEY11, Base64.DEFAULT)).substring(23, 35);
        // Joins the pieces in this fixed order, with \r between groups, into the single Base64
        // text that loadPrivateKey decodes.
        String privateKey = key1 + key2 + "\r" + key3 + key4 + "\r" + key5 + key6 + "\r" + key7 + "\r" + key8 + "\r" + key9 + "\r" + key10 + "\r" + key11;
        return privateKey;
    }

    /**
     * 24或25位为Base64鉴权码，128位十六进制为RSA加密的鉴权码
     */
    public static byte[] getAuthCode(String authCode) throws IllegalAuthCodeError {
        byte[] authCodeBytes = null;
        // Length alone selects this path and the content is not checked here. A non-Base64
        // character makes Base64.decode throw IllegalArgumentException, which is not turned into
        // IllegalAuthCodeError. A null code throws NullPointerException at length().
        if (authCode.length() == 24 || authCode.length() == 25) {
            authCodeBytes = Base64.decode(authCode, Base64.DEFAULT);
        } else if (authCode.matches("^[0-9a-fA-F]{128}$")) {
            try {
                byte[] authCodeEncryptBytes = HexString.hexToBytes(authCode);
                byte[] authCodeDecryptBytes = decrypt(getPrivateKey(), authCodeEncryptBytes);
                // The decrypted bytes are read as a string and Base64-decoded, so the plaintext
                // must itself be Base64 text.
                authCodeBytes = Base64.decode(new String(authCodeDecryptBytes), Base64.DEFAULT);
            } catch (Exception e) {
                // Every failure collapses into the same IllegalAuthCodeError message. The actual
                // cause is visible only in the printed stack trace.
                e.printStackTrace();
                throw new IllegalAuthCodeError("非法的鉴权码");
            }
        } else {
            throw new IllegalAuthCodeError("非法的鉴权码");
        }

        return authCodeBytes;
    }


    /**
     * 加载私钥
     *
     * @param privateKeyStr 私钥字符串
     * @return 私钥
     * @throws Exception 加载私钥异常
     */
    private static RSAPrivateKey loadPrivateKey(String privateKeyStr) throws Exception {
        try {
            // Decoding the assembled text gives the PKCS#8 bytes. Each listed failure is rethrown
            // as a plain Exception with its own message and without the original cause. A null key
            // string leads to the NullPointerException branch.
            byte[] buffer = Base64.decode(privateKeyStr, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    /**
     * 解密
     *
     * @param privateKey 私钥
     * @param cipherData 密文数据
     * @return 明文
     * @throws Exception 解密过程中的异常信息
     */
    private static byte[] decrypt(RSAPrivateKey privateKey, byte[] cipherData) throws Exception {
        if (privateKey == null) {
            throw new Exception("解密私钥为空, 请设置");
        }
        byte[] output = null;
        try {
            // A new BouncyCastle provider is created on each call and passed directly, so it does
            // not need to be registered with Security.
            Cipher cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            output = cipher.doFinal(cipherData);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此解密算法");
        } catch (NoSuchPaddingException e) {
            // Unlike the other branches, this one only prints, so decrypt returns null. In
            // getAuthCode that null makes new String throw, which is then reported as
            // IllegalAuthCodeError.
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            throw new Exception("解密私钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new Exception("密文长度非法");
        } catch (BadPaddingException e) {
            throw new Exception("密文数据已损坏");
        }
        return output;
    }

}
