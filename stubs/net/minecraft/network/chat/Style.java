// Stand-in for Minecraft's Style: colour and font.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub keeps only colour and font.
 */
public record Style(ChatFormatting color, ResourceLocation font) {
	public static final Style f_131099_ = new Style(null, null);

	public Style m_131140_(ChatFormatting color) {
		return new Style(color, font);
	}

	public Style m_131150_(ResourceLocation font) {
		return new Style(color, font);
	}
}
