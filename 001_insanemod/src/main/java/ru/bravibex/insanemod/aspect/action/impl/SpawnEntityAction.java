/*
 * Spawns entities of the type named by the EntityId tag, either at the context target or above the
 * triggering block. When the spawned entity is a Mob and the target is living, the mob targets it.
 * Each entity comes from the type's m_262496_ with MobSpawnType.TRIGGERED and is then moved by a
 * random horizontal offset. Count defaults to 1.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.registries.ForgeRegistries;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SpawnEntityAction implements IAspectAction {

    @Override public String getId() { return "spawn_entity"; }
    @Override public AspectCategory getCategory() { return AspectCategory.ENTITIES; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(
                AspectTrigger.USE,
                AspectTrigger.ON_BREAK,
                AspectTrigger.ATTACK,
                AspectTrigger.ON_POWERED,
                AspectTrigger.ON_TICK
        );
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;

        String entityId = data.m_128461_("EntityId");
        // An empty EntityId spawns nothing.
        if (entityId.isEmpty()) return;

        // ResourceLocation.parse throws on an id it cannot parse, and that exception is not caught
        // here.
        ResourceLocation typeId = ResourceLocation.parse(entityId);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
        // An unknown id yields no type, or the registry's default one, and the action does nothing.
        if (type == null || !ForgeRegistries.ENTITY_TYPES.containsKey(typeId)) return;

        // A Count of zero or less spawns nothing.
        int count = data.m_128441_("Count") ? data.m_128451_("Count") : 1;
        BlockPos pos = ctx.pos();

        Entity target = ctx.target();
        double spawnX, spawnY, spawnZ;
        // With a target, the entities spawn at its exact position. Otherwise they spawn one block
        // up at the block's centre, so (4, 70, -2) gives (4.5, 71.0, -1.5).
        if (target != null) {
            spawnX = target.m_20185_();
            spawnY = target.m_20186_();
            spawnZ = target.m_20189_();
        } else {
            spawnX = pos.m_123341_() + 0.5;
            spawnY = pos.m_123342_() + 1.0;
            spawnZ = pos.m_123343_() + 0.5;
        }

        for (int i = 0; i < count; i++) {
            // BlockPos.m_274561_ builds a block position from the three doubles for the creation
            // call; the exact doubles are applied on the next step.
            Entity entity = type.m_262496_(sl,
                    BlockPos.m_274561_(spawnX, spawnY, spawnZ), MobSpawnType.TRIGGERED);
            if (entity != null) {
                // Only X and Z receive offsets, each a m_188500_ draw minus 0.5, scaled by 1.5. Y
                // stays at the chosen spawn height.
                entity.m_6027_(spawnX + (sl.m_213780_().m_188500_() - 0.5) * 1.5,
                        spawnY, spawnZ + (sl.m_213780_().m_188500_() - 0.5) * 1.5);
                // Targeting needs both a Mob entity and a living target; any other pairing is left
                // without a target.
                if (entity instanceof Mob mob && target instanceof LivingEntity le) {
                    mob.m_6710_(le);
                }
            }
        }
    }
}
