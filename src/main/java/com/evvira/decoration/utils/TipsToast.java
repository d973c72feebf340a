/*
 * Toast with a custom view that holds an icon and a message. makeText inflates view_tips and fills
 * in its text. setIcon and both setText methods then look up views inside that layout.
 */
package com.evvira.decoration.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvira.decoration.R;

/**
 * 带图标的提示 Toast
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText(Context context, int resId, int duration) {
		// The resource is resolved to a string and passed to the String overload.
		return makeText(context, context.getString(resId), duration);
	}

	public static TipsToast makeText(Context context, String msg, int duration) {
		TipsToast result = new TipsToast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		TextView tv = (TextView) v.findViewById(R.id.tips_msg);
		tv.setText(msg);
		result.setView(v);
		// Centred vertically with no offset.
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int iconResId) {
		// Needs the view set by makeText; a toast made with the constructor alone has no view.
		ImageView iv = (ImageView) getView().findViewById(R.id.tips_icon);
		iv.setImageResource(iconResId);
	}

	/**
	 * Toast's own setText only works on a toast from Toast.makeText, so both are replaced to set
	 * the text of the custom view.
	 */
	@Override
	public void setText(int resId) {
		setText(getView().getContext().getText(resId));
	}

	@Override
	public void setText(CharSequence s) {
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		tv.setText(s);
	}
}
