// Stand-in for Minecraft's Entity: position, motion, rotation, fire, freezing, riding and tags in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean noGravity;
    private boolean invisible;
    private boolean removed;
    private int remainingFireTicks;
    private int ticksFrozen;
    private Entity vehicle;
    private final Set<String> tags = new HashSet<>();
    public float f_19789_;
    public boolean f_19864_;
    public int f_19797_;
    public int f_19802_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Component m_7755_() {
        return Component.m_237115_("entity." + BuiltInRegistries.ENTITY_TYPE.m_7981_(type).toString().replace(':', '.'));
    }

    /**
     * Minecraft's base tick also hurts burning entities, handles lava and more; here it only
     * counts ticks and burns down fire.
     */
    public void m_8119_() {
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_146870_() {
        removed = true;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    /** The block the entity stands on: the one just under its feet. */
    public BlockPos m_20097_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
    }

    public void m_6027_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_6027_(x, y, z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20188_() {
        // Eye height is always 0.85 of the type's height here, where Minecraft varies it by pose.
        return m_20186_() + m_20206_() * 0.85;
    }

    /** The first non-air block along the look direction within the distance, or a miss. */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        // Unlike Minecraft's exact clip, this samples points 0.05 apart, stops at any non-air
        // block and ignores partialTicks and fluids.
        Vec3 eye = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 step = m_20154_().m_82490_(0.05);
        BlockPos previous = BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        Vec3 at = eye;
        for (double travelled = 0; travelled <= distance; travelled += 0.05, at = at.m_82549_(step)) {
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (!level.m_8055_(pos).m_60795_()) {
                Direction face = Direction.m_122366_(previous.m_123341_() - pos.m_123341_(),
                        previous.m_123342_() - pos.m_123342_(), previous.m_123343_() - pos.m_123343_());
                return new BlockHitResult(at, face, pos, false);
            }
            previous = pos;
        }
        return BlockHitResult.m_82426_(at, Direction.UP, BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_));
    }

    public float m_20206_() {
        return type.height();
    }

    public float m_20205_() {
        return type.width();
    }

    public AABB m_20191_() {
        double w = m_20205_() / 2;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + m_20206_(), m_20189_() + w);
    }

    public double m_20238_(Vec3 to) {
        return position.m_82557_(to);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_6094_() {
        return true;
    }

    public boolean m_5829_() {
        return false;
    }

    /** checkFallDamage: on the ground, the distance fallen is taken as fall damage and reset. */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Unlike Minecraft, airborne moves never add fall distance here and the landed-on block's
        // fallOn is skipped, so soft blocks change nothing.
        if (!onGround) return;
        if (f_19789_ > 0) m_142535_(f_19789_, 1f, level.m_269111_().fall());
        f_19789_ = 0;
    }

    /** A move ended on the ground, as the game's move ends: checkFallDamage with the block under the feet. */
    public void landed() {
        BlockPos on = m_20097_();
        m_7840_(m_20184_().f_82480_, true, level.m_8055_(on), on);
    }

    /** causeFallDamage: an entity that is not living takes none. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public boolean m_20049_(String tag) {
        // Minecraft refuses tags past 1024; this stub sets no limit.
        return tags.add(tag);
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public void m_20254_(int seconds) {
        // Fire protection does not shorten the time here, unlike Minecraft for living entities.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public void m_20095_() {
        remainingFireTicks = 0;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        ticksFrozen = ticks;
    }

    public int m_146891_() {
        return 140;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // Unlike Minecraft, nothing is checked and the vehicle gets no passenger entry; riding
        // always succeeds.
        this.vehicle = vehicle;
        return true;
    }

    /** Writes the entity with its type id. */
    public boolean m_20223_(CompoundTag tag) {
        // Only the id, Pos, Fire and Tags are written and saving never fails, whereas Minecraft
        // also saves motion, rotation, the UUID and more.
        tag.m_128359_("id", String.valueOf(BuiltInRegistries.ENTITY_TYPE.m_7981_(type)));
        ListTag pos = new ListTag();
        for (double d : new double[]{m_20185_(), m_20186_(), m_20189_()}) pos.add(new NumericTag((byte) 6, d));
        tag.m_128365_("Pos", pos);
        tag.m_128405_("Fire", remainingFireTicks);
        ListTag tagList = new ListTag();
        for (String t : tags) tagList.add(StringTag.m_129297_(t));
        tag.m_128365_("Tags", tagList);
        m_7380_(tag);
        return true;
    }

    public void m_20258_(CompoundTag tag) {
        // Reads back only Pos, Fire and Tags; the other saved fields that Minecraft restores are
        // ignored.
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            m_6027_(((NumericTag) pos.get(0)).value().doubleValue(), ((NumericTag) pos.get(1)).value().doubleValue(),
                    ((NumericTag) pos.get(2)).value().doubleValue());
        }
        remainingFireTicks = tag.m_128451_("Fire");
        for (Tag t : tag.m_128437_("Tags", 8)) tags.add(t.m_7916_());
        m_7378_(tag);
    }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + position;
    }
}
