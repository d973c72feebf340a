package com.evvira.decoration.model;

import java.util.List;

/**
 * Push message list response; code is the server result code.
 */
public class PushMessage {

	public int code;
	
	public String message;
	
	public List<Data> data;
	
	/**
	 * All fields are strings, including isFeedBack which holds "1" or "0".
	 */
	public class Data{
		/**发放消息的Id*/
		public String send_id;
		/**发送者的真实姓名*/
		public String realName;
		/**发送者的地址*/
		public String address;
		/**发送者的性别*/
		public String gender;
		/**发送者的手机号码*/
		public String mobile;
		/**发送者的内容*/
		public String sendInfo;
		/**消息发放的日期*/
		public String sendDate;
		/**是否反馈了消息  1：反馈了 ， 0：尚未反馈*/
		public String isFeedBack;
		/**反馈的内容*/
		public String feedBack;
		/**反馈的日期*/
		public String feedBackDate;
		/**户*/
		public String house;
		/**房间号*/
		public String room;
		/**楼座号*/
		public String building;
		/**单元*/
		public String unit;
		/**区*/
		public String district;
		/**小区*/
		public String village;
		/**地区*/
		public String area;
	}
}
