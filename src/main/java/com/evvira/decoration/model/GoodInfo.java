/*
 * A supplier's product, read-only after parsing. The price is kept as text, and photo starts as an
 * empty string rather than null.
 */
package com.evvira.decoration.model;

/**
 * 建材商的商品（shop_product_list.php 的 data）
 */
public class GoodInfo {

	private String product_id;

	/**商品名称*/
	private String title;

	/**分类名称*/
	private String vcat_title;

	/**0 未上架，1 已上架*/
	private int onsale;

	/**
	 * Price stays a string, so no rounding or number parsing happens here.
	 */
	private String price;

	/**单位*/
	private String danwei;

	/**图片地址，没有图片时为 ""*/
	private String photo = "";

	public String getProduct_id() {
		return product_id;
	}

	public String getTitle() {
		return title;
	}

	public String getVcat_title() {
		return vcat_title;
	}

	public int getOnsale() {
		return onsale;
	}

	public String getPrice() {
		return price;
	}

	public String getDanwei() {
		return danwei;
	}

	public String getPhoto() {
		return photo;
	}
}
