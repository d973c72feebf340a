package com.evvira.decoration.utils;

/**********************************************************************
 * 描　　述:常量web网站唯一标识id(询价,预约,发帖,进入店铺)
 **********************************************************************/
public interface WebsitId {
	// 预约标识
	public static final int YZ_yuyue = 0x01;
	// 订单
	public static final int YZ_dingdan = 0x02;
	// 预约标识
	public static final int CLS_yuyue = 0x05;
	// 订单
	public static final int CLS_dingdan = 0x03;
	// 周边预约
	public static final int ZHOUBIAN = 0x04;
	// 商品标识
	public static final int CLS_shangpin = 0x06;

}
