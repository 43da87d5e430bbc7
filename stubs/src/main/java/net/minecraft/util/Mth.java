// Stand-in for the host (not the real game): only what the mods call.
package net.minecraft.util;

public class Mth {
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
}
