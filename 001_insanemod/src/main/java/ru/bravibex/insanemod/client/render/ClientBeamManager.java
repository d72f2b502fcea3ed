/*
 * Keeps the client's current beam list, each entry holding a position, height and RGB colour, and
 * swaps the whole list on each sync.
 */
package ru.bravibex.insanemod.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Клиентское хранилище активных лучей.
 */
public class ClientBeamManager {

    public static record BeamInfo(BlockPos pos, int height, float r, float g, float b) {}

    private static List<BeamInfo> activeBeams = new ArrayList<>();

    public static synchronized void sync(List<BeamInfo> beams) {
        // Copies the input, so later edits to the caller's list do not change what the renderer
        // sees.
        activeBeams = new ArrayList<>(beams);
    }

    public static synchronized List<BeamInfo> getActiveBeams() {
        return activeBeams;
    }
}
