// Stand-in for Minecraft's Screen: size, widgets, tick, render and the input hooks.
package net.minecraft.client.gui.screens;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	public final List<AbstractWidget> widgets = new ArrayList<>();
	protected final Component f_96539_;
	protected Minecraft f_96541_;
	/**
	 * This stub makes its own font here, while Minecraft's screen takes the game's font in init.
	 */
	protected final Font f_96547_ = new Font();
	public int f_96543_;
	public int f_96544_;

	protected Screen(Component title) {
		f_96539_ = title;
	}

	protected void m_7856_() {
	}

	protected <T extends AbstractWidget> T m_142416_(T widget) {
		widgets.add(widget);
		return widget;
	}

	public void m_86600_() {
	}

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		widgets.forEach(widget -> widget.render(graphics));
	}

	public void m_280273_(GuiGraphics graphics) {
	}

	/** Sizes the screen and builds its widgets anew. */
	public void init(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96543_ = width;
		f_96544_ = height;
		widgets.clear();
		m_7856_();
	}

	public void m_6574_(Minecraft minecraft, int width, int height) {
		init(minecraft, width, height);
	}

	public void m_7379_() {
		f_96541_.m_91152_(null);
	}

	public void m_7400_(List<Path> paths) {
	}
}
