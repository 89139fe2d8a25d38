// Stand-in for Minecraft's Component: a literal text with a style.
package net.minecraft.network.chat;

public class Component implements FormattedText {
	private final String text;
	private Style style = Style.f_131099_;

	private Component(String text) {
		this.text = text;
	}

	public static Component m_237113_(String text) {
		return new Component(text);
	}

	public Component m_6270_(Style style) {
		this.style = style;
		return this;
	}

	/**
	 * This stub replaces the whole style, while Minecraft merges the given style into the current
	 * one.
	 */
	public Component m_130948_(Style style) {
		return m_6270_(style);
	}

	public Style getStyle() {
		return style;
	}

	@Override
	public String getString() {
		return text;
	}
}
