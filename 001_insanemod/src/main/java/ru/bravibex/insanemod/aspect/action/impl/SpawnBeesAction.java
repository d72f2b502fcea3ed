/*
 * Spawns a group of bees around a victim and gives them anger. When the victim is living, it also
 * sets that victim as their target. The victim is the context target, else the actor; with
 * neither, bees appear above the triggering block. Count defaults to 3, and the anger value passed
 * to m_7870_ defaults to 200.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.player.Player;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SpawnBeesAction implements IAspectAction {
    @Override public String getId() { return "spawn_bees"; }
    @Override public AspectCategory getCategory() { return AspectCategory.ENTITIES; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.USE, AspectTrigger.ATTACK, AspectTrigger.ON_BREAK); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        int count = data.m_128441_("Count") ? data.m_128451_("Count") : 3;
        int anger = data.m_128441_("Anger") ? data.m_128451_("Anger") : 200;
        BlockPos pos = ctx.pos();

        // Example: a victim at (10, 64, 10) centres the bees at (10, 65, 10). Without a victim, a
        // block at (10, 63, 10) gives (10.5, 64.5, 10.5).
        Entity victim = ctx.target() != null ? ctx.target() : ctx.actor();
        double spawnX = victim != null ? victim.m_20185_() : pos.m_123341_() + 0.5;
        double spawnY = victim != null ? victim.m_20186_() + 1.0 : pos.m_123342_() + 1.5;
        double spawnZ = victim != null ? victim.m_20189_() : pos.m_123343_() + 0.5;

        // A Count of zero or less spawns no bees.
        for (int i = 0; i < count; i++) {
            Bee bee = EntityType.f_20550_.m_20615_(sl);
            if (bee != null) {
                // Each bee takes three separate m_188500_ draws. Each draw minus 0.5 is scaled by
                // 1.5 for X and Z and by 0.5 for Y.
                bee.m_6027_(
                        spawnX + (sl.m_213780_().m_188500_() - 0.5) * 1.5,
                        spawnY + (sl.m_213780_().m_188500_() - 0.5) * 0.5,
                        spawnZ + (sl.m_213780_().m_188500_() - 0.5) * 1.5
                );
                // Only a living victim becomes the target. A player victim also has its m_20148_
                // value passed to m_6925_. Absent or non-living victims still set the anger value.
                if (victim instanceof LivingEntity le) {
                    bee.m_6710_(le);
                    bee.m_7870_(anger);
                    if (le instanceof Player player) {
                        bee.m_6925_(player.m_20148_());
                    }
                } else {
                    bee.m_7870_(anger);
                }
                // A bee is added to the level only after its position, target and anger are set.
                sl.m_7967_(bee);
            }
        }
    }
}
