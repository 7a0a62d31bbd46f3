/*
 * Loads two lists of table names from an encrypted asset and builds a signature string for this
 * app's package. loadWeChatTables reads the asset line by line and decrypts each line with
 * decrypt, which gets a DES/CBC cipher from createCipher using the static key and IV. Decrypted
 * names are then sorted into lists by the number after the comma. getSignatures is independent of
 * that path and concatenates the package's signing certificates as character strings.
 */
package com.lanlevio.cleaner.function.scan2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.to.base.common.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WeChatDbUtils {
    private static final String TAG = "WxDBHelper";

    /**
     * DESKeySpec reads only the first eight bytes of this key and rejects keys shorter than that.
     */
    private static String encryptKey = "YOUR_DES_KEY";
    /**
     * Shared IV for every cipher that createCipher builds.
     */
    private static final byte[] IV = "12345678".getBytes();

    /**
     * Always returns a map with keys 1 and 2, each possibly empty; key 1 gathers names tagged 0
     * and key 2 names tagged 1.
     */
    public static Map<Integer, List<String>> loadWeChatTables(Context context) {
        Map<Integer, List<String>> map = new HashMap<>(2);

        List<String> vistorList = new ArrayList<>();
        List<String> receivedList = new ArrayList<>();
        map.put(1, vistorList);
        map.put(2, receivedList);

        try {
            // Each asset line is one Base64 record whose decrypted text has the form name,index.
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("database/wechat.db")));
            String line;
            while ((line = br.readLine()) != null) {
                String text = decrypt(encryptKey, line);
                // decrypt returns an empty string on padding or block-size errors, so such lines
                // are skipped silently.
                if (!TextUtils.isEmpty(text)){
                    String[] split = text.split(",");
                    // An empty second field counts as 0; for the text orders,1 the name orders
                    // goes to key 2. A line with no comma has no second field, and the resulting
                    // exception ends the whole read.
                    int index = TextUtils.isEmpty(split[1]) ? 0 : Integer.parseInt(split[1]);
                    String tableName = split[0];
                    Logger.debug(TAG, index + " # " + tableName);
                    // Indexes other than 0 and 1 are ignored.
                    switch (index) {
                        case 0:
                            vistorList.add(tableName);
                            break;
                        case 1:
                            receivedList.add(tableName);
                            break;
                    }
                }
            }
            br.close();
        } catch (Exception ex) {
            // Any failure stops reading and returns the lists filled so far.
            return map;
        }
        return map;
    }
    /**
     * Concatenates the character strings of every signature of the calling app's own package, or
     * returns an empty string if the package lookup fails.
     */
    public static String getSignatures(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder builder = new StringBuilder();
            /*通过包管理器获得指定包名包含签名的包信息
            * flag =PackageManager.GET_SIGNATURES
            * */
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        /*
        * 通过返回的包信息获得签名数组
        * */
            Signature[] signatures = packageInfo.signatures;
        /*
        * 循环遍历数据
        * */
            for (Signature signature : signatures) {
             /*
             *调用 toCharsString() 方法将其转化为字符串
             * */
                builder.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 解密
     *
     * @param key 密钥
     * @param data 要解密的内容
     * @return 返回解密内容，失败时为空字符串
     */
    public static String decrypt(String key, String data) {
        try {
            Cipher cipher = createCipher(key, Cipher.DECRYPT_MODE);
            // Base64 flag 0 selects the default alphabet; the decrypted bytes become text in the
            // platform default charset.
            return new String(cipher.doFinal(Base64.decode(data, 0)));
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Reached only after a caught padding or block-size error.
        return "";
    }

    /**
     * Returns null if key or cipher setup throws; the mode argument goes straight to init, so
     * either mode works despite the parameter name.
     */
    private static Cipher createCipher(String key, int decryptMode) {
        Cipher cipher = null;
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(key.getBytes()));
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(decryptMode, secretKey, new IvParameterSpec(IV));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }
}
