/*
 * Runs tasks on one shared pool of five threads; more tasks than that wait in the queue until a
 * thread is free.
 */
package com.evvira.decoration.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	static ExecutorService executorService = Executors.newFixedThreadPool(5);

	public static void execute(Runnable runnable) {
		executorService.execute(runnable);
	}
}
