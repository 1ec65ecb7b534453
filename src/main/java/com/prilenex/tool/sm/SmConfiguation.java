/*
 * Picks the StringEncryptor that jasypt uses, based on prilenex.tool.algorithm-type. Each bean
 * method reads key material from the bound SmEncryptorProperties. It passes that material to
 * SMUtil to build an SM4 or SM2 primitive, then wraps the primitive in the matching
 * StringEncryptor. The class is ordered to load before jasypt's
 * EncryptablePropertyResolverConfiguration, so this encryptor bean is defined before that resolver
 * configuration is processed.
 */
package com.prilenex.tool.sm;

import com.prilenex.tool.sm.sm2.Sm2StringEncryptor;
import com.prilenex.tool.sm.sm4.Sm4StringEncryptor;
import com.prilenex.tool.sm.util.SMUtil;
import com.ulisesbocchio.jasyptspringboot.configuration.EncryptablePropertyResolverConfiguration;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jasypt.encryption.StringEncryptor;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 用于算法的选型和解析。
 *
 */
@Configuration
@AutoConfigureBefore(EncryptablePropertyResolverConfiguration.class)
@EnableConfigurationProperties(SmEncryptorProperties.class)
@Slf4j
@RequiredArgsConstructor
public class SmConfiguation {

    /**
     * Injected through the Lombok-generated constructor; it carries the values bound from the
     * prilenex.tool keys.
     */
    private final SmEncryptorProperties smEncryptorProperties;

    /**
     * Both beans use jasypt's default encryptor bean name. prilenex.tool.algorithm-type selects SM4
     * or SM2, and with any other value or none, neither bean is created here.
     */
    @Bean(name = "jasyptStringEncryptor")
    @ConditionalOnProperty(prefix = "prilenex.tool", value = "algorithm-type", havingValue = "SM4")
    public StringEncryptor sm4StringEncryptor() {

        // AlgorithmSm4Conf has no defaults for the iv or the secret key, so if they are not
        // configured, both reach SMUtil.buildSm4 as null.
        String sm4Iv = smEncryptorProperties.getAlgorithmSm4Conf().getSm4Iv();
        String sm4SecretKey = smEncryptorProperties.getAlgorithmSm4Conf().getSm4SecretKey();

        log.info("sm4String >>> 1111 Arg iv is :{}  ", sm4Iv);

        Sm4StringEncryptor sm4StringEncryptor = new Sm4StringEncryptor();
        // The SM4 primitive is set through a setter after construction, before the encryptor is
        // returned.
        sm4StringEncryptor.setSm4(SMUtil.buildSm4(sm4Iv, sm4SecretKey));

        return sm4StringEncryptor;
    }

    @Bean(name = "jasyptStringEncryptor")
    @ConditionalOnProperty(prefix = "prilenex.tool", value = "algorithm-type", havingValue = "SM2")
    public StringEncryptor sm2StringEncryptor() {

        // These SM2 keys fall back to the literal default strings in AlgorithmSm2Conf when they
        // are not configured.
        String privateKey = smEncryptorProperties.getAlgorithmSm2Conf().getSm2PrivateKey();
        String publicKey = smEncryptorProperties.getAlgorithmSm2Conf().getSm2PublicKey();

        log.info("sm2String >>> publicKey : {}  ",publicKey);

        Sm2StringEncryptor sm2StringEncryptor = new Sm2StringEncryptor();
        // buildSm2 takes the private key first and the public key second.
        sm2StringEncryptor.setSm2(SMUtil.buildSm2(privateKey,publicKey));

        return sm2StringEncryptor;
    }
}
