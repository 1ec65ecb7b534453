/*
 * Builds hutool SM2 and SM4 ciphers from string keys and offers one-shot encrypt and decrypt
 * helpers that rebuild the cipher on every call. It also generates fresh keys and prints them as
 * hex to standard output. The SM4 key and iv printed by sm4KeyPairPrint are 32 hex characters,
 * exactly the length that buildSm4 decodes as hex, so printed values can be passed straight back
 * in.
 */
package com.prilenex.tool.sm.util;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.KeyUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;
import cn.hutool.crypto.symmetric.SM4;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class SMUtil {

    private static final Logger log = LoggerFactory.getLogger(SMUtil.class);

    /**
     * 构建国密的SM4对称加密工具
     *
     * @param sm4Iv        国密4 向量
     * @param sm4SecretKey 国密4 密钥
     */
    public static SM4 buildSm4(String sm4Iv, String sm4SecretKey) {
        // A null for either fails here with IllegalArgumentException.
        Assert.notNull(sm4Iv, "sm4Iv NOT NULL");
        Assert.notNull(sm4SecretKey, "secretKey NOT NULL");
        log.debug("build sm4 >>> iv is {} ", sm4Iv);
        // SM4 uses a 16-byte key and block. A 32-character string is the hex that sm4KeyPairPrint
        // prints; any other must encode to exactly 16 bytes in the platform default charset.
        byte[] iv = sm4Iv.length() == 32 ? HexUtil.decodeHex(sm4Iv) : sm4Iv.getBytes();
        // For example, "0123456789abcdef0123456789abcdef" decodes to 16 bytes, while the
        // 16-character "1234567890abcdef" is used as its raw bytes; a 20-character value yields 20
        // bytes, which is not an SM4 key size.
        byte[] key = sm4SecretKey.length() == 32 ? HexUtil.decodeHex(sm4SecretKey) : sm4SecretKey.getBytes();
        // CBC with PKCS5 padding always pads to whole 16-byte blocks: a 5-byte input gives 16
        // bytes (32 hex characters), and a 16-byte input gives 32 bytes because a full padding
        // block is added.
        return new SM4(Mode.CBC, Padding.PKCS5Padding, key, iv);
    }

    /**
     * 构建 国密 SM2 非对称加密工具
     */
    public static SM2 buildSm2(String privateKey, String publicKey) {
        Assert.notNull(privateKey, "privateKey NOT NULL");
        Assert.notNull(publicKey, "publicKey NOT NULL");
        log.debug("build SM2 >>> publicKey is:{} ", publicKey);
        // The asserts require both keys, even though encryption uses only the public key and
        // decryption only the private one.
        return SmUtil.sm2(privateKey, publicKey);
    }


    /**
     * 国密SM2 生成 密钥，公钥对
     */
    public static void sm2KeyPairPrint() {
        // 生成密钥，公钥对
        SM2 sm2 = SmUtil.sm2();
        // 获取原始字节码
        byte[] privateKey = sm2.getD();
        // Passing false requests the uncompressed point, 0x04 followed by the 32-byte x and y, so
        // the printed public key is 65 bytes, or 130 hex characters.
        byte[] publicKey = sm2.getQ(false);
        // 转换成字符串
        String privateKeyStr = HexUtil.encodeHexStr(privateKey);
        String publicKeyStr = HexUtil.encodeHexStr(publicKey);
        System.out.println("======= privateKey ========");
        System.out.println("SM2-privateKey is :" + privateKeyStr);
        System.out.println("======= privateKey ========");
        System.out.println("   ");
        System.out.println("   ");
        System.out.println("======= publicKey ========");
        System.out.println("SM2-publicKey is :" + publicKeyStr);
        System.out.println("======= publicKey ========");
    }

    /**
     * 国密SM4 生成 鍵值 key ，iv
     */
    public static void sm4KeyPairPrint() {
        // 初始化向量code
        byte[] iv = KeyUtil.generateKey("SM4", 128).getEncoded();
        // The iv comes from the same 128-bit key generator, giving 16 random bytes.
        String ivStr = HexUtil.encodeHexStr(iv);
        System.out.println("======= ivStr ========");
        System.out.println("SM4-iv is :" + ivStr);
        System.out.println("======= ivStr ========");
        System.out.println("   ");
        System.out.println("   ");
        //sm4 key
        byte[] key = KeyUtil.generateKey("SM4", 128).getEncoded();
        // 转换成字符串
        String keyStr = HexUtil.encodeHexStr(key);
        System.out.println("======= key ========");
        System.out.println("SM4-key is :" + keyStr);
        System.out.println("======= key =========");
    }


    public static String sm2Encrypt(String privateKey, String publicKey, String context) {
        SM2 sm2 = buildSm2(privateKey, publicKey);
        String encryptStr = sm2.encryptHex(context, KeyType.PublicKey);
        log.info("sm2Encrypt >>> change :{} ", encryptStr);
        return encryptStr;

    }

    /**
     * The log records the incoming ciphertext rather than the decrypted result.
     */
    public static String sm2Decrypt(String privateKey, String publicKey, String context) {
        SM2 sm2 = buildSm2(privateKey, publicKey);
        String decryptStr = sm2.decryptStr(context, KeyType.PrivateKey);
        log.info("sm2Decrypt >>> origin : {} ", context);
        return decryptStr;
    }


    public static String sm4Encrypt(String sm4Iv, String sm4SecretKey, String context) {
        SM4 sm4 = buildSm4(sm4Iv, sm4SecretKey);
        String encryptHex = sm4.encryptHex(context);
        log.info("sm2Encrypt >>> change :{} ", encryptHex);
        return encryptHex;
    }


    /**
     * Takes the hex produced by sm4Encrypt and needs the same iv and key that produced it.
     */
    public static String sm4Decrypt(String sm4Iv, String sm4SecretKey, String context) {
        SM4 sm4 = buildSm4(sm4Iv, sm4SecretKey);
        String decryptStr = sm4.decryptStr(context);
        log.info("sm4Decrypt >>> origin : {} ", context);
        return decryptStr;
    }
}
