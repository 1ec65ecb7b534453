/*
 * Adapts a hutool SM2 instance to jasypt's StringEncryptor: encrypt produces hex ciphertext under
 * the public key, and decrypt reverses it with the private key. setSm2 must run before either
 * method, because the sm2 field starts null and any call would otherwise throw
 * NullPointerException.
 */
package com.prilenex.tool.sm.sm2;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.SM2;

import org.jasypt.encryption.StringEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe sm2加密实现
 */
public class Sm2StringEncryptor implements StringEncryptor {

    private static final Logger log = LoggerFactory.getLogger(Sm2StringEncryptor.class);
    private SM2 sm2;

    @Override
    public String encrypt(String s) {
        log.debug("sm2 encrypt begin");
        String encryptStr = sm2.encryptHex(s, KeyType.PublicKey);
        log.debug("sm2 encrypt over :{}", encryptStr);
        return encryptStr;
    }

    @Override
    public String decrypt(String s) {
        log.debug("SM2 decrypt begin :{}", s);
        String decryptStr = sm2.decryptStr(s, KeyType.PrivateKey);
        log.debug("SM2 decrypt over");
        return decryptStr;
    }

    public void setSm2(SM2 sm2) {
        this.sm2 = sm2;
    }
}
