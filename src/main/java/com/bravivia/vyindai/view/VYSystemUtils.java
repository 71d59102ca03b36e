package com.bravivia.vyindai.view;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Cache folder, photo file names and the decryption of the list screens' "data" field.
 */
public class VYSystemUtils {

    /**
     * The RSA private key (Base64 of its PKCS#8 form) that the app gives the library as a setting,
     * through setRsaPrivateKey. Until it is set, decryptRsa fails.
     */
    private static String rsaPrivateKey;

    public static void setRsaPrivateKey(String base64Pkcs8) {
        rsaPrivateKey = base64Pkcs8;
    }

    /**
     * The app's cache folder for photos, inside getCacheDir() (which the FileProvider's paths
     * cover).
     */
    public static String getCachePath(Context context) {
        return new File(context.getCacheDir(), "images").getAbsolutePath();
    }

    /**
     * A new .jpg file name on every call.
     */
    public static String createImageFileName() {
        return "IMG_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /**
     * Decrypts Base64 text made of RSA blocks (RSA/ECB/PKCS1Padding, each block as long as the
     * key) with the private key set by setRsaPrivateKey, and gives the joined blocks as UTF-8.
     */
    public static String decryptRsa(String data) throws Exception {
        byte[] keyBytes = Base64.decode(rsaPrivateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int blockSize = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < encrypted.length; offset += blockSize) {
            out.write(cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset)));
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
