package com.norvaza.lingxiang.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class HttpPostTest {

    @Test
    public void signIsMd5WithRsaThatThePublicKeyVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] data = "{\"phone\":\"13800138000\"}".getBytes(StandardCharsets.UTF_8);

        String signed = HttpPost.sign(data, HttpPost.byteArrayToBase64(pair.getPrivate().getEncoded()));

        Signature verifier = Signature.getInstance("MD5withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(data);
        assertTrue(verifier.verify(HttpPost.base64ToByteArray(signed)));
        assertEquals(Base64.getEncoder().encodeToString(HttpPost.base64ToByteArray(signed)), signed);
    }

    @Test
    public void base64MatchesTheStandardForEveryPaddingLength() {
        byte[] bytes = {(byte) 0xfb, (byte) 0xff, 0x00, 0x3e};
        for (int n = 1; n <= bytes.length; n++) {
            byte[] part = java.util.Arrays.copyOf(bytes, n);
            String standard = Base64.getEncoder().encodeToString(part);
            assertEquals(standard, HttpPost.byteArrayToBase64(part));
            assertEquals(java.util.Arrays.toString(part), java.util.Arrays.toString(HttpPost.base64ToByteArray(standard)));
        }
    }
}
