/*
 * Hurts living entities using an amount and a source name read from NBT, defaulting to 1.0 and the
 * generic source. A living target entity in the context is hit alone. Otherwise, every living
 * entity found in a box around the block at ctx.pos() is hit.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * Наносит урон сущностям в исходной точке или ближайшим сущностям.
 */
public class DealDamageAction implements IAspectAction {

    @Override
    public String getId() {
        return "deal_damage";
    }

    @Override
    public AspectCategory getCategory() {
        return AspectCategory.DAMAGE;
    }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        return Set.of(
                AspectTrigger.STEP_ON,
                AspectTrigger.COLLIDE,
                AspectTrigger.USE,
                AspectTrigger.ATTACK,
                AspectTrigger.ON_TICK
        );
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel serverLevel)) return;

        float damage = data.m_128441_("Damage") ? data.m_128457_("Damage") : 1.0f;
        String source = data.m_128441_("Source") ? data.m_128461_("Source") : "generic";

        // Определяем источник урона
        DamageSource damageSource = resolveDamageSource(serverLevel, source);

        // Если упоминается конкретная сущность — бьём её 1 раз
        if (ctx.getTargetEntity() instanceof LivingEntity living) {
            // Only entities whose f_19802_ is zero or less take damage; the rest are skipped for
            // this call.
            if (living.f_19802_ <= 0) {
                living.m_6469_(damageSource, damage);
            }
            // Returning keeps a living target from also triggering the area hit; a target that is
            // not living falls through to the area branch.
            return;
        }

        // Иначе бьём всех в позиции
        BlockPos pos = ctx.pos();
        // The query box is the unit box of the block at pos, passed through m_82400_(0.1).
        AABB box = new AABB(pos).m_82400_(0.1);
        for (LivingEntity e : serverLevel.m_45976_(LivingEntity.class, box)) {
            if (e.f_19802_ <= 0) {
                e.m_6469_(damageSource, damage);
            }
        }
    }

    /**
     * Any name not listed, including "generic" or a misspelling, falls to the default branch, so
     * every string yields some source.
     */
    private static DamageSource resolveDamageSource(ServerLevel level, String source) {
        return switch (source) {
            case "fire" -> level.m_269111_().m_269047_();
            case "lava" -> level.m_269111_().m_269233_();
            case "cactus" -> level.m_269111_().m_269325_();
            case "magic" -> level.m_269111_().m_269425_();
            case "in_fire" -> level.m_269111_().m_269387_();
            case "on_fire" -> level.m_269111_().m_269549_();
            case "sweet_berry_bush" -> level.m_269111_().m_269555_();
            default -> level.m_269111_().m_269264_();
        };
    }
}
