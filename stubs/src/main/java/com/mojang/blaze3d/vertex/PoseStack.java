// Stand-in for the host (not the real game): only what the mods call.
package com.mojang.blaze3d.vertex;

/** Transform stack; nothing is drawn for real, so these do nothing. */
public class PoseStack {
    public void pushPose() {}

    public void popPose() {}

    public void translate(float x, float y, float z) {}

    public void translate(double x, double y, double z) {}
}
