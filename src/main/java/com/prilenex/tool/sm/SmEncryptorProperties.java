/*
 * Holds the settings bound from prilenex.tool that SmConfiguation reads to build its encryptor.
 * Both nested groups are created at field initialisation, so their getters return a non-null
 * object even when no nested keys are set.
 */
package com.prilenex.tool.sm;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

/**
 * Binds keys under prilenex.tool, e.g. prilenex.tool.algorithm-sm4-conf.sm4-iv maps to
 * algorithmSm4Conf.sm4Iv.
 */
@ConfigurationProperties(prefix = "prilenex.tool")
@Data
public class SmEncryptorProperties {

    /**
     * SmConfiguation does not read this field; bean selection checks the raw property through its
     * conditions.
     */
    private String algorithmType;

    @NestedConfigurationProperty
    private AlgorithmSm4Conf algorithmSm4Conf = new AlgorithmSm4Conf();

    @NestedConfigurationProperty
    private AlgorithmSm2Conf algorithmSm2Conf = new AlgorithmSm2Conf();

    @Data
    public static class AlgorithmSm2Conf {
        /**
         * SmConfiguation reads only the key fields, not the prefix or suffix.
         */
        private String sm2Prefix = "SM2(";
        private String sm2Suffix = ")";
        private String sm2PrivateKey = "sm2PrivateKey";
        private String sm2PublicKey = "sm2PublicKey";
    }

    @Data
    public static class AlgorithmSm4Conf {
        private String sm4Prefix = "SM4(";
        private String sm4Suffix = ")";
        private String sm4Iv;
        private String sm4SecretKey;
    }

}
