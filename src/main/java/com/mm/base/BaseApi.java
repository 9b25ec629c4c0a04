/*
 * Sends action requests to a remote video API as encrypted form posts and decrypts the "data" part
 * of successful replies. request copies the parameter map into a JSON object and makes a random
 * 12-character key. It sends that key RSA-encoded and then Base64-encoded as msc, and the Base64
 * form of the JSON, encrypted with the same key, as mzip. The same key then decrypts the reply, so
 * each key lives only for one call. getTestVideoPlay builds the device, app and keystore
 * parameters and reads "data" from the "play" reply.
 */
package com.mm.base;

import android.text.TextUtils;

import com.mm.mdata.MData;
import com.mm.mdlog.MDLog;
import com.mm.mmutil.Base64;
import com.mm.mmutil.app.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseApi {
    private static final String API_PREFIX = "https://api.example/video/index/";
    private static final String LOG_API_PREFIX = "https://api.example/video/";

    protected static final String PARAMS_DEVICE_ID = "deviceId";
    protected static final String PARAMS_APP_ID = "appId";
    protected static final String PARAMS_KEYSTORE = "keystoreSha1";
    protected static final String PARAMS_MZIP = "mzip";
    protected static final String PARAMS_MSC = "msc";

    private static final int TIMEOUT_WRITE = 15;
    private static final int TIMEOUT_READ = 5;
    /**
     * One client is shared by every instance. A request may spend up to 15 seconds writing and up
     * to 5 seconds waiting on each read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
            .build();

    /**
     * The "play" reply with ec 0 has its data replaced by a JSONArray, so optString returns that
     * array's JSON text. On any other ec it returns whatever "data" held, or an empty string.
     */
    public String getTestVideoPlay() throws Exception {
        //创建map
        Map<String, String> params = new HashMap<>(3);
        params.put(PARAMS_DEVICE_ID, MData.getMmuid(AppContext.getContext()));
        params.put(PARAMS_APP_ID, SDKConfig.sAppId);
        params.put(PARAMS_KEYSTORE, SDKUtils.getAppSHA1());
        String jsonStr = request("play", params);
        JSONObject object = new JSONObject(jsonStr);
        return object.optString(DATA);
    }

    protected String request(String action, Map<String, String> params
    ) throws Exception {
        MDLog.i("Cosmos-API", "action: %s request：%s", action, params);
        //创建json对象
        JSONObject object = new JSONObject();
        // Flattens the map into JSON, so every value is sent as a string.
        for(String key : params.keySet()){
            object.put(key, params.get(key));
        }
        //创建formBody
        FormBody.Builder builder = new FormBody.Builder();

        //生成随机密钥
        String aesKey = ENCUtils.random(12);
        //使用RSA加密随机密钥
        byte[] encryptedBytes = ENCUtils.RSAEncode(aesKey.getBytes());
        //对加密后的key进行base64编码
        String msc = Base64.encode(encryptedBytes);
        //把加密的key写入body
        builder.add(PARAMS_MSC, msc);

        //把json进行base64编码后加密
        String mzipStr = ENCUtils.getInstance()
                .encrypt(Base64.encode(object.toString().getBytes()), aesKey);
        //把加密的数据写入body
        builder.add(PARAMS_MZIP, mzipStr);

        //创建请求
        Request request = new Request.Builder()
                .url(System.getProperty("mm.api", API_PREFIX) + action)
                .post(builder.build())
                .addHeader("User-Agent", SDKUtils.getUserAgent())
                .build();
        //发送请求并获取数据
        Call call = client.newCall(request);
        // Blocks the calling thread until the reply arrives or a timeout throws.
        Response response = call.execute();
        byte[] result = response.body().bytes();
        // The whole body is read into memory and decoded as UTF-8 before it is parsed.
        String resultStr = new String(result, "UTF-8");
        MDLog.i("Cosmos-API", "action: %s response：%s", action, resultStr);
        //解密json
        if ("play".equals(action)) {
            JSONObject jsonObject = new JSONObject(resultStr);
            // A missing or non-numeric ec becomes -1. The reply then counts as failed and is
            // returned as received.
            int ec = jsonObject.optInt(EC, -1);
            if (ec == 0) {
                // Example: {"ec":0,"data":{"mzip":X}} becomes {"ec":0,"data":[...]} once X is
                // decrypted with this call's key. This branch expects a JSON array and does not
                // check for an empty mzip.
                String encodeStr = jsonObject.getJSONObject(DATA).optString(PARAMS_MZIP);
                jsonObject.put(DATA, new JSONArray(ENCUtils.getInstance().decrypt(encodeStr, aesKey)));
                resultStr = jsonObject.toString();
            }
        } else {
            JSONObject jsonObject = new JSONObject(resultStr);
            int ec = jsonObject.optInt(EC, -1);
            if (ec == 0) {
                String encodeStr = jsonObject.getJSONObject(DATA).optString(PARAMS_MZIP);
                // With an empty mzip, the original data object is kept and the raw reply is
                // returned.
                if (!TextUtils.isEmpty(encodeStr)) {
                    jsonObject.put(DATA, new JSONObject(ENCUtils.getInstance().decrypt(encodeStr, aesKey)));
                    resultStr = jsonObject.toString();
                }
            }
        }
        // Either the raw reply text, or the reply with its data decrypted in place.
        return resultStr;
    }

    /**
     * Field names read from every reply.
     */
    protected static final String DATA = "data";
    protected static final String EC = "ec";
}
