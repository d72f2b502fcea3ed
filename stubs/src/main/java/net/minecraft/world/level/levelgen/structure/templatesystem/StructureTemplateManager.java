// Stand-in for Minecraft's StructureTemplateManager: finds no structure files, so every template is empty.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    public StructureTemplate m_230359_(ResourceLocation id) {
        return new StructureTemplate();
    }
}
