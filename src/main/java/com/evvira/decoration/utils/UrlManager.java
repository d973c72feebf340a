/*
 * Holds server addresses as string constants, most built by adding an /api/ path to URL, and opens
 * site pages in a WebView. loadPage sends a plain GET for guests. When TApplication.user is set,
 * it sends a POST whose body carries that user's password as upass.
 */
package com.evvira.decoration.utils;

import android.net.Uri;
import android.webkit.WebView;

import com.evvira.decoration.application.TApplication;

/**
 * 修改描述：管理url
 */
public class UrlManager {
	/**
	 * This is the only field here that is not final, so it can be assigned at runtime; it starts
	 * empty.
	 */
	public static String APPDOWN_INTERFACE = "";
	
	//外网的地址
	public static final String URL = "https://app.decor-site.example";
	
	/**
	 * A plain-http site address; the constants below are built on URL, while the message endpoints
	 * further down write out this host directly.
	 */
	public static final String TEST_URL = "http://www.decor-site.example";
	
	/**
	 * Constants built as URL plus a path are fixed when the class loads, so changing URL changes
	 * all of them together.
	 */
	public static final String Fitment_info = URL+"/api/zxb_list.php";
	// 获取装修步骤
	public static final String Fitment_state = URL+"/api/zxb_step.php";
	// 装修步骤状态提交
	public static final String Fitment_submit = URL+"/api/zxb_upload.php";
	
	// 工地日记列表页数据
	public static final String Diary_info = URL+"/api/diary_list.php";
	public static final String Diary_add = URL+"/api/diary_add.php";
	// 添加工地日记文章
	public static final String Diary_article_add = URL+"/api/diary_article_add.php";
	// 展示装修步骤
	public static final String Fitment_show = URL+"/api/zxb_step_view.php";
	public static final String LOGIN = URL+"/api/login.php";
	/**
	 * A fixed twelve-digit code, not an address.
	 */
	public static final String Get_CHINA="000000000000";
	/**
	 * login-weixin.php here and login-wx.php on the next line are two separate scripts.
	 */
	public static final String BIND_INTERFACE = URL+"/api/login-weixin.php";
	public static final String BIND_SUCCESS_INTERFACE = URL+"/api/login-wx.php";
	// 获取验证码
	public static final String CODE_INTERFACE = URL+"/api/verification.php";
	// 注册
	public static final String REGIST = URL+"/api/register.php";
	// 获取当前地址列表
	public static final String GET_ADDRESS = "http://api.dangqian.com/apidiqu2/api.asp?id=";
	public static final String MOBILE_SIGN_INTERFACE = URL+"/api/mobilesign.php";
	// 发布商品
	public static final String GOOD_SUBMIT = URL+"/api/shop_product_issue.php";
	// 修改商家信息
	public static final String Cls_Shopinfo = URL+"/api/shop_shop_modi.php";
	public static final String CITY_INTEFER = URL+"/api/city_site.php";
	// 周边列表
	public static final String YZ_ZHOUBIAN = URL+"/api/surround.php";
	// 广告接口
	public static final String GUANGGAO_INTERFACE =URL+"/api/ad.php";
	// 图集接口
	public static final String IMAGES_INTERFACE = URL+"/api/event.php";
	
	// 检索
	public static final String SEARCH_INTERFACE = URL+"/api/search.php";
	
	
	
	// 上传头像
	public static final String UPLOAD_BITMAP = URL+"/api/head_upload.php";
	// 其他服务里面的列表页
	public static final String YZ_FUWU = URL+"/api/zxfwtourl.php";
	// 自动更新
	public static final String UPDATE_VERSION = URL+"/api/version_no.php";
	// 关于
	public static final String ABOUT_INTERFACE = URL+"/api/about.php";
	// 客户端反馈接口
	public static final String ADVICE_INTERFACE = URL+"/api/advice.php";
	public static final String SERVICE_INTERFACE = URL+"/api/service.php";
	// 修改密码
	public static final String PASSWORD_CHANGE = URL+"/api/passwd_edit.php";
	// 补全个人信息
	public static final String INFO_GET = URL+"/api/edit_self.php";

	// 找回密码
	public static final String GET_PASSWORD = URL+"/api/get_passwd.php";

	// 工长端发送消息给站内用户
	public static final String PUSHI_MESSAGE_INTERFACE = "http://www.decor-site.example/api/iccompanyownersend.php";
	// 公司获取消息列表
	public static final String MESSAGE_LIST_INTERFACE = "http://www.decor-site.example/api/iccompanyownersendlist.php";
	// 公司消息回复
	public static final String MESSAGE_FEED_BACK_INTERFACE = "http://www.decor-site.example/api/iccompanyownerfeedback.php";
	// QQ登录临时用户改变资料
	public static final String LOGIN_QQ= URL+"/api/login_other.php";
	// QQ登录绑定
	public static final String LOGIN_BIND = URL+"/api/contact_uname.php";
	// 获取周边商品的种类
	public static final String Get_GoodType = URL+"/api/shop_vcate.php";

	// 商品详情
	public static final String Good_Detail_info = URL+"/api/shop_product_view.php";
	// 商品列表
	public static final String Shop_list = URL+"/api/shop_product_list.php";

	// 日记详情
	public static final String DiaryOne_info=URL+"/api/diary_view.php";
	
	// 需要的参数   uid={uid}  uname={uname}，密码由 loadPage 放在 POST 里
	
	public static final String CLS_DINGDAN = URL+"/index.php?ucenter/shop/order-index.html&uid={uid}&uname={uname}";

	// 需要的参数   uid={uid}  uname={uname}，密码由 loadPage 放在 POST 里
	
	public static final String Cart = URL+"/index.php?trade/cart.html&uid={uid}&uname={uname}";
	
	
	
	/**
	 * A base for attachment paths: Circum_head + "a.jpg" gives URL + "/attachs/a.jpg".
	 */
	public static final String Circum_head =URL+"/attachs/";

	/** 打开网站页面：登录用户的密码放在 POST 的 upass 里，不放进页面地址 */
	public static void loadPage(WebView webView, String url) {
		// loadPage does not fill the {uid} and {uname} placeholders in CLS_DINGDAN and Cart, so
		// callers must replace them first.
		if (TApplication.user == null) {
			webView.loadUrl(url);
		} else {
			// Uri.encode keeps characters such as & or = inside the value, so a password "a&b" is
			// sent as "upass=a%26b".
			webView.postUrl(url, ("upass=" + Uri.encode(TApplication.user.getPasswd())).getBytes());
		}
	}
}
