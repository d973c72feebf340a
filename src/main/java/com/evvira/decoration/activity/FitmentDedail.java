/*
 * Shows the eight-stage progress of one renovation order and lets the user open each stage or
 * submit the current one. getData reads the order id from info, which loadViewLayout must set
 * before findViewById runs, and posts it to the server. The reply fills fitSatus and fitStep, and
 * showView then redraws the view arrays. Finished stages open a read-only screen through gotoshow,
 * and the current stage may open FitmentSubmit through gotoFitmitSubmit. When that screen returns
 * FitmentSubmit_res, onActivityResult calls getData again, so the page reflects the new status.
 */
package com.evvira.decoration.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvira.decoration.BaseActivity;
import com.evvira.decoration.R;
import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.FitmentInfo;
import com.evvira.decoration.model.FitmentStadus;
import com.evvira.decoration.model.FitmentStep;
import com.evvira.decoration.utils.ConstantValues;
import com.evvira.decoration.utils.Logger;
import com.evvira.decoration.utils.RequestCodeManager;
import com.evvira.decoration.utils.RequestInfo;

import org.json.JSONObject;

/**
 * 装修详情页面
 */

public class FitmentDedail extends BaseActivity {

	protected static final String TAG = "FitmentDedail";
	/**
	 * The view arrays run in parallel, eight slots each, and slot k in every array belongs to the
	 * same stage. findViewById fills them all in one stage order, and showView and gotoshow rely
	 * on that index.
	 */
	private ImageView[] ivgzs = new ImageView[8];
	private ImageView[] ivjls = new ImageView[8];
	private ImageView[] ivyzs = new ImageView[8];
	private ImageView[] steps = new ImageView[8];
	private ImageView[] insures = new ImageView[8];
	private TextView[] names = new TextView[8];
	private FitmentInfo  info;
	/**
	 * Both objects are replaced on each successful getData, and showView leaves every stage in its
	 * reset look while either one is null.
	 */
	protected FitmentStadus  fitSatus;//储存当前点的详细状态
	protected FitmentStep fitStep;//储存当前步骤点的状态值
	private Button bt_back;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.fitment_detail_activity);
		// getData reads zxb_id from this object, so it has to be set before findViewById triggers
		// the first request.
		info = (FitmentInfo)getIntent().getSerializableExtra("FitmentInfo");
	}

	@Override
	protected void findViewById() {
		ivgzs[0] = (ImageView) findViewById(R.id.rl_fabu01);
		ivgzs[1] = (ImageView) findViewById(R.id.rl_queren01);
		ivgzs[2] = (ImageView) findViewById(R.id.rl_hetong01);
		ivgzs[3] = (ImageView) findViewById(R.id.rl_shuidian01);
		ivgzs[4] = (ImageView) findViewById(R.id.rl_nimu01);
		ivgzs[5] = (ImageView) findViewById(R.id.rl_youqi01);
		ivgzs[6] = (ImageView) findViewById(R.id.rl_jungong01);
		ivgzs[7] = (ImageView) findViewById(R.id.rl_finish01);

		ivjls[0] = (ImageView) findViewById(R.id.rl_fabu02);
		ivjls[1] = (ImageView) findViewById(R.id.rl_queren02);
		ivjls[2] = (ImageView) findViewById(R.id.rl_hetong02);
		ivjls[3] = (ImageView) findViewById(R.id.rl_shuidian02);
		ivjls[4] = (ImageView) findViewById(R.id.rl_nimu02);
		ivjls[5] = (ImageView) findViewById(R.id.rl_youqi02);
		ivjls[6] = (ImageView) findViewById(R.id.rl_jungong02);
		ivjls[7] = (ImageView) findViewById(R.id.rl_finish02);

		ivyzs[0] = (ImageView) findViewById(R.id.rl_fabu03);
		ivyzs[1] = (ImageView) findViewById(R.id.rl_queren03);
		ivyzs[2] = (ImageView) findViewById(R.id.rl_hetong03);
		ivyzs[3] = (ImageView) findViewById(R.id.rl_shuidian03);
		ivyzs[4] = (ImageView) findViewById(R.id.rl_nimu03);
		ivyzs[5] = (ImageView) findViewById(R.id.rl_youqi03);
		ivyzs[6] = (ImageView) findViewById(R.id.rl_jungong03);
		ivyzs[7] = (ImageView) findViewById(R.id.rl_finish03);

		steps[0] = (ImageView) findViewById(R.id.iv_fabu);
		steps[1] = (ImageView) findViewById(R.id.iv_queren);
		steps[2] = (ImageView) findViewById(R.id.iv_hetong);
		steps[3] = (ImageView) findViewById(R.id.iv_shuidian);
		steps[4] = (ImageView) findViewById(R.id.iv_nimu);
		steps[5] = (ImageView) findViewById(R.id.iv_youqi);
		steps[6] = (ImageView) findViewById(R.id.iv_jungong);
		steps[7] = (ImageView) findViewById(R.id.iv_finish);

		insures[0] = (ImageView) findViewById(R.id.bt_fabu);
		insures[1] = (ImageView) findViewById(R.id.bt_queren);
		insures[2] = (ImageView) findViewById(R.id.bt_hetong);
		insures[3] = (ImageView) findViewById(R.id.bt_shuidian);
		insures[4] = (ImageView) findViewById(R.id.bt_nimu);
		insures[5] = (ImageView) findViewById(R.id.bt_youqi);
		insures[6] = (ImageView) findViewById(R.id.bt_jungong);
		insures[7] = (ImageView) findViewById(R.id.bt_finish);
		
		names[0] = (TextView)findViewById(R.id.tv_fabu);
		names[1] = (TextView)findViewById(R.id.tv_queren);
		names[2] = (TextView)findViewById(R.id.tv_hetong);
		names[3] = (TextView)findViewById(R.id.tv_shuidian);
		names[4] = (TextView)findViewById(R.id.tv_nimu);
		names[5] = (TextView)findViewById(R.id.tv_youqi);
		names[6] = (TextView)findViewById(R.id.tv_jungong);
		names[7] = (TextView)findViewById(R.id.tv_jieshu);
		
		bt_back = (Button)findViewById(R.id.bt_back);
		
		// The request starts only after every array slot is filled, because its callback calls
		// showView, which touches all eight slots of each array.
		getData();
		
	}

	@Override
	protected void setListeners() {
		bt_back.setOnClickListener(this);
	}

	/**
	 * The switch tests resultCode, not requestCode: any screen that returns FitmentSubmit_res
	 * triggers a fresh fetch of the stage data.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RequestCodeManager.FitmentSubmit_res://从提交订单返回刷新
			getData();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// The caller receives FitmentDetail_res as the result code, with no data intent.
			setResult(RequestCodeManager.FitmentDetail_res);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 刷新UI
	 */
	protected void showView() {
		// Every label is set back to black and every button disabled first. A redraw after a
		// status change therefore keeps no button enabled from the previous draw, even if the data
		// below turns out to be missing.
		for (int i = 0; i < 8; i++) {
			names[i].setTextColor(getResources().getColor(R.color.black));
			insures[i].setEnabled(false);
		}
		if(fitSatus==null || fitStep==null)return;
		for (int i = 0; i < 8; i++) {
			ivgzs[i].clearColorFilter();
			ivjls[i].clearColorFilter();
			ivyzs[i].clearColorFilter();
			steps[i].clearColorFilter();
			// The user's from value is mapped through ConstantValues.userType to choose the idle
			// button image. User types other than the two listed keep whatever image the button
			// already had.
			switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
			case ConstantValues.YEZHU_PT:
				insures[i].setImageResource(R.drawable.fit_f3_2);
				break;
			case ConstantValues.GONGZHANG_PT:
				insures[i].setImageResource(R.drawable.fit_f2_2);
				break;
			}
		}
		//之前的步骤
		if(fitSatus.getStatus()>8)fitSatus.setStatus(8);
		// A status value s counts finished stages: stages 0 to s-1 turn green and become
		// clickable. For example, s = 3 greens publish, confirm and contract, and tapping the
		// third calls gotoshow(2).
		for(int k=0;k<fitSatus.getStatus();k++){
			names[k].setTextColor(getResources().getColor(R.color.green));
			ivgzs[k].setColorFilter(getResources().getColor(R.color.green));
			ivjls[k].setColorFilter(getResources().getColor(R.color.green));
			ivyzs[k].setColorFilter(getResources().getColor(R.color.green));
			steps[k].setColorFilter(getResources().getColor(R.color.green));
			insures[k].setImageResource(R.drawable.fit_f11);
			insures[k].setEnabled(true);
			// A final copy is captured, because the listener needs the stage index it was made
			// for, not the loop variable.
			final int index = k;
			insures[k].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoshow(index);
				}
			});
		}
		//当前步骤（8个阶段都完成后没有当前步骤）
		if(fitSatus.getStatus()>=8)return;
		switch (ConstantValues.userType.get(TApplication.user.getFrom())) {
		case ConstantValues.YEZHU_PT:
			// For this user type the current stage becomes active only when company_status is 1.
			// Its first two rows turn green and its button opens the submit screen. Any other
			// value leaves it disabled with the idle image.
			switch (fitStep.getCompany_status()) {//公司端通过的步骤
			case 1:
				ivgzs[fitSatus.getStatus()].setColorFilter(getResources().getColor(R.color.green));
				ivjls[fitSatus.getStatus()].setColorFilter(getResources().getColor(R.color.green));
				insures[fitSatus.getStatus()].setImageResource(R.drawable.fit_f3_1);
				insures[fitSatus.getStatus()].setEnabled(true);
				insures[fitSatus.getStatus()].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gotoFitmitSubmit();
					}
				});
				break;
			}
			break;
		case ConstantValues.GONGZHANG_PT:
			switch (fitStep.getCompany_status()) {//公司通过的步骤
			// For this user type, company_status 0 makes the current stage's button open the
			// submit screen. A value of 1 greens its first two rows and swaps the image but leaves
			// the button disabled.
			case 0:
				 if(fitSatus.getStatus()<8){
					 insures[fitSatus.getStatus()].setImageResource(R.drawable.fit_f2_1);
					 insures[fitSatus.getStatus()].setEnabled(true);
					 insures[fitSatus.getStatus()].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								gotoFitmitSubmit();
							}
						});
				 }
				 break;
			case 1:
				ivgzs[fitSatus.getStatus()].setColorFilter(getResources().getColor(R.color.green));
				ivjls[fitSatus.getStatus()].setColorFilter(getResources().getColor(R.color.green));
				insures[fitSatus.getStatus()].setImageResource(R.drawable.fit_f2_1);
				break;
			}
			break;
		}
		
	}

	/**
	 * 进入显示页面
	 */
	private void gotoshow(int i) {
		// Both extras are strings: zxb_id comes from the fetched status, and step is the 1-based
		// stage number. For example, i = 2 sends step "3" and opens FitmentShow2.
		Intent intent = new Intent();
		intent.putExtra("zxb_id", fitSatus.getZxb_id()+"");
		intent.putExtra("step", (i+1)+"");
		Class cl = null;
		// Stages 0 and 1 share FitmentShow1 and stage 2 uses FitmentShow2. Stages 3 to 7 share
		// FitmentShow3, told apart only by the title extra.
		switch (i) {
		case 0://发布
			cl = FitmentShow1.class;
			break;
		case 1://确认
			cl = FitmentShow1.class;
			break;
		case 2://合同
			cl = FitmentShow2.class;
			break;
		case 3://水电
			intent.putExtra("title", "水电验收");
			cl = FitmentShow3.class;
			break;
		case 4://泥木
			intent.putExtra("title", "泥木验收");
			cl = FitmentShow3.class;
			break;
		case 5://油漆
			intent.putExtra("title", "油漆验收");
			cl = FitmentShow3.class;
			break;
		case 6://竣工
			intent.putExtra("title", "竣工后30天");
			cl = FitmentShow3.class;
			break;
		case 7://结束
			intent.putExtra("title", "交易结束");
			cl = FitmentShow3.class;
			break;

		// showView only calls this method with indexes 0 to 7, so every call reaches a case that
		// sets cl.
		default:
			break;
		}
		Logger.i("K", "k="+i);
		intent.setClass(this,cl);
		startActivity(intent);
	}
	/**
	 * 提交订单
	 */
	protected void gotoFitmitSubmit() {
		Intent intent = new Intent(this, FitmentSubmit.class);
		// The whole status object is handed to FitmentSubmit. Its answer arrives in
		// onActivityResult, which refetches on FitmentSubmit_res.
		intent.putExtra("status", fitSatus);
		startActivityForResult(intent, RequestCodeManager.FitmentSubmit_req);
	}
	
	private void getData() {
		RequestInfo req = new RequestInfo();
		req.context = this;
		req.requestUrl = "http://app.homefit.example/api/zxb_step.php";
		// info must be non-null here.
		req.params.put("zxb_id", info.getZxb_id()+"");
		Logger.i(TAG, req.getJsonparams());
		super.getDataFromServer(req, new DataCallback<String>() {

			@Override
			public void getDataFailed() {
			}

			@Override
			public void processData(String object) {
				Logger.i(TAG, object);
				if (object != null) {
					try {
						JSONObject ob = new JSONObject(object);
						// Only a positive code updates the state. The nested data, status and step
						// values are parsed again from their string form, and any parse error is
						// printed and skipped, leaving the old state in place.
						if(ob.getInt("code")>0){
							JSONObject obj = new JSONObject(ob.getString("data"));
							JSONObject objStatus = new JSONObject(obj.getString("status"));
							JSONObject objStep = new JSONObject(obj.getString("step"));
							fitSatus = g.fromJson(objStatus.toString(),FitmentStadus.class);
							fitStep = g.fromJson(objStep.toString(),FitmentStep.class);
							showView();
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, this);
	}
}
