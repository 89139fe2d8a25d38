// Stand-in for Forge's event bus: hands each posted event to the listeners of its type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
	private final List<Consumer<Object>> listeners = new ArrayList<>();

	/** A lambda's event type is erased: an event that its cast refuses is not for it. */
	@SuppressWarnings("unchecked")
	public <T> void addListener(Consumer<T> listener) {
		listeners.add(event -> {
			try {
				listener.accept((T) event);
			} catch (ClassCastException e) {
				if (!String.valueOf(e.getMessage()).startsWith("class " + event.getClass().getName() + " cannot be cast")) {
					throw e;
				}
			}
		});
	}

	public void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			if (method.isAnnotationPresent(SubscribeEvent.class)) {
				listeners.add(event -> {
					if (method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(target, event);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					}
				});
			}
		}
	}

	public void post(Object event) {
		List.copyOf(listeners).forEach(listener -> listener.accept(event));
	}
}
