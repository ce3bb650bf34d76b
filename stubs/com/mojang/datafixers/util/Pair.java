package com.mojang.datafixers.util;

/** Stand-in for DataFixerUpper's pair (here only a return type of slot backgrounds); not the real class. */
public class Pair<F, S> {
}
