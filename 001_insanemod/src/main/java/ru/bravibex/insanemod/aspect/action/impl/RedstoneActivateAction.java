/*
 * Places a block from Blocks.f_50330_ next to the action's block depending on the trigger: on USE
 * it is set at m_7494_() and cleared four ticks later, giving a short pulse; on any other trigger
 * it is set at m_7495_() and left there, followed by neighbour updates. Both paths need a server
 * level and only place into a spot that passes the air or m_247087_ check.
 */
package ru.bravibex.insanemod.aspect.action.impl;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import ru.bravibex.insanemod.aspect.AspectCategory;
import ru.bravibex.insanemod.aspect.AspectContext;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.aspect.action.IAspectAction;

/**
 * RedstoneActivateAction — эмулирует импульс редстоуна или ставит источник питания под блоком.
 */
public class RedstoneActivateAction implements IAspectAction {

    @Override
    public String getId() { return "redstone_activate"; }

    @Override
    public AspectCategory getCategory() { return AspectCategory.REDSTONE; }

    @Override
    public Set<AspectTrigger> getCompatibleTriggers() {
        // Every trigger here except USE takes the placement-below path, including ATTACK, STEP_ON,
        // ON_TICK and PASSIVE.
        return Set.of(AspectTrigger.USE, AspectTrigger.ATTACK, AspectTrigger.STEP_ON, AspectTrigger.ON_TICK, AspectTrigger.PASSIVE);
    }

    @Override
    public void execute(AspectContext ctx, CompoundTag data) {
        if (ctx.level() instanceof ServerLevel serverLevel) {
            BlockPos pos = ctx.pos();

            if (ctx.trigger() == AspectTrigger.USE) {
                BlockPos pulsePos = pos.m_7494_();
                // Ставим блок сверху на 4 тика (импульс), затем убираем
                if (serverLevel.m_46859_(pulsePos) || serverLevel.m_8055_(pulsePos).m_247087_()) {
                    serverLevel.m_7731_(pulsePos, Blocks.f_50330_.m_49966_(), 3);
                    // Removal is scheduled four ticks after the current m_129921_() value.
                    serverLevel.m_7654_().m_6937_(new TickTask(serverLevel.m_7654_().m_129921_() + 4, () -> {
                        // Clears the spot only if it still holds the placed block, so anything put
                        // there in the meantime survives.
                        if (serverLevel.m_8055_(pulsePos).m_60713_(Blocks.f_50330_)) {
                            serverLevel.m_7731_(pulsePos, Blocks.f_50016_.m_49966_(), 3);
                        }
                    }));
                }
                return;
            }

            // Запитываем место под блоком
            int power = data.m_128441_("Power") ? data.m_128451_("Power") : 15;
            BlockPos below = pos.m_7495_();
            BlockState belowState = serverLevel.m_8055_(below);

            // Если снизу воздух или заменяемый блок - ставим блок и обновляем соседей
            if (belowState.m_60795_() || belowState.m_247087_()) {
                serverLevel.m_7731_(below, Blocks.f_50330_.m_49966_(), 3);
                serverLevel.m_46672_(below, Blocks.f_50330_);
                serverLevel.m_6289_(below, Blocks.f_50330_);
            }
            return;
        }
    }
}
