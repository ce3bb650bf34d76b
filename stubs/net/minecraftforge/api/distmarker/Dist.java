package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's physical side marker; not the real class. */
public enum Dist { CLIENT }
