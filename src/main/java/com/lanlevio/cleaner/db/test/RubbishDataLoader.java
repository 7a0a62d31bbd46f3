/*
 * Fills and inspects the test rubbish table. The two import methods read a JSON asset and tag each
 * row with a garbage type. They AES-encrypt filePath with the package-name key from PackageCipher
 * and TextCodec-encode the app name, the package name and any non-empty residue path, then batch
 * insert. reencryptAllRubbish applies the same encryption and encodings, without a type tag, to
 * rows read from AppRubbishDataBase. logDecryptedRubbish reverses these steps, so both sides must
 * keep the same key and encodings.
 */
package com.lanlevio.cleaner.db.test;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AesCrypt;
import com.to.base.common.Logger;
import com.lib.common.utils.TextCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishDataLoader {
    /**
     * Logs and returns every stored row after reversing that encoding, so it only reads back
     * correctly what the import methods wrote.
     */
    public static List<RubbishInfo> logDecryptedRubbish() {
        final List<RubbishInfo> rubbishInfoList = TestDataBase.getInstance().rubbishDao().findAll();
        for (RubbishInfo info : rubbishInfoList) {
            try {
                // The key is rebuilt exactly as PackageCipher.packageKey builds it; if either one
                // changes, stored paths no longer decrypt.
                info.filePath = AesCrypt.decrypt(TextCodec.encode(BaseApplication.getInstance().getPackageName().getBytes()), info.filePath);
                // Mirrors the import rule that only non-empty residue paths are encoded.
                if (!TextUtils.isEmpty(info.residuePath)) {
                    info.residuePath = new String(TextCodec.decode(info.residuePath));
                }
                info.appName = new String(TextCodec.decode(info.appName));
                info.packageName = new String(TextCodec.decode(info.packageName));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            Logger.info("dbtest", info.appName, info.packageName, info.garbageType, info.filePath, info.residuePath);
        }
        return rubbishInfoList;
    }


    public static void importVideoRubbish() {
        try {
            InputStream inputStream = BaseApplication.getInstance().getAssets().open("new1.json");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();
            // This asset is parsed into RubbishEntity objects and converted with toRecord, unlike
            // importResidueRubbish, which parses straight into RubbishInfo.
            List<RubbishEntity> videoRubbishEntities = gson.fromJson(streamReader, new TypeToken<List<RubbishEntity>>() {
            }.getType());
            List<RubbishInfo> infoList = new ArrayList<>();
            for (RubbishEntity entity : videoRubbishEntities) {
                RubbishInfo rubbishInfo = entity.toRecord();
                rubbishInfo.garbageType = "TYPE_VIDEO";
                // Becomes null if encryption fails, and is then stored as NULL.
                rubbishInfo.filePath = PackageCipher.encryptWithPackageKey(rubbishInfo.filePath);
                rubbishInfo.appName = TextCodec.encode(rubbishInfo.appName.getBytes());
                rubbishInfo.packageName = TextCodec.encode(rubbishInfo.packageName.getBytes());
                if (!TextUtils.isEmpty(rubbishInfo.residuePath)) {
                    rubbishInfo.residuePath = TextCodec.encode(rubbishInfo.residuePath.getBytes());
                }
                infoList.add(rubbishInfo);
            }
            // One transaction for the whole asset; a row whose id is already in the table replaces
            // it, and an id of 0 gets a new key.
            TestDataBase.getInstance().rubbishDao().insertAll(infoList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void importResidueRubbish() {
        try {
            InputStream inputStream = BaseApplication.getInstance().getAssets().open("new_residue.json");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();
            List<RubbishInfo> rubbishInfoList = gson.fromJson(streamReader, new TypeToken<List<RubbishInfo>>() {
            }.getType());
            for (RubbishInfo rubbishInfo : rubbishInfoList) {
                // Every row from this asset is tagged TYPE_RESIDUE, overwriting any type given in
                // the JSON.
                rubbishInfo.garbageType = "TYPE_RESIDUE";
                rubbishInfo.filePath = PackageCipher.encryptWithPackageKey(rubbishInfo.filePath);
                rubbishInfo.appName = TextCodec.encode(rubbishInfo.appName.getBytes());
                rubbishInfo.packageName = TextCodec.encode(rubbishInfo.packageName.getBytes());
                if (!TextUtils.isEmpty(rubbishInfo.residuePath)) {
                    rubbishInfo.residuePath = TextCodec.encode(rubbishInfo.residuePath.getBytes());
                }
            }
            TestDataBase.getInstance().rubbishDao().insertAll(rubbishInfoList);
            Logger.debug("dbtest", "finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void reencryptAllRubbish() {
        // Reads every row of the app's main rubbish database; the returned objects are modified in
        // place before they are copied.
        final List<RubbishEntity> rubbishInfoList = AppRubbishDataBase.getInstance().getRubbishDao().findAll();
        List<RubbishInfo> rubbishInfoList2 = new ArrayList<>();
        for (RubbishEntity info : rubbishInfoList) {
            info.filePath = PackageCipher.encryptWithPackageKey(info.filePath);
            info.appName = TextCodec.encode(info.appName.getBytes());
            info.packageName = TextCodec.encode(info.packageName.getBytes());
            if (!TextUtils.isEmpty(info.relativePath)) {
                info.relativePath = TextCodec.encode(info.relativePath.getBytes());
            }
            // toRecord is called after the fields are encoded, so the copied record carries the
            // encrypted and encoded values.
            rubbishInfoList2.add(info.toRecord());
        }
        // Inserted into the test database as one REPLACE batch.
        TestDataBase.getInstance().rubbishDao().insertAll(rubbishInfoList2);
    }
}
