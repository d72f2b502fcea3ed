/*
 * Builds the world that every test runs in and performs player actions the way the game would.
 * Each action posts the same Forge events the game posts, then calls the held item's own methods,
 * so mod listeners see them in the usual order. The constructor loads the mods for the client dist
 * and creates the client only if none exists yet. It then starts a new server and logs in one
 * op-level-2 player, so client state carries across instances while the server, level and player
 * are new.
 */
package ru.bravibex.insanemod;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;

import ru.bravibex.insanemod.aspect.Aspect;
import ru.bravibex.insanemod.aspect.AspectTrigger;
import ru.bravibex.insanemod.item.ModItems;
import ru.bravibex.insanemod.item.StaffItem;

/** Mods loaded once, a fresh server, one player at (0.5, 64, 0.5); the player's moves as the game makes them. */
public class Host {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    /**
     * Index of the first message told has not yet returned.
     */
    private int told;

    public Host() {
        try {
            // The loader's checked exception is rethrown unchecked, so a failed load stops the
            // test at construction.
            ModLoader.loadMods(Dist.CLIENT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The client is created only once, with an 854 by 480 window, so client caches persist
        // between Host instances.
        if (Minecraft.m_91087_() == null) new Minecraft(new Window(854, 480), new User("Steve", UUID.randomUUID()), Path.of("target"));
        server = new MinecraftServer();
        level = server.m_129783_();
        // Op level 2 is what /switchQuest requires.
        player = server.login("Steve", 2);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // Starts after the login messages, so told does not report the welcome.
        told = player.messages.size();
    }

    public static Block block(String id) {
        return BuiltInRegistries.f_256975_.m_7745_(ResourceLocation.parse(id));
    }

    static Aspect aspect(AspectTrigger trigger, String action, Object... data) {
        return new Aspect(trigger, action, data(data));
    }

    /** An aspect's data from key, value pairs. */
    public static CompoundTag data(Object... kv) {
        CompoundTag tag = new CompoundTag();
        // kv must have an even length; an odd count throws when the missing value is read.
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (kv[i + 1] instanceof String s) tag.m_128359_(k, s);
            else if (kv[i + 1] instanceof Integer n) tag.m_128405_(k, n);
            else if (kv[i + 1] instanceof Long l) tag.m_128356_(k, l);
            else if (kv[i + 1] instanceof Float f) tag.m_128350_(k, f);
            else if (kv[i + 1] instanceof Double d) tag.m_128347_(k, d);
            else tag.m_128379_(k, (Boolean) kv[i + 1]);
        }
        return tag;
    }

    /** The player places the block (Forge posts EntityPlaceEvent). */
    BlockPos place(BlockPos pos, String id) {
        // Flag 3 notifies neighbours and clients, as an ordinary placement does.
        level.m_7731_(pos, block(id).m_49966_(), 3);
        // The event carries the state read back from the level, so listeners see exactly what was
        // set.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, level.m_8055_(pos), player));
        return pos;
    }

    /** A staff in the main hand, the aspect in its active slot. */
    ItemStack holdStaff(int activeSlot, Aspect aspect) {
        ItemStack staff = new ItemStack(ModItems.STAFF.get());
        StaffItem.setActiveSlot(staff, activeSlot);
        // With a null aspect the staff is held with only its slot selected.
        if (aspect != null) StaffItem.setAspectAt(staff, activeSlot, aspect.serialize());
        player.m_21008_(InteractionHand.MAIN_HAND, staff);
        return staff;
    }

    /** Sets the block and, sneaking, applies the aspect to it with the staff (its creator slot). */
    void applyWithStaff(BlockPos pos, String blockId, Aspect aspect) {
        // The block is set without a placement event, so only the staff's useOn reacts here.
        level.m_7731_(pos, block(blockId).m_49966_(), 3);
        ItemStack staff = new ItemStack(ModItems.STAFF.get());
        StaffItem.setAspectAt(staff, StaffItem.SLOT_CREATOR, aspect.serialize());
        player.m_21008_(InteractionHand.MAIN_HAND, staff);
        // Sneaking makes useOn apply the aspect; without it the staff opens the aspect menu
        // instead.
        player.m_20260_(true);
        staff.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        // Cleared again so later actions in the test are not made while sneaking.
        player.m_20260_(false);
    }

    void lookAt(BlockPos pos) {
        // Vector from the eye to the block's center.
        Vec3 d = Vec3.m_82512_(pos).m_82546_(new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_()));
        // Yaw is atan2(-dx, dz) in degrees, with 0 facing +z; a block straight along +x gives -90.
        player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        // Pitch is minus the elevation angle, so a block below the eye (dy < 0) gives a positive
        // pitch, looking down.
        player.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_))));
    }

    /** Forge's event, then (unless cancelled) the held item's useOn, then its use. */
    InteractionResult rightClick(BlockPos pos, boolean sneaking) {
        player.m_20260_(sneaking);
        lookAt(pos);
        PlayerInteractEvent.RightClickBlock e = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        // post returns true when a listener cancelled, and the event then carries the result to
        // report.
        if (MinecraftForge.EVENT_BUS.post(e)) return e.getCancellationResult();
        ItemStack held = player.m_21205_();
        // An empty hand has nothing to use, so the click passes.
        if (held.m_41619_()) return InteractionResult.PASS;
        InteractionResult r = held.m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        // The item's plain use runs only when useOn passed, the same order the game follows.
        return r != InteractionResult.PASS ? r : held.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_();
    }

    /** Forge's event, then (unless cancelled, NaN) the mining speed asked. */
    float leftClick(BlockPos pos) {
        // NaN marks a cancelled click, since no real speed can be NaN.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP)) ? Float.NaN : breakSpeed(pos);
    }

    float breakSpeed(BlockPos pos) {
        // The speed starts at 1, so the result is the factor that listeners applied.
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, level.m_8055_(pos), 1f, pos);
        MinecraftForge.EVENT_BUS.post(speed);
        return speed.getNewSpeed();
    }

    public void tick(int n) {
        // Each step is one full server tick.
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** What the player was told since the last call. */
    String told() {
        StringBuilder sb = new StringBuilder();
        // told advances as it reads, so each call returns only messages that arrived since the
        // last one, one per line.
        for (; told < player.messages.size(); told++) sb.append(player.messages.get(told).text().getString()).append('\n');
        return sb.toString();
    }
}
