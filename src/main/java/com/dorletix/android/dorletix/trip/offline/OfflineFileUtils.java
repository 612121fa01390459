/*
 * Reads a trip's offline JSON files, which are stored AES-encrypted under a per-user cache path.
 * loadDecryptedFile finds the trip's offline record of data type 5, decrypts that record's secret
 * key with the device-local key, locates the named file under the type-5 cache path and decrypts
 * the file's bytes with the recovered key. A missing record, key, file or file content, or any
 * exception, gives null. The other methods only build fixed file names and call loadDecryptedFile.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.text.TextUtils;

import com.dorletix.android.common.utils.AESUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.trip.controller.database.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineFileUtils {

    public static String loadDecryptedFile(String tid, String fileName) {

        try {
            // The return value is discarded, and the uid is read separately on the next line.
            UserInfo.getUserInfo();
            String uid = UserInfo.getUid();
            // 从数据库获取tid下的secret-key
            OfflineInfo info = OfflineInfoDao.getInstance().findByTidAndType(tid, 5);
            if (info == null || TextUtils.isEmpty(info.secret_key)) {
                return null;
            }
            // The stored secret key is itself Base64 AES text, so it is decrypted with the local
            // key before use. An empty result counts as having no key.
            String key = decrypt(info.secret_key);
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // Uses the same data type, 5, as the database lookup above, so the key and the file
            // come from the same kind of record.
            String cachePath = FileUtils.buildCachePath(uid, tid, 5, null);
            File targetFile = FileUtils.findFile(cachePath, fileName);
            if (targetFile == null) {
                return null;
            }
            byte[] encodedData = FileUtils.readFileBytes(targetFile);
            if (encodedData == null) {
                return null;
            }
            return AESUtils.decryptToString(encodedData, key);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    public static String decrypt(String content) {
        String aesKey = AESUtils.getLocalKey();
        return AESUtils.decryptFromBase64(content, aesKey);
    }

    public static String timelineFile(String tripId) {
        String fileName = "timeline.json";
        return loadDecryptedFile(tripId, fileName);
    }

    public static String poaFile(String tripId, int doaNo, String pid, String poaNo) {
        String prefix = "poa_";
        // For example, doaNo 2, pid "3" and poaNo "1" give "poa_2_3_1.json".
        String fileName = prefix + doaNo + "_" + pid + "_" + poaNo + ".json";
        return loadDecryptedFile(tripId, fileName);
    }

    public static String taxiFile(String tripId, String fileSN) {
        String fileName = "taxi_" + fileSN + ".json";
        return loadDecryptedFile(tripId, fileName);
    }

    public static String productFile(String tripId) {
        return loadDecryptedFile(tripId, "product.json");
    }

    public static String bibleFile(String tripId, String fileSN) {
        return loadDecryptedFile(tripId, "bible_" + fileSN + ".json");
    }

    /**
     * Types whose file is missing or cannot be decrypted are skipped, so the array can be shorter
     * than typeArray. For example, types [1, 2] with only diet_toptype_1.json present give one
     * element. Content that is not a JSON object throws JSONException to the caller.
     */
    public static JSONArray dietTopTypeArray(String tripId, ArrayList<Integer> typeArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (Integer type : typeArray) {
            String fileContent = loadDecryptedFile(tripId, "diet_toptype_" + type + ".json");
            if (!TextUtils.isEmpty(fileContent)) {
                array.put(new JSONObject(fileContent));
            }
        }
        return array;
    }

    public static String dietSubtypeFile(String tripId, int type) {
        return loadDecryptedFile(tripId, "diet_subtype_" + type + ".json");
    }

}
