/*
 * Helpers for images and form uploads: save a Bitmap as a JPEG under TApplication.headPath,
 * Base64-encode a Bitmap (as PNG) or a file, hex-encode bytes, and post form fields with Apache
 * HttpClient. The methods do not depend on each other. Errors are printed rather than thrown and
 * come back as a null, empty or marker return value.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.evvira.decoration.application.TApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 类名：UploadBitmap 描述：上传图片
 */
public class UploadBitmap {

  private static Context context;

  /**
   * 
   * 功能描述：保存图片
   */
  public static File saveBitmap(Bitmap bm, String picName, Context context) {
    File f = null;
    try {
      // ".jpg" is added to picName, and any file already there is deleted and created again, so
      // saving overwrites it; setup errors are printed and the write below still goes ahead.
      f = new File(TApplication.headPath, picName + ".jpg");

      if (f.exists()) {

      }
      Logger.i("saveBitmap", "文件已经存在");

      if (!f.delete()) {
        Logger.i("文件", "文件删除失败");
      }

      if (!f.createNewFile()) {
        Logger.i("文件", "文件创建成功");
      }
      Logger.i("saveBitmap", "创建文件成功");

    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      FileOutputStream out = new FileOutputStream(f);
      // Written as JPEG at quality 100; if the stream cannot be opened, f is still returned
      // without the image in it.
      bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.flush();
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return f;
  }

  /**
   * 
   * 功能描述：图片转成string
   */
  public static String getBitmapString(Bitmap bm) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument has no effect; if encoding fails, the method
    // returns an empty string.
    bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
    byte[] bytes;
    String st = "";
    try {
      stream.flush();
      stream.close();

      bytes = stream.toByteArray();
      st = Base64.encodeToString(bytes, Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
      Logger.i("getbitString", "faild");
    }
    return st;

  }

  /**
   * 
   * 功能描述：文件转string
   */
  public static String getFileString(File file) {

    String st = "";
    FileInputStream fin;
    try {
      fin = new FileInputStream(file);
      // The buffer is sized by available(); if reading fails, the method returns the text "change
      // faild" instead of throwing.
      byte[] bytes = new byte[fin.available()];
      fin.read(bytes);
      fin.close();
      st = Base64.encodeToString(bytes, Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
      st = "change faild";
    }
    return st;

  }

  /**
   * Each byte becomes two uppercase hex digits, with "%" between bytes: {0x0A, 0xFF} gives
   * "0A%FF", and an empty array gives "". Masking with 0xFF maps negative bytes to 0..255, so no
   * more than two digits appear.
   */
  public static String byte2hex(byte[] b)
  // 二进制转字符串
  {
    String hs = "";
    String stmp = "";
    for (int n = 0; n < b.length; n++) {
      stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
      if (stmp.length() == 1)
        hs = hs + "0" + stmp;
      else
        hs = hs + stmp;
      if (n < b.length - 1)
        hs = hs + "%";
    }
    return hs.toUpperCase();
  }

  /**
   * 
   * 功能描述：上传文件
   */
  public static String uploadfile(final RequestInfo reqInfo) {
    DefaultHttpClient httpclient = null;

    try {
      httpclient = new DefaultHttpClient();

      HttpPost httpost = new HttpPost(reqInfo.requestUrl);

      HttpParams httpParams = new BasicHttpParams();

      // Connecting may take up to 5000 ms, and waiting for data on the socket up to 8000 ms.
      HttpConnectionParams.setConnectionTimeout(httpParams, 5000); // 设置连接超时和
                                                                   // Socket超时
      HttpConnectionParams.setSoTimeout(httpParams, 8000);

      httpost.setParams(httpParams);

      List<NameValuePair> params = new ArrayList<NameValuePair>();

      // Each map entry becomes one form field; a null or empty map sends an empty form body.
      if (reqInfo.params != null && reqInfo.params.size() > 0) {

        for (Map.Entry<String, String> param : reqInfo.params.entrySet()) {

          BasicNameValuePair pair = new BasicNameValuePair(param.getKey(),
              param.getValue());

          params.add(pair);

        }
      }
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
      httpost.setEntity(entity);
      HttpResponse response = httpclient.execute(httpost);


      // Only status 200 returns the body, decoded as UTF-8; any other status or an exception
      // returns null.
      if (response.getStatusLine().getStatusCode() == 200) {
        String result = null;
        result = EntityUtils.toString(response.getEntity(), "UTF-8");
        if (entity != null) {
          entity.consumeContent();
        }
        return result;
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();

      return null;

    } finally {

      // Shutting down the connection manager in finally releases the connections on every path,
      // including errors.
      if (httpclient != null) {
        httpclient.getConnectionManager().shutdown();
      }

    }
  }
}
