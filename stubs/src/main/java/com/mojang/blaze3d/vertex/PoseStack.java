// Stand-in for Minecraft's PoseStack: a stack of transform matrices; the GUI draws use its top one.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public Pose m_85850_() {
        return poses.peek();
    }

    public void m_85836_() {
        poses.push(new Pose(new Matrix4f(poses.peek().pose)));
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().pose.translate((float) x, (float) y, (float) z);
    }

    public void m_85849_() {
        poses.pop();
    }

    /**
     * Holds only the position matrix; Minecraft's Pose also carries a normal matrix.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
