// Stand-in for PlasmoVoice's LivingEntityRenderEvent: called as each living entity is rendered.
package su.plo.voice.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderEvent {
	public static final LivingEntityRenderEvent INSTANCE = new LivingEntityRenderEvent();
	public final List<Listener> listeners = new ArrayList<>();

	public void registerListener(Listener listener) {
		listeners.add(listener);
	}

	public void render(LivingEntity entity, PoseStack poseStack, int light, boolean shouldShowName) {
		listeners.forEach(listener -> listener.onRender(entity, poseStack, light, shouldShowName));
	}

	public interface Listener {
		void onRender(LivingEntity entity, PoseStack poseStack, int light, boolean shouldShowName);
	}
}
