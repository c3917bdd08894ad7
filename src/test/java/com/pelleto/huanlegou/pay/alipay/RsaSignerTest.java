package com.pelleto.huanlegou.pay.alipay;

import com.pelleto.huanlegou.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RsaSignerTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void signsWithRealKeyAndGivesNullForBadKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String content = "partner=\"2088\"&subject=\"欢乐\"&total_fee=\"0.01\"";

        String signed = RsaSigner.sign(content, key);

        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(content.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(signed)));

        // Bad Base64 and Base64 that is no PKCS#8 key both give null.
        assertNull(RsaSigner.sign(content, "not a key!"));
        assertNull(RsaSigner.sign(content, Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4})));
    }
}
