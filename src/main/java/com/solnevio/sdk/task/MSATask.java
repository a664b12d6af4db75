/*
 * Runs device-ID retrieval on a background thread, then reports a boot statistic and opens the
 * game at most once per run, by whichever of two paths gets there first. doInBackground resets the
 * shared opened flag and asks MiitHelper for IDs, whose callback stores the OAID in
 * Consts.MSA_IMEI. onPostExecute schedules a one-second fallback for when MSA_IMEI is still empty.
 * Both paths go through opened.compareAndSet(false, true), so only the first caller reaches
 * statSDK and openGame.
 */
package com.solnevio.sdk.task;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.solnevio.sdk.Consts;
import com.solnevio.sdk.PJSDK;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.utils.MiitHelper;
import com.solnevio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public  class MSATask extends AsyncTask<Void, Void, String> {
    private  final static String SDK_VERSION = "SDK2_v1.0";
    /**
     * Static, so it is shared by the ID callback and the delayed fallback of every task instance.
     */
    private static final AtomicBoolean opened = new AtomicBoolean();
    protected String doInBackground(Void... params) {
        // Reset at the start of each run, so a later execution can open the game again.
        opened.set(false);
        MSATask.initMSASDK();
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The Handler binds to the looper of the thread running onPostExecute, so the fallback
        // runs there after 1000 ms, giving the callback that long to set MSA_IMEI first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("solnevio","MSATask_onPostExecute");

                // If MSA_IMEI is still empty and the callback has not opened the game, it happens here.
                if(TextUtils.isEmpty(Consts.MSA_IMEI) && opened.compareAndSet(false, true)){
                    Log.d("solnevio","适配MSA不支持手机的情况");
                    MSATask.statSDK();

                    PJSDK.openGame();
                }
            }
        },1000);
    }

    private static void initMSASDK() {
        Log.d("solnevio","initMSASDK");

            // Any exception from building the helper or requesting IDs is only logged, which
            // leaves MSA_IMEI empty so the delayed fallback opens the game.
            try {
                MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {

                    @Override
                    public void onIdsAvailable(@NonNull String ids) {
                        try {
                            JSONObject jsObject = new JSONObject(ids);

                            // getString throws when "OAID" is missing, leaving MSA_IMEI unchanged;
                            // statSDK and openGame below still run, unless the fallback has run.
                            Consts.MSA_IMEI = jsObject.getString("OAID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("solnevio","设置MSA_IMEI:"+Consts.MSA_IMEI);
                        // A callback arriving after the fallback has already won still stores the
                        // ID but skips the statistic and openGame.
                        if (opened.compareAndSet(false, true)) {
                            MSATask.statSDK();

                            PJSDK.openGame();
                        }

                    }
                });
                miitHelper.getDeviceIds(PJSDK.getContext());          //调用方的Context
            } catch(Exception e){

                Log.e("solnevio","initMSASDK,errorMsg:"+e.getMessage());
            }

    }

    /**
     * 统计唤起
     */
    private static void statSDK() {
        // With no network only a toast is shown and nothing is posted; the caller goes on to
        // openGame either way.
        if (!Utils.isNetworkAvailable(PJSDK.getContext())) {
            Utils.showToast("当前网络不可用，请检查网络后重试。");
        } else {
            Map<String, String> paramsM = new HashMap<String, String>();
            // The "imei" value comes from Utils.getIMEI, not from the Consts.MSA_IMEI set by the
            // callback.
            paramsM.put("imei", Utils.getIMEI(PJSDK.getContext()));
            paramsM.put("net_type", Utils.getNetType(PJSDK.getContext()));
            paramsM.put("mode", android.os.Build.MODEL);
            paramsM.put("sdk", android.os.Build.VERSION.RELEASE);
            paramsM.put("productVersion", SDK_VERSION);
            paramsM.put("mac", Utils.getMac(PJSDK.getContext()));
            paramsM.put("product", "solnevio_sdk");
            paramsM.put("cid", getChannel());
            paramsM.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
            Log.d("solnevio", "IMEI:" + paramsM.get("imei"));
            HttpUtils.post("https://ng.sdk.example/stat/boot.do", paramsM, null);
        }

    }

    public static String getChannel() {
        // Without a context the channel is "solnevio" rather than the manifest value.
        if (PJSDK.getContext() == null) {
            return "solnevio";
        }
        return Utils.getChannelFromManifest(PJSDK.getContext());
    }
}
