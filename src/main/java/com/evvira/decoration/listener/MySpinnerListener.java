/*
 * Puts the selected entry of infos into the given TextView.
 */
package com.evvira.decoration.listener;

import android.widget.TextView;

import com.evvira.decoration.adapter.AbstractSpinerAdapter;

public class MySpinnerListener implements AbstractSpinerAdapter.IOnItemSelectListener{

	@Override
	public void onItemClick(int pos,TextView spinner,String[] infos) {
		// An index outside infos leaves the text unchanged instead of throwing.
		if(pos>=0&&pos<infos.length){
			spinner.setText(infos[pos]);
		}
	}

}
