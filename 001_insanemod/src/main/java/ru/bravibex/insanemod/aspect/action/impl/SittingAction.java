/*
 * Seats a player on an invisible armor stand placed at the triggering block, on use or step. It
 * runs only on a server level and only when the context's target entity is a Player. The stand is
 * positioned, configured, made small by reflection, added to the level, and only then ridden by
 * the player, so the mount call always refers to a seat already in the world.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

public class SittingAction implements IAspectAction {
    @Override public String getId() { return "sitting"; }
    @Override public AspectCategory getCategory() { return AspectCategory.PHYSICS; }
    @Override public Set<AspectTrigger> getCompatibleTriggers() { return Set.of(AspectTrigger.USE, AspectTrigger.STEP_ON); }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (!(ctx.level() instanceof ServerLevel sl)) return;
        if (!(ctx.getTargetEntity() instanceof Player player)) return;
        // Returns before anything is created when player.m_20159_() is true, so in that case no
        // armor stand is made.
        if (player.m_20159_()) return;
        BlockPos pos = ctx.pos();
        ArmorStand seat = EntityType.f_20529_.m_20615_(sl);
        if (seat == null) return;
        // The seat is centred on the block in X and Z, and its Y is the block's Y plus the Offset
        // tag, defaulting to -0.3. For example, a block at y=64 with no Offset puts the stand at
        // 63.7. Both rotation arguments are zero.
        seat.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + (data.m_128441_("Offset") ? data.m_128459_("Offset") : -0.3), pos.m_123343_() + 0.5, 0f, 0f);
        seat.m_20242_(true);
        seat.m_6842_(true);
        seat.m_20049_("AspectSeat");
        // Делаем сиденье маленьким через рефлексию (метод закрытый)
        try {
            // First looks up the boolean method named m_32616_. If that lookup or call throws, it
            // tries the name setSmall with access forced. If both throw, the exception is
            // swallowed and the seat is still spawned, just without that call.
            Method setSmallMethod = ObfuscationReflectionHelper
                    .findMethod(ArmorStand.class, "m_32616_", boolean.class);
            setSmallMethod.invoke(seat, true);
        } catch (Exception e) {
            try {
                Method setSmallMethod = ArmorStand.class.getDeclaredMethod("setSmall", boolean.class);
                setSmallMethod.setAccessible(true);
                setSmallMethod.invoke(seat, true);
            } catch (Exception ignored) {}
        }
        sl.m_7967_(seat);
        // Mounting comes after m_7967_ has added the seat on the previous line; the true argument
        // is passed straight to m_7998_.
        player.m_7998_(seat, true);
    }
}
