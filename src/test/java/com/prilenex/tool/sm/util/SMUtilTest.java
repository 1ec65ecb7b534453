/*
 * Tests SMUtil's SM4 and SM2 helpers by capturing the keys its print methods write to standard
 * output, round-tripping a value through encrypt and decrypt, and checking the builders'
 * null-argument messages. printed is shared with the auto-configuration test.
 */
package com.prilenex.tool.sm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.hutool.core.util.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class SMUtilTest {

    /**
     * Runs a key print job and returns the value printed after each label, in order.
     */
    public static String[] printed(Runnable print, String... labels) {
        // The original stream is kept so finally can restore it even if the print job throws;
        // otherwise all later output would land in the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            print.run();
        } finally {
            System.setOut(out);
        }
        return Arrays.stream(labels).map(label -> {
            // The value must follow the label directly and runs to the first whitespace; for
            // "SM4-iv is :abc\n" the group is "abc". find takes the first match, and a missing
            // label yields null at that position.
            Matcher matcher = Pattern.compile(Pattern.quote(label) + "(\\S+)").matcher(buffer.toString());
            return matcher.find() ? matcher.group(1) : null;
        }).toArray(String[]::new);
    }

    @Test
    void sm4PrintedIvAndKeyEncryptAndDecrypt() {
        String[] pair = printed(SMUtil::sm4KeyPairPrint, "SM4-iv is :", "SM4-key is :");
        // A second, independent pair supplies the wrong key for the negative check below.
        String[] other = printed(SMUtil::sm4KeyPairPrint, "SM4-iv is :", "SM4-key is :");
        String hex = SMUtil.sm4Encrypt(pair[0], pair[1], "db-password");

        // 16 bytes is the SM4 key size.
        assertEquals(16, HexUtil.decodeHex(pair[1]).length);
        assertEquals("db-password", SMUtil.sm4Decrypt(pair[0], pair[1], hex));
        assertEquals("db-password", SMUtil.sm4Decrypt("0123456789abcdef", "fedcba9876543210", "a78a643efc9670dd53bed5badbf6f08c"));
        String withOther;
        // Decrypting with the wrong pair may throw or return other text; both count as a miss,
        // since null also differs from the plaintext.
        try {
            withOther = SMUtil.sm4Decrypt(other[0], other[1], hex);
        } catch (RuntimeException e) {
            withOther = null;
        }
        assertNotEquals("db-password", withOther);
    }

    @Test
    void sm2PrintedKeysEncryptAndDecrypt() {
        String[] keys = printed(SMUtil::sm2KeyPairPrint, "SM2-privateKey is :", "SM2-publicKey is :");
        String hex = SMUtil.sm2Encrypt(keys[0], keys[1], "db-password");

        assertEquals("db-password", SMUtil.sm2Decrypt(keys[0], keys[1], hex));
    }

    @Test
    void buildRejectsMissingIvOrKeys() {
        assertEquals("sm4Iv NOT NULL",
                assertThrows(IllegalArgumentException.class, () -> SMUtil.buildSm4(null, "0123456789abcdef")).getMessage());
        assertEquals("secretKey NOT NULL",
                assertThrows(IllegalArgumentException.class, () -> SMUtil.buildSm4("0123456789abcdef", null)).getMessage());
        // The other argument is non-null, so only the null one can produce the message.
        assertEquals("privateKey NOT NULL",
                assertThrows(IllegalArgumentException.class, () -> SMUtil.buildSm2(null, "04")).getMessage());
        assertEquals("publicKey NOT NULL",
                assertThrows(IllegalArgumentException.class, () -> SMUtil.buildSm2("01", null)).getMessage());
    }
}
