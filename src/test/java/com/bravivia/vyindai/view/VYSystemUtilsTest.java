package com.bravivia.vyindai.view;

import static org.junit.Assert.*;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VYSystemUtilsTest {

    @Test
    public void decryptRsaJoinsBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        VYSystemUtils.setRsaPrivateKey(Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
        StringBuilder text = new StringBuilder("{\"totalrows\":45,\"名\":\"");
        while (text.length() < 300) {
            text.append("行");
        }
        byte[] plain = text.append("\"}").toString().getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += 117) {
            out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
        }
        assertEquals(text.toString(), VYSystemUtils.decryptRsa(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)));
    }
}
