package com.mojang.blaze3d.matrix;

/** Stand-in for Minecraft 1.16.5's render matrix stack (passed through to fills only); not the real class. */
public class MatrixStack {
}
