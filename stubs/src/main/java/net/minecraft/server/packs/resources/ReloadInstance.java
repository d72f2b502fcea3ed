// Stand-in for Minecraft's ReloadInstance: a running resource reload's progress, completion and errors.
package net.minecraft.server.packs.resources;

public interface ReloadInstance {
    float m_7750_();

    boolean m_7746_();

    void m_7748_();
}
