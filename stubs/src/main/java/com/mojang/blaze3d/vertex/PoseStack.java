// Stand-in for Blaze3D's PoseStack: a stack of transforms.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void m_85849_() {
        poses.pop();
    }

    public Matrix4f pose() {
        return poses.peek();
    }
}
