/*
 * Keeps a static stack of activities so the app can close every earlier page, for example on
 * logout, or all pages on exit. addActivity pushes pages after dropping ones already finishing.
 * The finishing methods call finish() on the remaining pages and then trim the stack.
 */
package com.evvira.decoration.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 管理栈：用于注销时关闭之前的页面和退出应用
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加 Activity 到栈；已关闭的页面顺便移除，因为没有地方在销毁时移除它们
	 */
	public void addActivity(Activity activity) {
		removeFinished();
		activityStack.add(activity);
	}

	/**
	 * 关闭除最后添加的（当前）页面以外的所有页面
	 */
	public void finishBefoActivitry() {
		if (activityStack.isEmpty()) {
			return;
		}
		// The current page is taken before dropping finished ones: a caller may have called
		// finish() on itself already.
		Activity current = activityStack.lastElement();
		for (Activity activity : activityStack) {
			// The identity check also skips extra entries of the current activity if it was added
			// more than once; pages already finishing are not finished again.
			if (activity != current && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
		activityStack.add(current);
	}

	/**
	 * 关闭所有页面，退出应用
	 */
	public void appExit(Context context) {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	private void removeFinished() {
		// Walks from the end so that removing by index does not skip the element that moves into
		// the freed slot.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
	}
}
