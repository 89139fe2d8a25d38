// Stand-in for blaze3d's PoseStack, which the render event hands on.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
