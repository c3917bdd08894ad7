/*
 * Signs a string with an RSA private key. The Base64 PKCS#8 key is decoded and parsed, the UTF-8
 * bytes of the content are signed with SHA1WithRSA, and the signature comes back Base64-encoded.
 */
package com.pelleto.huanlegou.pay.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signer
 */
public class RsaSigner {
    public static String sign(String content, String privateKey) {
        String charset = "UTF-8";
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Helper.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64Helper.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, such as an undecodable key or a null content, is printed and turned into a
        // null result, so callers must check for null.
        return null;
    }
}
