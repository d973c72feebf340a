/*
 * Loads network images off the calling thread with a two-level cache: loadBitmap answers at once
 * from soft-referenced memory entries or the disk copy, and otherwise queues a path task and wakes
 * one worker thread. The worker downloads each queued task in turn, posts the bitmap through the
 * Handler to the callback, then stores it in memory and writes it to disk if no file exists yet.
 * The task list and memory map are shared by the caller and the worker, hence their synchronized
 * wrappers. After quit the worker ends, and tasks queued later are never run.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evvira.decoration.application.TApplication;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片加载类
 * 
 */
public class ImageLoadUtils {
	private Context context;
	private List<ImageLoadTask> tasks;// 调用线程与工作线程共用，须同步
	private Map<String, SoftReference<Bitmap>> caches;// 缓存，同样两个线程共用
	private Handler handler;// 主线程Handler
	private boolean isLoop;// 循环标志
	private Thread workThread;// 工作线程

	/**
	 * 初始化
	 * 
	 * @param context
	 *            (最好使用Application的)
	 * @param callback
	 *            回调接口，主线程执行
	 */
	public ImageLoadUtils(Context context, final CallBack callback) {
		this.context = context;
		this.tasks = Collections.synchronizedList(new ArrayList<ImageLoadTask>());
		this.caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		this.isLoop = true;
		// A Handler built without a Looper binds to the constructing thread's looper, so the
		// callback runs on that thread; construct this object on the main thread for main-thread
		// callbacks.
		this.handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				ImageLoadTask task = (ImageLoadTask) msg.obj;
				callback.imageloaded(task.path, task.bm);
			};
		};
		this.workThread = new Thread() {
			public void run() {
				while (true) {
					// 没有任务的时候wait，有新图片任务转发过来了再开启线程
					while (isLoop && !tasks.isEmpty()) {
						// remove(0) takes the oldest task, so downloads run first-in first-out.
						ImageLoadTask task = tasks.remove(0);
						try {
							task.bm = BitmapUtil.getNetBitmap(task.path, context);
							// A failed image is skipped; the worker goes on with the tasks still queued.
							if(null == task.bm) continue;// 网络图片地址不对，跳过该任务
							// The message is sent before the memory and disk writes, so the
							// callback can run while the file is still being saved.
							sendMessage(0, task);// 发给主线程加载
							caches.put(task.path, new SoftReference<Bitmap>(task.bm));// 加入内存缓存
							
							// 本地缓存
							File f = getCachesPath(task.path);
							if (!f.exists()) {
								BitmapUtil.save(task.bm, f);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Checked after the queue drains, so a quit during downloads ends the loop
					// without waiting.
					if (!isLoop)
						break;
					// Inside run, this is the anonymous Thread, the same object as workThread that
					// loadBitmap and quit lock and notify; waiting on any other object would miss
					// those notifies.
					synchronized (this) {
						try {
							// checked again under the lock, so a task or quit notified since is not missed
							if (isLoop && tasks.isEmpty())
								wait();// 线程空闲；
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				Log.i("info", "workThread finished");
			}
		};
		this.workThread.start();
	}

	/***
	 * 发消息
	 * 
	 * @param what
	 * @param task
	 */
	protected void sendMessage(int what, ImageLoadTask task) {
		Message msg = Message.obtain(handler, what, task);
		msg.sendToTarget();
	}

	/**
	 * 加载Bitmap
	 * 
	 * @param path
	 *            (网络路径)
	 * @return bitmap或null
	 */
	public Bitmap loadBitmap(String path) {
		try {
			Bitmap bm;
			// The garbage collector can clear a SoftReference under memory pressure; a cleared
			// entry is removed so the path falls through to the disk and network steps.
			if (caches.containsKey(path)) {
				bm = caches.get(path).get();// 取内存图片
				if (null != bm)
					return bm;
				caches.remove(path);
			}
			
			File f = getCachesPath(path);
			if (f.exists()) {
				bm = BitmapUtil.loadBitmap(path);
				if (null != bm)
					return bm;
			}
			
			// A null return means the image is pending; it arrives later through
			// CallBack.imageloaded.
			ImageLoadTask task = new ImageLoadTask(path);
			// contains uses ImageLoadTask.equals, which compares paths, so a path already queued
			// is not added twice; a task being downloaded has already left the list, so its path
			// can be queued again.
			if (!tasks.contains(task)) {
				tasks.add(task);
				synchronized (workThread) {
					workThread.notify();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 获取本地缓存图片名称
	 * 
	 * @param path
	 * @return
	 */
	private File getCachesPath(String path) {

		File dir = null;
		File fileName = null;
		try {
			dir = new File(TApplication.headPath);
			if (!dir.exists())
				dir.mkdirs();
			// The path string becomes the file name under TApplication.headPath; null is returned
			// if building the file throws.
			fileName = new File(dir, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileName;
	}

	/***
	 * 结束线程
	 */
	public void quit() {
		// The worker reads isLoop both in its drain loop and under the lock before wait, so this
		// notify either wakes it or it never goes to sleep.
		isLoop = false;
		synchronized (workThread) {
			workThread.notify();
		}
	}

	// 加载类
	public class ImageLoadTask {
		private String path;// 服务器路径
		private Bitmap bm;// 图片

		public ImageLoadTask(String path) {
			this.path = path;
		}

		/**
		 * Tasks are equal when their paths are equal; loadBitmap's contains check relies on this.
		 */
		public boolean equals(Object obj) {
			ImageLoadTask task = (ImageLoadTask) obj;
			return this.path.equals(task.path);
		}
	}

	/**
	 * 回调
	 */
	public interface CallBack {
		void imageloaded(String path, Bitmap bm);
	}
}
