// Stand-in for Minecraft's RegistryAccess: access to the registries (all built in here).
package net.minecraft.core;

public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
}
