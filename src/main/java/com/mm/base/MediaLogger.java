/*
 * Sets up the MMFile log store once, when the class is first loaded. After that it passes log
 * writes and forced uploads through under the single business tag "mmvideo_sdk". AppContext and
 * SDKConfig.sAppId must be ready before the first call to write or forceUploadMMFile, because the
 * static block reads both for the config and the common header.
 */
package com.mm.base;

import com.mm.mdata.MData;
import com.mm.mdlog.MDLog;
import com.mm.mmfile.MMFileConfig;
import com.mm.mmfile.MMFileHelper;
import com.mm.mmfile.MMLogInfo;
import com.mm.mmutil.app.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 媒体库sdk 日志打点公用类  */
public class MediaLogger {

    private static final String Business_player="mmvideo_sdk";
    static {
        // The one common header, named "common", pairs with the JSON body that getCommonBody
        // builds.
        List<String> heads = new ArrayList<>(2);
        heads.add("common");
        //MMFileHelper的配置
        MMFileConfig config = new MMFileConfig.Builder()
                //MMFile的缓存路径
                .cacheDir(AppContext.getContext().getFilesDir().getAbsolutePath())
                //应用ID
                .appId(SDKConfig.sAppId)
                //唯一ID
                .deviceId(MData.getMmuid(AppContext.getContext()))
                //公共信息
                .commonInfo(new MMLogInfo(heads, getCommonBody()))
                //日志写入目录
                .logDir(AppContext.getContext().getFilesDir().getAbsolutePath())
                //是否启动加密
                .isCrypt(false)
                //是否启动压缩
                .isCompress(true)
                //设置上传策略
                .logUploadStrategy(3600)
                //设置日志文件前缀
                .filePrefix("mmlog_")
                .build();

        //初始化MMFile
        int code = MMFileHelper.install(config,new String[]{Business_player});
        // The install result is only logged. Later writes go ahead whatever the code is.
        MDLog.e("Cosmos-Base","MMFileHelper install:"+code);
    }

    /**
     * If a put fails, the keys added so far are kept, so this returns "{}" at the very least.
     */
    private static String getCommonBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("useragent", SDKUtils.getUserAgent());
            jsonObject.put("appId", SDKConfig.sAppId);
            jsonObject.put("deviceId", MData.getMmuid(AppContext.getContext()));
        } catch (Throwable e) {
            MDLog.printErrStackTrace("Cosmos-Base", e);
        }
        return jsonObject.toString();
    }

    public static void write(String body) {
        MMFileHelper.write(Business_player, body);
    }

    public static void forceUploadMMFile() {
        MMFileHelper.forceUploadMMFile(Business_player);
    }

}
