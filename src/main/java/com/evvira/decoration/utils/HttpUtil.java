/*
 * Sends POST, GET and download requests through one shared xUtils HttpUtils client and reports
 * each outcome to an Android Handler. The Message it sends has what set to 1 on success and 0 on
 * failure. Every request method first calls getHttp, which creates and configures the client once
 * and keeps it in the static http field. For text requests, the response body goes in obj; for
 * downloads, the saved File goes in obj. downLoad works differently: it copies several URLs with
 * plain URLConnection on a ThreadUtil worker and sends one message for the whole batch.
 */
package com.evvira.decoration.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvira.decoration.application.TApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Set by getHttp on first use and shared by every request after that.
     */
    private static HttpUtils http;
    public static void postResult(String url, Map<String,String> map, final Handler handler){
        http=getHttp();
        RequestParams params=new RequestParams();
        // Each map entry becomes a form body parameter. A null or empty map sends the POST with no
        // parameters.
        if(map!=null&&map.size()>0){
            for(String key:map.keySet()){
                params.addBodyParameter(key,map.get(key));
            }
        }
        http.send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtils.e(total+"-------"+current);

            }

            @Override
            public void onStart() {
                LogUtils.e("开始"+getRequestUrl());
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e("失败"+getRequestUrl());
                Message msg = Message.obtain();
                // Failures carry the fixed text 请求失败 in obj, so a handler can show it without
                // looking at the exception.
                msg.obj = "请求失败";
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Message msg = Message.obtain();
                // The POST result is trimmed before it is sent, unlike getResult, which sends the
                // body as received.
                msg.obj = responseInfo.result.trim();
                msg.what = 1;
                LogUtils.e("result::" + responseInfo.result.trim());
                handler.sendMessage(msg);
            }
        });

    }

    public static void getResult(String url, final Handler handler, Map<String,String> map)  {
        http=getHttp();

        // Parameters are joined onto the URL by getUrl rather than passed as RequestParams.
        http.send(HttpRequest.HttpMethod.GET, getUrl(url, map), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtils.e(total + "-------" + current);

            }

            @Override
            public void onStart() {
                LogUtils.e("开始" + getRequestUrl());
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.e("失败");
                Message msg = Message.obtain();
                msg.obj = "请求失败";
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Message msg = Message.obtain();
                msg.obj = responseInfo.result;
                msg.what = 1;
                LogUtils.e("result::" + responseInfo.result);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * dialog is used on every progress update and dismissed on both success and failure, so it
     * must not be null.
     */
    public static void download(String url, String target, final ProgressDialog dialog, final Handler handler){
        LogUtils.e(url);
        http=getHttp();
        // The true argument is xUtils' auto-resume flag for downloading to target.
        http.download(url, target, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                LogUtils.e("正在链接.....");
               super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                LogUtils.e("正在下载.....");
                // Max and progress are set again on every update from the byte counts, so 2048 of
                // 8192 bytes shows a quarter done.
                dialog.setMax((int) total);
                dialog.setProgress((int) current);
              super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                System.out.println("下载完毕:" + responseInfo.result.getAbsolutePath());
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = responseInfo.result;
                handler.sendMessage(msg);
               dialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("失败....." + error.getMessage() + "---" + msg);
                Message msg1 = Message.obtain();
                msg1.what = 0;
                handler.sendMessage(msg1);
                dialog.dismiss();
            }
        });

    }

    /**
     * Works like download but uses no dialog. Success sends the saved File in obj.
     */
    public static void downloadImage(String url,String target,final Handler handler ){
        Logger.e("url",url);
        Logger.e("desc",target);
        http=getHttp();
        http.download(url, target, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                LogUtils.e("正在链接.....");
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Logger.e("state","正在下载.....");
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Logger.e("state","成功");
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = responseInfo.result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger.e("state","失败.....");
                Message msg1 = Message.obtain();
                msg1.what = 0;
                handler.sendMessage(msg1);
            }
        });
    }

    private static HttpUtils getHttp(){
        if(http==null){
            http=new HttpUtils();
            // Sets the current cache expiry to 60,000 ms (1000*60) and the default expiry to 0,
            // and allows up to ten requests to run at once.
            http.configCurrentHttpCacheExpiry(1000*60);
            http.configRequestThreadPoolSize(10);
            http.configDefaultHttpCacheExpiry(0);
        }
        return http;
    }
    private static String getUrl(String url,Map<String,String> map) {
        StringBuffer buffer = new StringBuffer("");
        buffer.append(url);
        if (map != null && map.size() > 0) {
            for (String key :map.keySet()) {
                // Each entry is appended as &key=value right after url, with no encoding. For
                // example, url a?x=1 with {k=v} becomes a?x=1&k=v, so url needs to already contain
                // a query part.
                buffer.append("&").append(key).append("=").append(map.get(key));
            }
        }
        Log.e("getUrl", "result::" + buffer.toString());
        return buffer.toString();
    }


    public   static void  downLoad(final List<String> path,final List<String> desc, final Handler handler){
          // The copying runs on a ThreadUtil worker, so the caller is not blocked and the result
          // arrives only through handler.
          ThreadUtil.execute(new Runnable() {
              @Override
              public void run() {
                  write2SDCard(path,desc,handler);
              }
          });
    }

    /**
     * Downloads each URL to the file at the same index, sending what=0 when there is no network
     * and what=1 once all succeed; an IOException sends what=0.
     */
    private  static void write2SDCard(List<String> path, List<String> desc, Handler handler)  {
        Message msg=Message.obtain();
        if(!NetUtil.hasNetwork(TApplication.instance)){
            msg.what=0;
            handler.sendMessage(msg);
            return;
        }


        try {
            // URLs are fetched one at a time. If URL i throws an IOException, files already
            // written stay, the remaining URLs are not tried, and the handler gets what=0.
            for (int i = 0; i < path.size();++i) {
                URL url = new URL(path.get(i));

                URLConnection con = url.openConnection();
                InputStream is = con.getInputStream();
                // The content length is only printed. The loop below reads until the end of the
                // stream either way.
                int len = con.getContentLength();
                System.out.println("长度 :" + len);
                Logger.e("path",desc.get(i));
                // desc must be at least as long as path, because desc.get(i) is read for every
                // URL.
                File file = new File(desc.get(i));

                OutputStream os = new FileOutputStream(file);
                byte[] bs = new byte[1024];
                int l;
                while ((l = is.read(bs)) != -1) {
                    os.write(bs, 0, l);
                }
                os.close();
                is.close();
            }
            Logger.e("down","成功");
            msg.what=1;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            msg.what=0;
            handler.sendMessage(msg);
        }
    }
}
