// Stand-in for Minecraft's Direction, the two that bends use.
package net.minecraft.core;

public enum Direction {
    DOWN,
    UP
}
