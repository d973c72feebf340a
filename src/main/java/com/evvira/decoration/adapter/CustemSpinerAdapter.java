/*
 * Specializes AbstractSpinerAdapter to CustemObject items and adds nothing except passing the
 * context to its constructor.
 */
package com.evvira.decoration.adapter;

import android.content.Context;

import com.evvira.decoration.model.CustemObject;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>{
	public CustemSpinerAdapter(Context context) {
		super(context);
	}
}
