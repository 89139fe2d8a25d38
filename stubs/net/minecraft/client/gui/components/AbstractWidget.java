// Stand-in for Minecraft's AbstractWidget: a widget with a message, shown or not, active or not.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	public boolean f_93624_ = true;
	public boolean f_93623_ = true;
	private Component message;

	protected AbstractWidget(Component message) {
		this.message = message;
	}

	public Component m_6035_() {
		return message;
	}

	public void m_93666_(Component message) {
		this.message = message;
	}

	public abstract void render(GuiGraphics graphics);
}
