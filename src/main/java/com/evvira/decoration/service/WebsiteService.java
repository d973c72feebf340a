/*
 * Fetches two pieces of startup data in the background, the site configuration and the city list.
 * It keeps them in static fields and preferences and stops itself once both have been parsed.
 * getData runs both requests in turn on one new thread and reports each result to the handler. A
 * missing config reply, or a missing city reply after a good config reply, schedules a full retry
 * after 5 seconds. getURL and getCity record which part has arrived, so the service stops when the
 * second one is handled.
 */
package com.evvira.decoration.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.CityList;
import com.evvira.decoration.model.Website;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.SPUtils;
import com.evvira.decoration.utils.ThreadUtil;
import com.google.gson.Gson;

public class WebsiteService extends Service {
	protected static final String TAG = "WebsiteService";
	Gson gson=new Gson();
	/**
	 * Neither flag is ever reset. After a retry, a part that arrived earlier still counts, and the
	 * service stops at the first point where both are true.
	 */
	boolean getURL=false;
	boolean getCity=false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		getData();
		super.onCreate();
	}
	private void getData() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=NetUtil.post("https://app.homedeco.example/api/zxfwtourl.php", "");
				String res=NetUtil.get("https://app.homedeco.example/api/city_site.php");
				// A null reply and an empty string both count as failure.
				if (result!=null&&!result.equals("")) {
					Logger.e(TAG, result+"-------");
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=result;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(0);
				}
				if (res!=null&&!res.equals("")) {
					Logger.i(TAG, res);
					Message msg=Message.obtain();
					msg.what=2;
					msg.obj=res;
					handler.sendMessage(msg);
				}else if (result!=null&&!result.equals("")){
					// A failed config request has already asked for the retry of both.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
		
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://网络中断，或返回空数据等
				try {
					Logger.i(TAG, "没获取到Url");
					// The 5-second wait happens on a worker thread. getData then fetches both URLs
					// again, including one that already succeeded, and that part is parsed and
					// saved a second time.
					ThreadUtil.execute(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(5000);
								getData();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				String st=(String) msg.obj;
				Logger.e(TAG, st);
				// Other code reads the config from TApplication.websit. setShere also saves it so
				// it lasts beyond the process.
				TApplication.websit=gson.fromJson(st, Website.class);
				setShere(TApplication.websit);
				getURL=true;
				if (getCity) {
					stopSelf();
				}
				break;
			case 2:
				String citys=(String) msg.obj;
				Logger.e(TAG+"citys", citys);
				CityList citylist=gson.fromJson(citys, CityList.class);
				// Only the data field is kept in memory. The raw JSON is saved under "citylist"
				// through SPUtils so the full list can be parsed again later.
				ConstantValues.cityList=citylist.data;
				SPUtils.saveString("citylist", citys);
				getCity=true;
				Logger.e("buffer::", citys);
				if (getURL) {
					stopSelf();
				}
				break;
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	protected void setShere(Website websit) {
		// The config is saved as JSON under the key "websit" in a private preferences file with
		// the same name. commit writes it before returning.
		SharedPreferences myshare = getSharedPreferences("websit", MODE_PRIVATE);
		SharedPreferences.Editor editor = myshare.edit();
		String webParam=gson.toJson(websit);
		editor.putString("websit", webParam);
		editor.commit();
		
	}
}
