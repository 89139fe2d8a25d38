// Stand-in for Minecraft's Util: the background executor and make.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Util {
	private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "Worker-Main");
		thread.setDaemon(true);
		return thread;
	});

	public static ExecutorService m_183991_() {
		return BACKGROUND;
	}

	public static <T> T m_137469_(T object, Consumer<? super T> initializer) {
		initializer.accept(object);
		return object;
	}

	/** Waits until the background work handed on so far has run. */
	public static void waitForBackground() throws Exception {
		BACKGROUND.submit(() -> {}).get();
	}
}
