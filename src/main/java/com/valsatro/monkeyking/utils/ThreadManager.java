package com.valsatro.monkeyking.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (map searches) on a small shared pool.
 */
public class ThreadManager {

	private static final ThreadManager instance = new ThreadManager();

	private final ExecutorService pool = Executors.newFixedThreadPool(3);

	public static ThreadManager getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
