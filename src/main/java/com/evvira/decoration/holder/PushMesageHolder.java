package com.evvira.decoration.holder;

import android.widget.Button;
import android.widget.TextView;

/**
 * View holder for one push message row in a list.
 */
public class PushMesageHolder {
	
	/**序号*/
	public TextView number;
	/**姓名*/
	public TextView name;
	/**性别*/
	public TextView gender;
	/**地址*/
	public TextView address;
	/**消息*/
	public TextView info;
	/**发消息的时间*/
	public TextView time;
	/**反馈按钮*/
	public Button button;	
}
