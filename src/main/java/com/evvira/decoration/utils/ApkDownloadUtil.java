/*
 * Copies an input stream into a file or other output stream in 1024-byte chunks and reports
 * progress to an Android Handler. A MSG_UPDATA message goes out every 256 chunks with the chunk
 * count in arg1, MSG_END goes out after the stream is drained, and MSG_FAILD goes out if copying
 * or closing throws. download prepares the target file and its parent directories, then passes the
 * work to readData, which does all the copying and messaging.
 */
package com.evvira.decoration.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ApkDownloadUtil {
    private static final String TAG="ApkDownloadUtil";
    /**
     * Does nothing when either stream is null. Otherwise the finally block closes both given
     * streams and their buffered wrappers.
     */
    public static void readData(InputStream in, OutputStream out, Handler handler) {
        if (in != null && out != null) {
            BufferedInputStream bin = null;
            BufferedOutputStream bot = null;
            int len = 0;
            int count = 0;
            int logCount = 0;
            try {
                bin = new BufferedInputStream(in);
                bot = new BufferedOutputStream(out);
                byte[] buffer = new byte[1024];
                while ((len = bin.read(buffer)) != -1) {
                    bot.write(buffer, 0, len);
                    // Flushing after every chunk pushes each write through to out before the next
                    // read.
                    bot.flush();
                    // Progress, completion and failure are each sent only when a handler is given.
                    if (handler != null) {
                        count++;
                        // 每读 256 次通知一次进度
                        if (count % 256 == 0) {
                            Message msg = Message.obtain();
                            msg.what = ConstantValues.MSG_UPDATA;
                            Logger.i(TAG, logCount++);
                            msg.arg1 = count;
                            handler.sendMessage(msg);
                        }
                    }
                }
                //通知更新apk
                Message msg=Message.obtain();
                msg.what=ConstantValues.MSG_END;
                if (handler != null)
                    handler.sendMessage(msg);

            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = ConstantValues.MSG_FAILD;
                if (handler != null)
                    handler.sendMessage(msg);
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                    out.close();
                    bin.close();
                    bot.close();
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = ConstantValues.MSG_FAILD;
                    if (handler != null)
                        handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }
    }

    public static void download(InputStream in, File file, Handler handler) {
        if (in != null && file != null) {
            try {
                // Missing parent directories are made first so that FileOutputStream can open the
                // file. Any exception here is only printed, and no message is sent.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                readData(in, out,handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
