package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's render pose stack (passed through to fills only); not the real class. */
public class PoseStack {
}
