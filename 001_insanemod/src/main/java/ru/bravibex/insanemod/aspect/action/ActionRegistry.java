/*
 * Keeps one id-to-action table, filled by the static initializer the first time the class is
 * touched and read afterwards only through get. Each action supplies its own key through getId, so
 * the id stored in an aspect must match that string exactly. Registration goes through put, so if
 * two actions returned the same id the one registered later would replace the earlier.
 */
package ru.bravibex.insanemod.aspect.action;

import java.util.HashMap;
import java.util.Map;

import ru.bravibex.insanemod.aspect.action.impl.*;

/**
 * Every action of aspect/action/impl, by its id.
 */
public class ActionRegistry {
    /**
     * Written only inside the static block; the JVM finishes class initialization before any get
     * can run, so readers always see the full table.
     */
    private static final Map<String, IAspectAction> ACTIONS = new HashMap<>();

    static {
        // The order here matters only for duplicate ids, where the last put wins; otherwise any
        // order gives the same map.
        register(new ApplyGravityAction());
        register(new CollectFluidAction());
        register(new CollisionOffDelayAction());
        register(new ContainerAction());
        register(new DealDamageAction());
        register(new DisableCollisionAction());
        register(new DisableNaturalAction());
        register(new DropItemAction());
        register(new DropItemSpamAction());
        register(new EmitLightAction());
        register(new ExplodeAction());
        register(new ExtinguishAction());
        register(new FallDamageResistanceAction());
        register(new FluidAction());
        register(new FreezeAction());
        register(new GiveItemAction());
        register(new GiveXpAction());
        register(new IndestructibleAction());
        register(new MagneticPullAction());
        register(new MovingBlockAction());
        register(new OpenMenuAction());
        register(new OverlayTextAction());
        register(new PanicVillagersAction());
        register(new PlaySoundAction());
        register(new ProcessItemAction());
        register(new ProjectileSpamAction());
        register(new RandomMusicAction());
        register(new RedstoneActivateAction());
        register(new RemoveWaterAction());
        register(new RenderBeamAction());
        register(new SeaGuardAnimationAction());
        register(new SetOnFireAction());
        register(new SittingAction());
        register(new SkulkCorruptionAction());
        register(new SlideAction());
        register(new SlownessAction());
        register(new SoundSensitivityAction());
        register(new SpawnBeesAction());
        register(new SpawnEntityAction());
        register(new SpawnParticlesAction());
        register(new SummonLightningAction());
        register(new TeleportAction());
        register(new TimeskipAction());
        register(new TrampolineAction());
    }

    /**
     * Keys the map by the action's own getId rather than by a separate name, so adding an action
     * means one register line here and nothing else in this class.
     */
    private static void register(IAspectAction action) {
        ACTIONS.put(action.getId(), action);
    }

    /** The action registered under the id; null for an unknown id. */
    public static IAspectAction get(String id) {
        return ACTIONS.get(id);
    }
}
