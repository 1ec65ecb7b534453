/*
 * Checks that the SM starter, loaded only through auto-configuration, registers a bean named
 * jasyptStringEncryptor whose type follows prilenex.tool.algorithm-type, and that ENC(...)
 * property values come back decrypted. Each test boots a context from command-line arguments
 * through run, taking keys printed by SMUtil via SMUtilTest.printed and encrypting the value with
 * SMUtil. The other cases check that the AES type registers no such bean and that SM4 without an
 * IV stops startup.
 */
package com.prilenex.tool.sm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.prilenex.tool.sm.sm2.Sm2StringEncryptor;
import com.prilenex.tool.sm.sm4.Sm4StringEncryptor;
import com.prilenex.tool.sm.util.SMUtil;
import com.prilenex.tool.sm.util.SMUtilTest;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.NestedExceptionUtils;

/**
 * Starts an application that only enables auto-configuration, so the starter comes in through its registration.
 */
public class SmAutoConfigurationTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Application {
    }

    private static ConfigurableApplicationContext run(String... args) {
        // NONE avoids starting a web server, and the arguments become command-line properties, so
        // each test configures the starter only through args.
        return new SpringApplicationBuilder(Application.class).web(WebApplicationType.NONE).run(args);
    }

    private static void assertDecrypts(Class<?> encryptorType, String... args) {
        // Try-with-resources closes each context, so beans from one test do not outlive it.
        try (ConfigurableApplicationContext context = run(args)) {
            // The value is read through the environment, so this fails if the ENC(...) wrapper
            // reaches the caller undecrypted.
            assertEquals("db-password", context.getEnvironment().getProperty("my.secret"));
            assertInstanceOf(encryptorType, context.getBean("jasyptStringEncryptor"));
        }
    }

    @Test
    void sm4DecryptsEncValues() {
        // Values come back in label order, so pair[0] is the IV and pair[1] the key.
        String[] pair = SMUtilTest.printed(SMUtil::sm4KeyPairPrint, "SM4-iv is :", "SM4-key is :");
        assertDecrypts(Sm4StringEncryptor.class, "--prilenex.tool.algorithm-type=SM4",
                "--prilenex.tool.algorithm-sm4-conf.sm4-iv=" + pair[0],
                "--prilenex.tool.algorithm-sm4-conf.sm4-secret-key=" + pair[1],
                "--my.secret=ENC(" + SMUtil.sm4Encrypt(pair[0], pair[1], "db-password") + ")");
    }

    @Test
    void sm2DecryptsEncValues() {
        String[] keys = SMUtilTest.printed(SMUtil::sm2KeyPairPrint, "SM2-privateKey is :", "SM2-publicKey is :");
        assertDecrypts(Sm2StringEncryptor.class, "--prilenex.tool.algorithm-type=SM2",
                "--prilenex.tool.algorithm-sm2-conf.sm2-private-key=" + keys[0],
                "--prilenex.tool.algorithm-sm2-conf.sm2-public-key=" + keys[1],
                "--my.secret=ENC(" + SMUtil.sm2Encrypt(keys[0], keys[1], "db-password") + ")");
    }

    @Test
    void otherAlgorithmTypeCreatesNoEncryptor() {
        // Only the algorithm type is given, so no keys are needed for the absence check.
        try (ConfigurableApplicationContext context = run("--prilenex.tool.algorithm-type=AES")) {
            assertFalse(context.containsBean("jasyptStringEncryptor"));
        }
    }

    @Test
    void sm4WithoutIvFailsToStart() {
        // The exception type is left broad because startup wraps the binding error; the real
        // reason is unwrapped below.
        Exception failure = assertThrows(Exception.class, () -> run("--prilenex.tool.algorithm-type=SM4",
                "--prilenex.tool.algorithm-sm4-conf.sm4-secret-key=0123456789abcdef"));
        // getRootCause walks the cause chain to its deepest throwable, where the builder's message
        // sits.
        Throwable cause = NestedExceptionUtils.getRootCause(failure);
        assertInstanceOf(IllegalArgumentException.class, cause);
        assertEquals("sm4Iv NOT NULL", cause.getMessage());
    }
}
