// Stand-in for Minecraft's StringWidget: a line of text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
	private final Font font;

	/**
	 * The width and height are ignored in this stub, unlike Minecraft's widget.
	 */
	public StringWidget(int width, int height, Component message, Font font) {
		super(message);
		this.font = font;
	}

	@Override
	public void render(GuiGraphics graphics) {
		graphics.m_280653_(font, m_6035_(), 0, 0, 0xFFFFFF);
	}
}
