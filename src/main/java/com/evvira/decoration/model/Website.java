/*
 * Holds the page addresses the app opens for each role and section, parsed from a response whose
 * keys must match these field names exactly. Every field is read-only after parsing. Each getter
 * returns the raw address with any placeholders still in it, so the page that opens it must do the
 * substitution.
 */
package com.evvira.decoration.model;

/**
 * 网站页面地址配置（zxfwtourl.php），字段名与返回的 JSON 一致。
 * 地址里可含 {uid} {uname} {upass} {ucityid}，由页面替换。
 */
public class Website {

	/**业主首页*/
	private String index;

	/**设计师首页*/
	private String sjs_index;

	/**工长首页*/
	private String gz_index;

	/**工人首页*/
	private String gr_index;

	/**建材商首页*/
	private String jcs_index;

	/**业主首页频道*/
	private String yz_a0;

	/**设计师首页频道*/
	private String sjs_a0;

	/**工长首页频道*/
	private String gz_a0;

	/**工人首页频道*/
	private String gr_a0;

	/**建材商首页频道*/
	private String jcs_a0;

	/**业主商城*/
	private String yz_d0;

	/**优站三级频道*/
	private String yz_e3;

	/**优站四级频道*/
	private String yz_e4;

	/**建材商订单列表*/
	private String jcs_order;

	/**建材商四级频道(材料)*/
	private String jcs_c4;

	/**建材商已发单产品*/
	private String jcs_product;

	/**设计师在建工地*/
	private String sjs_c2;

	/**设计师案例展示*/
	private String sjs_c3;

	/**设计师我的预约*/
	private String sjs_c4;

	/**工长在建工地*/
	private String gz_c2;

	/**工长案例展示*/
	private String gz_c3;

	/**工长我的预约*/
	private String gz_c4;

	/**工人在建工地*/
	private String gr_c2;

	/**工人案例展示*/
	private String gr_c3;

	/**工人我的预约*/
	private String gr_c4;

	/**商城首页地址（页面地址含它时不显示返回）*/
	private String mall;

	/**业主装修保*/
	private String u0;

	/**业主免费设计*/
	private String u1;

	/**业主免费报价*/
	private String u2;

	/**业主免费监理*/
	private String u3;

	/**免费验房*/
	private String u4;

	/**业主装修顾问*/
	private String u5;

	/**计算器*/
	private String butten;

	/**分享用的图标地址*/
	private String icon_logo;

	/**
	 * Owner home page. The *_index getters below give the home page for each of the other roles.
	 */
	public String getIndex() {
		return index;
	}

	public String getSjs_index() {
		return sjs_index;
	}

	public String getGz_index() {
		return gz_index;
	}

	public String getGr_index() {
		return gr_index;
	}

	public String getJcs_index() {
		return jcs_index;
	}

	/**
	 * The *_a0 getters give each role's home channel, in the same role order as the *_index ones.
	 */
	public String getYz_a0() {
		return yz_a0;
	}

	public String getSjs_a0() {
		return sjs_a0;
	}

	public String getGz_a0() {
		return gz_a0;
	}

	public String getGr_a0() {
		return gr_a0;
	}

	public String getJcs_a0() {
		return jcs_a0;
	}

	public String getYz_d0() {
		return yz_d0;
	}

	public String getYz_e3() {
		return yz_e3;
	}

	public String getYz_e4() {
		return yz_e4;
	}

	public String getJcs_order() {
		return jcs_order;
	}

	public String getJcs_c4() {
		return jcs_c4;
	}

	public String getJcs_product() {
		return jcs_product;
	}

	/**
	 * c2, c3 and c4 come as one set per role (designers, foremen, workers): sites under
	 * construction, case showcase and appointments, in that order.
	 */
	public String getSjs_c2() {
		return sjs_c2;
	}

	public String getSjs_c3() {
		return sjs_c3;
	}

	public String getSjs_c4() {
		return sjs_c4;
	}

	public String getGz_c2() {
		return gz_c2;
	}

	public String getGz_c3() {
		return gz_c3;
	}

	public String getGz_c4() {
		return gz_c4;
	}

	public String getGr_c2() {
		return gr_c2;
	}

	public String getGr_c3() {
		return gr_c3;
	}

	public String getGr_c4() {
		return gr_c4;
	}

	public String getMall() {
		return mall;
	}

	/**
	 * u0 to u5 are the owner service pages, in order from the renovation guarantee to the
	 * consultant.
	 */
	public String getU0() {
		return u0;
	}

	public String getU1() {
		return u1;
	}

	public String getU2() {
		return u2;
	}

	public String getU3() {
		return u3;
	}

	public String getU4() {
		return u4;
	}

	public String getU5() {
		return u5;
	}

	public String getButten() {
		return butten;
	}

	public String getIcon_logo() {
		return icon_logo;
	}
}
