// Stand-in for Minecraft's Button and its builder.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	private Button(Component message, OnPress onPress) {
		super(message);
		this.onPress = onPress;
	}

	public static Builder m_253074_(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	/** A click: only a visible, active button is pressed. */
	public void press() {
		if (f_93624_ && f_93623_) {
			onPress.onPress(this);
		}
	}

	@Override
	public void render(GuiGraphics graphics) {
		if (f_93624_) {
			graphics.drawn.add("[" + m_6035_().getString() + "]" + (f_93623_ ? "" : " inactive"));
		}
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		/**
		 * The width is ignored in this stub, while Minecraft's builder gives it to the built
		 * button.
		 */
		public Builder m_252780_(int width) {
			return this;
		}

		/**
		 * Both values are ignored in this stub, unlike Minecraft's builder.
		 */
		public Builder m_252794_(int x, int y) {
			return this;
		}

		public Button m_253136_() {
			return new Button(message, onPress);
		}
	}
}
