// Stand-in for Minecraft's Attributes: the vanilla attributes the project names.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health");
    public static final Attribute f_22277_ = new Attribute("generic.follow_range");
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed");
}
