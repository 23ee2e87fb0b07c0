/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a fixed key
 * and a fixed IV built once in the constructor. getSecret encrypts the UTF-8 bytes and returns
 * MIME Base64 text; getTransparent reverses that. One Cipher object is shared by both directions
 * and re-initialized in the right mode on every call. Every failure is printed and turned into a
 * null result rather than thrown.
 */
package com.util;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import java.util.Base64;

/*****
 * DESede加密解密工具
 *
 */
public class EncryptData {
    private DESedeKeySpec spec;
    private SecretKeyFactory keyFactory;
    private SecretKey theKey;
    private Cipher cipher;
    private IvParameterSpec ivParameters;

    public EncryptData() {
        init();
    }

    private void init(){
        try {
            // DESedeKeySpec reads the first 24 bytes of this array as the key and throws if there
            // are fewer.
            byte[] encryptKey="REPLACE_WITH_24BYTE_KEY!".getBytes();
            spec = new DESedeKeySpec(encryptKey);
            keyFactory = SecretKeyFactory.getInstance("DESede");
            theKey = keyFactory.generateSecret(spec);
            cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            // CBC with DESede needs an 8-byte IV; because it is fixed, equal plaintexts always
            // give equal ciphertexts.
            ivParameters = new IvParameterSpec(new byte[]{12, 34, 56, 78, 90, 87, 65, 43});
        } catch (Exception e) {
            // After a failure here the fields stay null, and later encrypt or decrypt calls catch
            // the resulting exception and return null.
            e.printStackTrace();
        }
    }

    /**
     * 加密函数
     * @param password 需要加密的字符串
     * @return 返回加密后的二进制数组。
     */
    public byte[] encrypt(String password) {
        byte[] encrypted_pwd = null;
        try {
            // The mode must be reset before each use because the same Cipher also serves decrypt.
            cipher.init(Cipher.ENCRYPT_MODE, theKey,ivParameters);
            byte[] plainttext = password.getBytes("UTF-8");
            encrypted_pwd = cipher.doFinal(plainttext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return encrypted_pwd;
    }

    /**
     * 解密函数
     * @param password 加密后的二进制数组
     * @return 解密后的字符串
     */

    public String decrypt(byte[] password) {

        String decrypted_password = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, theKey,ivParameters);
            byte[] decrypted_pwd = cipher.doFinal(password);
            decrypted_password = new String(decrypted_pwd, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return decrypted_password;
    }

    /**
     * 获取字符串加密后的Base64文本
     * @param value
     * @return
     */
    public String getSecret(String value){
        String secrettext = null;
        // A null or empty value returns null without encrypting.
        if(value==null||value.equals("")){

        }else{
            byte[] secret = this.encrypt(value);
            Base64.Encoder enc = Base64.getMimeEncoder();
            // The MIME encoder breaks output into lines of at most 76 characters; the MIME decoder
            // in getTransparent skips those line breaks.
            secrettext=enc.encodeToString(secret);
        }
        return secrettext;
    }

    /**
     * 获取Base64密文对应的明文
     * @param value
     * @return
     */
    public String getTransparent(String value){
        String text = null;
        if(value==null||value.equals("")){

        }else{
            Base64.Decoder dec = Base64.getMimeDecoder();
            byte[] v = null;
            try {
                v = dec.decode(value);
            } catch (IllegalArgumentException ex) {
                // After a decode error v is null, and decrypt then fails inside its own try and
                // returns null.
                ex.printStackTrace();
            }
            text = this.decrypt(v);
        }
        return text;
    }

    public static void main(String[] args) throws Exception{
        EncryptData ed = new EncryptData();
        String encrypted = ed.getSecret("");
        System.out.println( encrypted );

        String decrypted = ed.getTransparent("/GFvvoIi7CQ=");
        // The decrypted text is encoded as GBK and those bytes are then read back as UTF-8.
        System.out.println(new String(decrypted.getBytes("GBK"), "UTF-8"));
    }
}
