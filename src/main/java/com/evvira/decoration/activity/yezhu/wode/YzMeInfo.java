/*
 * Lets the signed-in user edit their profile: real name, mobile, e-mail, birthday and a province,
 * city and area location. Name, mobile and any stored birthday are filled from TApplication.user,
 * and the province list is fetched at once. Choosing a province fetches its cities, and choosing a
 * city fetches its areas; each fetch runs on a worker thread and hands its result to the handler
 * through the shared adds list. Submit checks the fields and posts them with the chosen location
 * codes. On a positive code it copies the values into TApplication.user, saves the user to
 * preferences, broadcasts the change and closes the screen.
 */
package com.evvira.decoration.activity.yezhu.wode;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.adapter.AbstractSpinerAdapter;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.listener.MySpinnerListener;
import com.evvira.decoration.model.Address;
import com.evvira.decoration.tools.SpinerPopWindow;
import com.evvira.decoration.utils.ActionUtil;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.NetUtil;
import com.evvira.decoration.utils.PatternUtil;
import com.evvira.decoration.utils.RequestInfo;
import com.evvira.decoration.utils.ThreadUtil;
import com.evvira.decoration.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class YzMeInfo extends BaseActivity
{
	public static final String TAG = "YzMeInfo";
	private Button bt_back;
	private Button bt_submit;
	private EditText et_realname;
	private EditText et_tel;
	private EditText et_mail;
	private EditText et_nickname;
	private EditText et_qq;
	private EditText et_address;
	private TextView tv_bir;
	private TextView sp_city;
	private TextView sp_area;
	private TextView sp_province;
	private SpinerPopWindow spw_province;
	private SpinerPopWindow spw_city;
	private SpinerPopWindow spw_area;
	/**
	 * Latest list parsed by getAddress; the handler then takes it over as the province, city or
	 * area list named by the message code.
	 */
	private List<Address> adds= new ArrayList<Address>();
	/**
	 * Parallel to proAdapter: entry i here is the place whose name is proAdapter[i], so a popup
	 * position indexes straight into it; the city and area pairs work the same way.
	 */
	private List<Address> proModels= new ArrayList<Address>();
	private List<Address> cityModels= new ArrayList<Address>();
	private List<Address> areaModels= new ArrayList<Address>();
	/**
	 * reqCity holds the code of the chosen province and reqArea that of the chosen city; each is
	 * sent to fetch the next level and becomes the first or second part of city_id.
	 */
	private String reqCity="";
	private String reqArea="";
	private MySpinnerListener listener;
	protected String[] proAdapter = {};
	protected String[] cityAdapter = {};
	protected String[] areaAdapter = {};
	/**
	 * Message codes that also tell the handler which level the fetched list belongs to.
	 */
	private final static int GET_PRO=1;
	private final static int GET_CITY=2;
	private final static int GET_AREA=3;
	private String realName;
	private String mobile;
	private String mail;
	private String city_id;
	
	
	@Override protected void loadViewLayout() {
		setContentView(R.layout.yz_me_meinfo);
		// The birthday defaults to today, with the month stored 1-based (January is 1), until a
		// stored birthday or the picker replaces it.
		Calendar c = Calendar.getInstance();
		Tyear = c.get(Calendar.YEAR);
		Tmonth = c.get(Calendar.MONTH) + 1;
		Tday = c.get(Calendar.DAY_OF_MONTH);
	}
	@Override protected void findViewById() {
		et_nickname=(EditText) findViewById(R.id.et_nickname);
		et_realname=(EditText) findViewById(R.id.et_realname);
		et_tel=(EditText) findViewById(R.id.et_tel);
		et_qq=(EditText) findViewById(R.id.et_qq);
		et_address=(EditText) findViewById(R.id.et_address);
		sp_province=(TextView) findViewById(R.id.sp_province);
		sp_city=(TextView) findViewById(R.id.sp_city);
		sp_area=(TextView) findViewById(R.id.sp_area);
		bt_submit=(Button) findViewById(R.id.bt_submit);
		bt_back=(Button) findViewById(R.id.bt_back);
		tv_bir=(TextView) findViewById(R.id.tv_bir);
		et_mail=(EditText) findViewById(R.id.et_mail);
		et_realname.setText(TApplication.user.getRealname());
		et_tel.setText(TApplication.user.getMobile());
		String Y=TApplication.user.getY();
		String M=TApplication.user.getM();
		String D=TApplication.user.getD();
		// A part equal to "0" means no birthday is saved, so the text and fields are taken from it
		// only when all three parts are set.
		if(!Y.equals("0")&&!M.equals("0")&&!D.equals("0")){
			tv_bir.setText(Y+"年"+M+"月"+D+"日");
			// the stored birthday is what is sent unless the picker changes it
			Tyear=Integer.parseInt(Y);
			Tmonth=Integer.parseInt(M);
			Tday=Integer.parseInt(D);
		}
		// An empty code asks for the top level, which comes back as GET_PRO and fills the province
		// list.
		getAddress("",GET_PRO);
	}
	@Override protected void setListeners() {
		listener=new MySpinnerListener();
		sp_province.setOnClickListener(this);
		sp_city.setOnClickListener(this);
		sp_area.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		tv_bir.setOnClickListener(this);
		// The popups are built here, before any click reaches onClick, which only refills and
		// shows them.
		spw_province = new SpinerPopWindow(this);
		spw_city = new SpinerPopWindow(this);
		spw_area = new SpinerPopWindow(this);
	}
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		case R.id.tv_bir:
			getBirthday();
			break;
		case R.id.sp_province:
			// The popup is refilled from proAdapter on every click, so it shows whatever list the
			// last fetch produced.
			spw_province.setSpinnerAdatper(proAdapter);
			ViewUtils.showSpinner(spw_province, sp_province);
			// 省份列表选中事件
			spw_province.setItemListener(
					new AbstractSpinerAdapter.IOnItemSelectListener() { @Override
						public void onItemClick(int pos, TextView sp,String[] strs) {
						if (pos >= 0 && pos <strs.length) {
							sp.setText(strs[pos]);
							// Changing province clears the city and area and empties their lists,
							// so their popups show nothing stale and submit cannot match an old
							// area name while the new cities load.
							sp_city.setText("");
							sp_city.setHint("市");
							cityAdapter = new String[0];
							sp_area.setText("");
							sp_area.setHint("区");
							areaAdapter = new String[0];
							// pos indexes proModels because proAdapter was built from it in the
							// same order.
							reqCity=proModels.get(pos).getDaima();
							getAddress(reqCity,GET_CITY); 
						}	} }, sp_province, proAdapter);
					break;
		case R.id.sp_city:
			spw_city.setSpinnerAdatper(cityAdapter);
			ViewUtils.showSpinner(spw_city, sp_city);
			spw_city.setItemListener(
					new AbstractSpinerAdapter.IOnItemSelectListener() {
						@Override
						public void onItemClick(int pos, TextView sp,String[] strs) {
							if (pos >= 0 && pos <strs.length) {
								sp.setText(strs[pos]);
							reqArea = cityModels.get(pos).getDaima();						
							sp_area.setText("");
							sp_area.setHint("区");
							areaAdapter = new String[0];
							getAddress(reqArea,GET_AREA); } }
						}, sp_city, cityAdapter); break;

		case R.id.sp_area:
			spw_area.setSpinnerAdatper(areaAdapter);
			ViewUtils.showSpinner(spw_area, sp_area);
			// Choosing an area starts no further fetch, so the generic listener is used; submit
			// later looks up the shown area name in areaAdapter.
			spw_area.setItemListener(listener, sp_area, areaAdapter);
			break;
		default:
			break;
		}
	}//生日
		/**
		 * Birthday sent on submit, with a 1-based month; it is set from today, from the stored
		 * birthday or by the picker.
		 */
		private int Tyear;
		private int Tmonth;
		private int Tday;
		
		private void getBirthday(){
			// The picker counts months from 0, so Tmonth-1 goes in and monthOfYear+1 comes back:
			// picking March gives monthOfYear 2 and Tmonth 3.
			DatePickerDialog d=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					Tyear=year;
					Tmonth=monthOfYear+1;
					Tday=dayOfMonth;
					tv_bir.setText(Tyear+"年"+Tmonth+"月"+Tday+"日");
					
				}
			}, Tyear, Tmonth-1, Tday);
				d.show();	 
		}
		
	private void getAddress(final String code,final int reqCode){
		// Runs off the main thread; results reach the lists only through handler, which does the
		// assignments on its own thread.
		ThreadUtil.execute(new Runnable()
		{
			@Override public void run() {
				try {
					String url= "http://api.dangqian.com/apidiqu2/api.asp?id="+code;
                    String result=NetUtil.get(url);
                    // strip the wrapper around the JSON payload
                    String jsonString=result.substring(9, result.length()-1);
                   
					// A reply shorter than ten characters makes substring throw; like any parse
					// error it lands in the catch, no message is sent and the lists keep their old
					// contents.
					JSONObject obj = new JSONObject(jsonString);

					JSONObject list = new JSONObject(obj.getString("list"));
					// A fresh list is made instead of clearing the old one, because the handler
					// keeps earlier lists by reference as proModels, cityModels or areaModels.
					adds= new ArrayList<Address>();
					// Entries are keyed wjr1, wjr2 and so on and are read until the first missing
					// key, so given wjr1, wjr2 and wjr4 only two are read.
					for (int i = 0; list.has("wjr"+(i+1)); i++) {
						JSONObject ob = new JSONObject(list.getString("wjr"+(i+1)));
						Address ad = g.fromJson(ob.toString(), Address.class);
						adds.add(ad);
					}
					Message msg= Message.obtain();
					msg.what=reqCode;
					handler.sendMessage(msg);
					
				} catch (Exception e) { // also no reply (null) when offline
					e.printStackTrace();
				}
			};
			
		});

	}
	/**
	 * Created with the activity, so it handles messages on the thread that built it; each case
	 * adopts adds and builds the matching name array in the same order.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg){ switch(msg.what){
		case GET_PRO:
			showprolist();
			break;
		case GET_CITY:
			cityModels = adds;
			cityAdapter = new String[adds.size()];
			for (int i = 0; i < adds.size(); i++) {
				cityAdapter[i] = cityModels.get(i).getDiming();
			} break;
		case GET_AREA:
			areaModels= adds;
			areaAdapter = new String[adds.size()];
			for (int i = 0; i < adds.size(); i++) {
				areaAdapter[i] = areaModels.get(i).getDiming();
			} break; } };

	};
	private void submit() {

		  realName = et_realname.getText().toString();
		  mobile = et_tel.getText().toString();
		  String birthday = tv_bir.getText().toString();
		  mail = et_mail.getText().toString();
		  // The birthday check reads the label text, so it passes once a stored or picked date is
		  // shown.
		  if(TextUtils.isEmpty(realName)||TextUtils.isEmpty(mobile)||TextUtils.isEmpty(birthday)||TextUtils.isEmpty(mail)){
			  Toast.makeText(this, "请填写资料", 
			    Toast.LENGTH_SHORT).show();
			  return;
		  }
		  if (!TextUtils.isEmpty(mail)){
		  if (!PatternUtil.checkMail(mail)){
			  Toast.makeText(this, "邮箱格式不正确", 
				    Toast.LENGTH_SHORT).show();
			  return;
		  }
		  }
		  RequestInfo req=new  RequestInfo();
		  req.context=this;
		  req.requestUrl="http://app.homebuild.example/api/edit_self.php";
		  req.params.put("realname", realName);
		  req.params.put("mobile",  mobile);
		  // The numeric fields are sent, not the label text, so the server gets plain numbers with
		  // a 1-based month.
		  req.params.put("Y", "" + Tyear);
		  req.params.put("M", "" + Tmonth);
		  req.params.put("D", "" + Tday);
		  req.params.put("uid", TApplication.user.getUid());
		  // the chosen province, city and area codes, else the saved ones
		  city_id = TApplication.user.getCity_id();
		  // indexOf gives -1 when the shown area is empty or not in the current list, which keeps
		  // the saved city_id; with province code p, city code c and area index 2, city_id becomes
		  // "p,c," followed by the code of areaModels.get(2).
		  int area = Arrays.asList(areaAdapter).indexOf(sp_area.getText().toString());
		  if (area >= 0) {
			  city_id = reqCity + "," + reqArea + "," + areaModels.get(area).getDaima();
		  }
		  req.params.put("city_id", city_id);
		  req.params.put("mail", mail);
		  Logger.i(TAG, req.getJsonparams());
		  super.getDataFromServer(req, new DataCallback<String>() { 
		   @Override  public void processData(String data) {
		    Logger.i(TAG, data);
		    try {
		     JSONObject obj=new JSONObject(data);
		     // A positive code counts as success, and beSuccess runs before finish so the user is
		     // updated and saved first; a reply that is not JSON or has no code only prints a
		     // stack trace.
		     if(obj.getInt("code")>0){
		     beSuccess(obj);
		     finish();
		     }else{
		      beFaild(obj);
		     }
		    } catch (JSONException e) {
		     e.printStackTrace();
		    }
		   }

			@Override
			public void getDataFailed() {
				
			}
		  }, this);

		 }
		 /**
		  * Copies the submitted values into the shared user before rememberuser serializes it, so
		  * the saved copy and the broadcast both reflect the edit; the toast shows the server's
		  * message.
		  */
		 protected void beSuccess(JSONObject obj) {

		  try {
		   TApplication.user.setRealname(realName);
		   TApplication.user.setMobile(mobile);
		   TApplication.user.setY(Tyear+"");
		   TApplication.user.setM(Tmonth+"");
		   TApplication.user.setD(Tday+"");
		   TApplication.user.setMail(mail);
		   TApplication.user.setCity_id(city_id);
		   rememberuser();
		   sendbroadcast();
		   ViewUtils.showToast(this, obj.getString("message"));
		 		  } catch (JSONException e) {
		   e.printStackTrace();
		  }

		 }
		 /**
		  * Announces the change with action INFO_CHANGED and LOGIN_SUCCESS set to true, for any
		  * receivers registered for it.
		  */
		 private void sendbroadcast() {
			 Intent intent=new Intent(ActionUtil.INFO_CHANGED);
			 intent.putExtra(ActionUtil.LOGIN_SUCCESS, true);
			 sendBroadcast(intent);
			}
		 protected void beFaild(JSONObject obj) {

		  try {
		   ViewUtils.showToast(this, obj.getString("message"));
		  } catch (JSONException e) {
		   e.printStackTrace();
		  }

		 }
		 /**
		  * Adopts adds as the province list and builds proAdapter from its names in the same
		  * order, which the province popup relies on.
		  */
		 protected void showprolist() {
				proModels =adds;
				proAdapter= new String[adds.size()];
				for (int i=0;i<adds.size();i++)
				{
					proAdapter[i] = proModels.get(i).getDiming();
				}
			}
		 private void getData() {
				RequestInfo req = new RequestInfo();
	              req.context = this;
	              req.requestUrl = "http://app.homebuild.example/api/edit_self.php";
	              req.params.put("uid", TApplication.user.getUid());
	              req.params.put("from", TApplication.user.getFrom());
	              Logger.i(TAG, req.getJsonparams());
	              super.getDataFromServer(req, new DataCallback<String>() {

	                       @Override
	                       public void processData(String data) {
	                        Logger.i(TAG, data);
	                        }
						@Override
						public void getDataFailed() {
							
						}
	                   }, this);

			}
			 private void rememberuser() 
			  {
              SharedPreferences myshare = getSharedPreferences("user", MODE_PRIVATE); // 获得偏好设置
              SharedPreferences.Editor editor = myshare.edit(); // 编辑偏好设置
              String userParam = g.toJson(TApplication.user); // 把用户对象转换成json对象字符串
              // json字符串存储到
              // 偏好设置文件中
              editor.putString("user", userParam);
              // commit writes synchronously, so the copy is stored before sendbroadcast runs.
              editor.commit();
			  }

}
