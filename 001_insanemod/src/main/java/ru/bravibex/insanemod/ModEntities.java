/*
 * Declares the mod's entity types in a deferred register under the insanemod namespace, and
 * supplies attribute sets for four of them when Forge asks. Each builder runs inside a supplier,
 * so a type is created only when the register fires, and that happens only once ENTITIES is
 * attached to the mod event bus. The MOD-bus subscriber annotation lets the static attribute
 * handler be found without registering it by hand.
 */
package ru.bravibex.insanemod;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import ru.bravibex.insanemod.entity.AngelEntity;
import ru.bravibex.insanemod.entity.AngelGuideEntity;
import ru.bravibex.insanemod.entity.AngelManEntity;
import ru.bravibex.insanemod.entity.AngelWomanEntity;
import ru.bravibex.insanemod.entity.AspectProjectile;
import ru.bravibex.insanemod.entity.SerafimEntity;

@Mod.EventBusSubscriber(modid = "insanemod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "insanemod");
    
    /**
     * The projectile is in MobCategory.MISC and, unlike the other four types, gets no attribute
     * set in onRegisterAttributes.
     */
    public static final RegistryObject<EntityType<AspectProjectile>> ASPECT_PROJECTILE = ENTITIES.register("aspect_projectile",
            () -> EntityType.Builder.<AspectProjectile>m_20704_(AspectProjectile::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10)
                    .m_20712_("aspect_projectile"));
    /**
     * SERAFIM is the only type here in MobCategory.MONSTER; the three angel types below use MISC.
     */
    public static final RegistryObject<EntityType<SerafimEntity>> SERAFIM = ENTITIES.register("serafim",
            () -> EntityType.Builder.<SerafimEntity>m_20704_(SerafimEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.8f).m_20702_(10).m_20712_("serafim"));
    public static final RegistryObject<EntityType<AngelManEntity>> ANGEL_MAN = ENTITIES.register("angel_man",
            () -> EntityType.Builder.<AngelManEntity>m_20704_(AngelManEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.95f).m_20702_(10).m_20712_("angel_man"));
    public static final RegistryObject<EntityType<AngelWomanEntity>> ANGEL_WOMAN = ENTITIES.register("angel_woman",
            () -> EntityType.Builder.<AngelWomanEntity>m_20704_(AngelWomanEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.8f).m_20702_(10).m_20712_("angel_woman"));
    public static final RegistryObject<EntityType<AngelGuideEntity>> ANGEL_GUIDE = ENTITIES.register("angel_guide",
            () -> EntityType.Builder.<AngelGuideEntity>m_20704_(AngelGuideEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.8f).m_20702_(10).m_20712_("angel_guide"));

    /**
     * Forge fires this after entity types are registered, so each get() here returns a registered
     * type. ANGEL_MAN, ANGEL_WOMAN and ANGEL_GUIDE each build from AngelEntity.createAttributes,
     * so they share the same values, while SERAFIM uses its own.
     */
    @SubscribeEvent
    public static void onRegisterAttributes(EntityAttributeCreationEvent event) {
        event.put(SERAFIM.get(), SerafimEntity.createAttributes().m_22265_());
        event.put(ANGEL_MAN.get(), AngelEntity.createAttributes().m_22265_());
        event.put(ANGEL_WOMAN.get(), AngelEntity.createAttributes().m_22265_());
        event.put(ANGEL_GUIDE.get(), AngelEntity.createAttributes().m_22265_());
    }
}
