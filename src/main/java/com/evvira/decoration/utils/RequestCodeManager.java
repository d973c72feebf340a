package com.evvira.decoration.utils;

/***
 * intent请求码
 *
 */
public class RequestCodeManager {
	
	/**
	 * Request codes for startActivityForResult and result matching; request/response pairs sit at
	 * consecutive values, and 0x027, 0x028 and 0x032 are not used.
	 */
	public final static int LOGIN_CODE = 0x0b;// 登录界面跳转
	
	public final static int PHOTO_REQ = 0x015;// 图库图片请;
	public final static int CAMERA_REQ = 0x016;// 相机图片请;
	public final static int PIC_CUT = 0x017;// 图片裁剪
	public final static int HEAD_RES= 0x018;// 上传头像反馈
	
	public final static int FitmentDetail_req= 0x019;// 设计效果图详情请求
	public final static int FitmentDetail_res= 0x01a;// 设计效果图详情反馈
	
	public final static int FitmentSubmit_req= 0x01b;// 报名请求
	public final static int FitmentSubmit_res= 0x01c;// 报名反馈
	
	public final static int YzAddDiary_req= 0x01d;// 添加到我的验证请求
	public final static int YzAddDiary_res= 0x01e;// 添加到我的验证反馈
	
	public final static int DiaryInfo_req= 0x01f;// 验证我的日记信息请求
	public final static int DiaryInfo_res= 0x020;// 验证我的日记信息反馈
	
	public final static int DiaryAddArtical_req= 0x021;// 添加日记文章请求
	public final static int DiaryAddArtical_res= 0x022;// 添加日记文章反馈
	
	public final static int Publishgood_req= 0x023;// 发表学习请求
	public final static int Publishgood_res= 0x024;// 发表学习反馈
	
	public final static int PIC_GET_TYPE= 0x024;// 图片获取方式
	
	public final static int PHOTO_PIC= 0x025;// 图库图片
	public final static int CAMERA_PIC= 0x026;// 拍摄照片
	
	
	public final static int YZ_FUWU= 0x029;// 验证页服务
	public final static int YZ_FUWU_FITMENT= 0x02a;// 验证页服务 装修(装修知识)
	public final static int YZ_FUWU_PRICE= 0x02b;// 验证页服务 估价
	public final static int YZ_FUWU_DESIGN= 0x02c;// 验证页服务 设计
	public final static int YZ_FUWU_CHECK= 0x02d;// 验证页服务 验房
	/**
	 * COUNSELOR is 0x02f and SUPER is 0x02e, so the declaration order does not follow the values.
	 */
	public final static int YZ_FUWU_COUNSELOR= 0x02f;// 验证页服务 顾问
	public final static int YZ_FUWU_SUPER= 0x02e;// 验证页服务 监理
	
	public final static int Withdraw_req= 0x030;// 绑定手机解绑请求
	public final static int Withdraw_res= 0x031;// 绑定手机解绑反馈
	public final static int BeSuccess= 0x033;// 绑定手机解绑成功
	public final static int BeFaild= 0x034;//绑定手机解绑失败
	
	public final static int Regist_req= 0x035;//用户注册请求
	public final static int Regist_res= 0x036;//用户注册反馈
}
