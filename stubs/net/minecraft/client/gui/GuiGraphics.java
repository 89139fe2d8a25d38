// Stand-in for Minecraft's GuiGraphics: records what is drawn, a line each.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	public final List<String> drawn = new ArrayList<>();

	public void m_280653_(Font font, Component text, int x, int y, int color) {
		Object colour = text.getStyle().color() != null ? text.getStyle().color() : String.format("#%06X", color);
		drawn.add(text.getString() + " (" + colour + ")");
	}
}
