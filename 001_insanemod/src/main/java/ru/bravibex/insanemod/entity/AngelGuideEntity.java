/*
 * An angel that gives each player one staff item the first time they interact with it. Who has
 * received it is recorded by UUID in the AngelGuideData obtained from the server level, and later
 * interactions only show a short reminder.
 */
package ru.bravibex.insanemod.entity;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.quest.AngelGuideData;

/**
 * Ангел, который выдаёт игроку Божественный Посох при первом взаимодействии.
 */
public class AngelGuideEntity extends AngelEntity {

    public AngelGuideEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected String getIdleAnimationName() {
        return "animation.angels.idle";
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // All the logic runs on the server, which returns SUCCESS; the client side returns PASS
        // and changes nothing.
        if (!this.m_9236_().m_5776_()) {
            AngelGuideData data = AngelGuideData.get((ServerLevel) this.m_9236_());
            UUID playerUuid = player.m_20148_();

            if (!data.hasReceivedStaff(playerUuid)) {
                // Даём Божественный Посох
                ItemStack staff = new ItemStack(ModItems.STAFF.get());
                // If the inventory does not accept the stack, the staff is dropped into the world
                // instead, so a full inventory does not cost the player the item.
                if (!player.m_150109_().m_36054_(staff)) {
                    player.m_36176_(staff, false);
                }
                // The player is marked whether the staff went into the inventory or was dropped.
                // Later interactions by that UUID therefore take the reminder branch.
                data.markReceivedStaff(playerUuid);

                player.m_5661_(
                        Component.m_237113_("§6✦ ").m_7220_(
                                Component.m_237113_("Ангел вручил тебе ").m_130940_(ChatFormatting.GRAY)
                        ).m_7220_(
                                Component.m_237113_("Божественный посох")
                                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        ).m_7220_(
                                Component.m_237113_(". Используй его, чтобы менять свойства блоков.")
                                        .m_130940_(ChatFormatting.GRAY)
                        ),
                        false
                );

                // The sound plays at the angel's position with pitch 1.2. The null player argument
                // means nearby players, including the receiver, hear it.
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        SoundEvents.f_12275_, SoundSource.NEUTRAL, 1.0f, 1.2f);
            } else {
                // The true flag here, unlike the false used for the gift message, sends the
                // reminder as an overlay rather than as a chat line.
                player.m_5661_(
                        Component.m_237113_("§7✦ Ты уже получил Божественный посох."),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
