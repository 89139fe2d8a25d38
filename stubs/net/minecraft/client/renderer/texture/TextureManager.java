// Stand-in for Minecraft's TextureManager: registers dynamic textures under numbered names.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
	private final Map<String, Integer> counts = new HashMap<>();
	private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

	public ResourceLocation m_118490_(String name, DynamicTexture texture) {
		ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + counts.merge(name, 1, Integer::sum));
		textures.put(location, texture);
		return location;
	}

	public DynamicTexture getTexture(ResourceLocation location) {
		// A location that was never registered gives null in this stub, while Minecraft loads a
		// texture for it.
		return textures.get(location);
	}
}
