// Stand-in for the Tencent QQ SDK's UiError: the stand-in reports no errors, so none is ever made.
package com.tencent.tauth;

public class UiError {
	public String errorDetail;
}
