/*
 * Adapts a hutool SM4 cipher, such as one from SMUtil.buildSm4, to jasypt's StringEncryptor, so
 * one key and iv serve both hex encryption and decryption. setSm4 must be called first; until then
 * sm4 is null and both methods throw NullPointerException.
 */
package com.prilenex.tool.sm.sm4;

import cn.hutool.crypto.symmetric.SM4;

import org.jasypt.encryption.StringEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe sm4字符串加密的实现
 */
public class Sm4StringEncryptor implements StringEncryptor {
    private static final Logger log = LoggerFactory.getLogger(Sm4StringEncryptor.class);
    private SM4 sm4;

    @Override
    public String encrypt(String s) {
        log.debug("SM4 encrypt begin");
        String encryptStr = sm4.encryptHex(s);
        log.debug("SM4 encrypt over :{}", encryptStr);
        return encryptStr;
    }

    @Override
    public String decrypt(String s) {
        log.debug("SM4 decrypt begin :{}", s);
        String decryptStr = sm4.decryptStr(s);
        log.debug("SM4 decrypt over");
        return decryptStr;
    }

    public void setSm4(SM4 sm4) {
        this.sm4 = sm4;
    }
}
