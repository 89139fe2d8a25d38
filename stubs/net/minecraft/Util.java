// Stand-in for Minecraft's Util: the background executor.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Util {
	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "Worker-Main");
		thread.setDaemon(true);
		return thread;
	});

	public static ExecutorService m_183991_() {
		return BACKGROUND;
	}

	/** Waits until the background work handed on so far has run. */
	public static void waitForBackground() throws Exception {
		BACKGROUND.submit(() -> {}).get();
	}
}
