/*
 * Implements a staff that keeps two aspect slots as a list in its own tag, plus an int naming the
 * active slot, and animates through GeckoLib from that index and the local player's motion.
 * Sneak-use either places the active aspect on the targeted block through AspectWorldData and then
 * runs the quest check, or cycles the active slot and pushes an equipment packet. Plain use fires
 * the active aspect as an AspectProjectile through tryShoot, or opens the aspect GUI for a
 * targeted block when the active slot is empty. Every path reads and writes the AspectSlots list
 * and the ActiveSlot int through the static helpers.
 */
package ru.bravibex.insanemod.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectWorldData;
import ru.bravibex.insanemod.client.render.StaffItemModel;
import ru.bravibex.insanemod.client.render.StaffItemRenderer;
import ru.bravibex.insanemod.entity.AspectProjectile;
import ru.bravibex.insanemod.event.AspectEventHandler;
import ru.bravibex.insanemod.quest.QuestManager;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StaffItem extends Item implements GeoItem {

    /**
     * SLOT_COUNT is the length the AspectSlots list is padded to. ACTIVE_STATES is the modulus the
     * active index wraps by, so every value written by setActiveSlot is 0 (creator) or 1 (combat).
     */
    public static final int SLOT_COUNT           = 2;
    public static final int ACTIVE_STATES        = 2;
    public static final int SLOT_CREATOR         = 0;
    public static final int SLOT_COMBAT          = 1;

    /**
     * Both keys live directly in the staff stack's tag, next to anything else stored there.
     */
    private static final String NBT_SLOTS  = "AspectSlots";
    private static final String NBT_ACTIVE = "ActiveSlot";

    /**
     * Per-item GeckoLib animation state, handed out through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);


    public StaffItem(Properties properties) {
        super(properties);
        // One Item instance serves every staff stack, so it is registered with GeckoLib as a
        // synced singleton animatable.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    // ── NBT helpers ────────────────────────────────────────────────────────
    public static int getActiveSlot(ItemStack staff) {
        return staff.m_41784_().m_128451_(NBT_ACTIVE);
    }
    public static void setActiveSlot(ItemStack staff, int slot) {
        // floorMod keeps the stored index in range even for out-of-range or negative input: slot 2
        // stores 0 and slot -1 stores 1.
        staff.m_41784_().m_128405_(NBT_ACTIVE, Math.floorMod(slot, ACTIVE_STATES));
    }

    public static CompoundTag getAspectAt(ItemStack staff, int slotIndex) {
        var tag = staff.m_41783_();
        // Returns null for no tag, no slot list, an index outside the list or an empty compound at
        // that index. A padded but unused slot therefore reads the same as a missing one.
        if (tag == null || !tag.m_128441_(NBT_SLOTS)) return null;
        var list = tag.m_128437_(NBT_SLOTS, 10);
        if (slotIndex < 0 || slotIndex >= list.size()) return null;
        var entry = list.m_128728_(slotIndex);
        return entry.m_128456_() ? null : entry;
    }

    public static void setAspectAt(ItemStack staff, int slotIndex, CompoundTag aspectData) {
        var tag  = staff.m_41784_();
        // Reuses the stored list or starts a new one, then pads it with empty compounds so that
        // set() has an element to replace. Passing null stores an empty compound, which
        // getAspectAt reports as null, so this clears the slot.
        var list = tag.m_128441_(NBT_SLOTS) ? tag.m_128437_(NBT_SLOTS, 10) : new ListTag();
        while (list.size() < SLOT_COUNT) list.add(new CompoundTag());
        list.set(slotIndex, aspectData != null ? aspectData : new CompoundTag());
        // Writes the list back so that a freshly created list becomes part of the tag.
        tag.m_128365_(NBT_SLOTS, list);
    }

    public static CompoundTag getActiveAspect(ItemStack staff) {
        return getAspectAt(staff, getActiveSlot(staff));
    }
    public static boolean isCombatSlot(ItemStack staff) {
        return getActiveSlot(staff) == SLOT_COMBAT;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The handler runs on the client while rendering and picks one looping animation per
        // frame. The 3 passed here is the controller's transition time.
        controllers.add(new AnimationController<>(this, "controller", 3, event -> {
            var stack    = event.getData(DataTickets.ITEMSTACK);
            int activeSlot = stack != null ? getActiveSlot(stack) : 0;
            // Active slot 1 maps to the "chain" suffix and 0 to "default". The suffix is then
            // combined with the player's state; for example, sprinting in first person on the
            // combat slot plays "run_chain".
            String slotSuffix = switch (activeSlot) {
                case 1 -> "chain";
                case 2 -> "reapit";
                default -> "default";
            };
            // Reads the client player from the Minecraft singleton, so this handler depends on
            // client-only classes.
            LocalPlayer mcPlayer = Minecraft.m_91087_().f_91074_;
            boolean firstPerson = StaffItemModel.isFirstPerson();
            String animName;

            // With no client player, motion cannot be read, so only the idle loop for the current
            // perspective is chosen.
            if (mcPlayer == null) {
                // Игрока нет — idle в зависимости от текущей перспективы
                String idleAnim = StaffItemModel.isFirstPerson()
                        ? "idle_" + slotSuffix + "_command_block"
                        : slotSuffix;
                return event.setAndContinue(RawAnimation.begin().thenLoop(idleAnim));
            }

            boolean airborne = !mcPlayer.m_20096_();
            boolean sprinting = mcPlayer.m_20142_();
            // The 1.0E-4 threshold keeps tiny leftover motion from counting as walking.
            boolean moving    = mcPlayer.m_20184_().m_165925_() > 1.0E-4;

            // Checks run in priority order, airborne then sprinting then moving then idle, so a
            // sprinting jump plays the in_air animation.
            if (firstPerson) {
                if (airborne) {
                    animName = "in_air_" + slotSuffix;
                } else if (sprinting) {
                    animName = "run_" + slotSuffix;
                } else if (moving) {
                    animName = "walk_" + slotSuffix;
                } else {
                    animName = "idle_" + slotSuffix + "_command_block";
                }
            } else {
                // Третье лицо — базовая loop-анимация
                animName = slotSuffix;
            }

            return event.setAndContinue(RawAnimation.begin().thenLoop(animName));
        }));
    }

    @Override public boolean isPerspectiveAware() { return true; }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is created lazily on the first request and reused for every later call.
        consumer.accept(new IClientItemExtensions() {
            private StaffItemRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new StaffItemRenderer();
                return renderer;
            }
        });
    }

    // ── Взаимодействие ─────────────────────────────────────────────────────
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            // Shift-ПКМ: при прицеле на блок и непустом активном слоте — наложить аспект,
            // иначе переключить слот
            HitResult hitResult = player.m_19907_(5.0D, 0.0F, true);

            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult bHitResult = (BlockHitResult) hitResult;
                BlockPos targetPos = bHitResult.m_82425_();
                CompoundTag activeAspectTag = getActiveAspect(stack);

                // Only a non-empty active slot places an aspect, and only on the server. The
                // server returns right after placing, so the slot is not toggled as well.
                if (activeAspectTag != null && !activeAspectTag.m_128456_()) {
                    // As on the same path in m_6225_, the quest completion check runs after placing.
                    if (!level.m_5776_()) {
                        Aspect targetAspect = Aspect.deserialize(activeAspectTag);

                        AspectWorldData data = AspectWorldData.get((ServerLevel) level);
                        data.addAspect(targetPos, targetAspect, (ServerLevel) level);

                        player.m_5661_(Component.m_237113_("§aАспект применен напрямую!"), true);
                        QuestManager.checkQuestCompletion((ServerLevel) level);

                        return InteractionResultHolder.m_19090_(stack);
                    }
                }
            }
            if (!level.m_5776_()) {
                // Cycles 0→1→0, so each sneak-use that places nothing flips between the creator
                // and combat slots.
                int next = (getActiveSlot(stack) + 1) % ACTIVE_STATES;
                setActiveSlot(stack, next);
                // The § codes colour the action-bar text: red for combat, gold for creator.
                String slotName = next == SLOT_COMBAT ? "§cБоевой" : "§6Созидающий";
                player.m_5661_(Component.m_237113_("Слот: " + slotName), true);

                // Принудительная отправка пакета на клиент
                if (player instanceof ServerPlayer sp) {
                    // Sends a copy of the held stack for the hand holding the staff, so the client
                    // sees the new slot immediately.
                    sp.f_8906_.m_9829_(new ClientboundSetEquipmentPacket(
                            sp.m_19879_(),
                            List.of(Pair.of(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND,
                                    sp.m_21120_(hand).m_41777_()))
                    ));
                }
            }
            // Returned on both sides whether the slot changed or not.
            return InteractionResultHolder.m_19090_(stack);
        }

        // Обычная ПКМ в блок: при непустом активном слоте — «выстрел», иначе GUI аспектов
        HitResult hitResult = player.m_19907_(5.0D, 0.0F, true);
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult bHitResult = (BlockHitResult) hitResult;
            BlockPos targetPos = bHitResult.m_82425_();
            CompoundTag activeAspectTag = getActiveAspect(stack);
            // A loaded active slot shoots even when a block is targeted, so the GUI opens only for
            // an empty slot.
            if (activeAspectTag != null && !activeAspectTag.m_128456_()) {
                return tryShoot(level, player, stack);
            }
            // The GUI is opened on the server only, and it gets the targeted block position and
            // this staff stack.
            if (!level.m_5776_() && player instanceof ServerPlayer sp) {
                AspectEventHandler.openAspectGui(sp, targetPos, stack);
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        // Обычная ПКМ в воздух — пробуем «выстрел»
        return tryShoot(level, player, stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level  level  = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // A context without a player does nothing and passes.
        if (player == null) return InteractionResult.PASS;
        ItemStack staff = ctx.m_43722_();

        if (player.m_6144_()) {
            // On the client, sneaking on a block returns success at once; the server does the
            // work.
            if (level.m_5776_()) return InteractionResult.SUCCESS;
            BlockPos pos = ctx.m_8083_();
            var activeAspectTag = getActiveAspect(staff);
            // Sneaking with an empty active slot does not toggle the slot here. It falls through
            // to the GUI path below.
            if (activeAspectTag != null && !activeAspectTag.m_128456_()) {
                var targetAspect = Aspect.deserialize(activeAspectTag);
                var data = AspectWorldData.get((ServerLevel) level);
                data.addAspect(pos, targetAspect, (ServerLevel) level);
                player.m_5661_(Component.m_237113_("§aАспект применен напрямую!"), true);
                QuestManager.checkQuestCompletion((ServerLevel) level);
                return InteractionResult.SUCCESS;
            }
        }
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        // ПКМ по блоку: если активный слот непустой — «выстрел» аспектом;
        // если слот пустой — открываем GUI подбора аспектов
        var activeAspect = getActiveAspect(staff);
        if (activeAspect != null && !activeAspect.m_128456_()) {
            // The tryShoot result is ignored, so this path reports success even when the shot is
            // refused.
            tryShoot(level, player, staff);
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer sp) {
            AspectEventHandler.openAspectGui(sp, ctx.m_8083_(), staff);
        }
        return InteractionResult.SUCCESS;
    }

    // ПКМ по мобу — «выстрел» аспектом
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player,
                                     LivingEntity target,
                                     InteractionHand hand) {
        // The creator slot fails outright, so right-clicking a mob with it has no effect.
        if (getActiveSlot(stack) == SLOT_CREATOR) {
            // В созидающем слоте ПКМ по мобу не действует
            return InteractionResult.FAIL;
        }
        if (getActiveSlot(stack) == SLOT_COMBAT) {
            // Only the server fires, but both sides return success so the hand interaction counts
            // as handled.
            if (!player.m_9236_().m_5776_()) {
                tryShoot(player.m_9236_(), player, stack);
            }
            return InteractionResult.SUCCESS;
        }
        // Reached only if ActiveSlot holds a value other than 0 or 1.
        return InteractionResult.PASS;
    }

    // ── «Выстрел» аспектом ─────────────────────────────────────────────────

    private InteractionResultHolder<ItemStack> tryShoot(Level level, Player player, ItemStack stack) {
        // Refuses the shot while the player's m_36335_ object reports this item through m_41519_.
        // The end of a successful shot gives that same object this item and 15.
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19098_(stack);

        CompoundTag active = getActiveAspect(stack);
        // An empty active slot returns the m_19098_ holder rather than the m_19090_ one used on
        // success.
        if (active == null || active.m_128456_())
            return InteractionResultHolder.m_19098_(stack);

        if (!level.m_5776_()) {
            // Копируем аспект в предмет снаряда и запускаем
            CompoundTag projectileTag = new CompoundTag();
            projectileTag.m_128359_("Trigger", active.m_128461_("Trigger"));
            projectileTag.m_128359_("Action",  active.m_128461_("Action"));
            projectileTag.m_128365_("Data",    active.m_128469_("Data"));
            projectileTag.m_128405_("SlotMode", getActiveSlot(stack));

            // The projectile carries the aspect in the tag of this carrier stack.
            ItemStack projectileItem = new ItemStack(Items.f_42545_);
            projectileItem.m_41751_(projectileTag);

            AspectProjectile projectile = new AspectProjectile(level, player);
            projectile.m_37446_(projectileItem);
            // Aimed from the player's two rotation values, with 1.5f and 1f as the last two launch
            // arguments.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0f, 1.5f, 1f);
            level.m_7967_(projectile);

            // Pitch is 0.4/(r*0.4+0.8) for the random value r; for example, r of 0.5 gives 0.4/1.0
            // = 0.4, and r of 0 gives 0.5.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5f,
                    0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f));

            // Sets the value that the check at the top of tryShoot reads, so uses right after a
            // shot are refused until it clears.
            player.m_36335_().m_41524_(this, 15);
        }
        // Both sides get the success holder, though only the server spawns the projectile and
        // plays the sound.
        return InteractionResultHolder.m_19090_(stack);
    }
}
