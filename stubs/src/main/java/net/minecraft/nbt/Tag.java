// Stand-in for Minecraft's Tag: one NBT value, written to and read from bytes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    String m_7916_();

    Tag m_6426_();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> ListTag.readBody(in);
            case 10 -> CompoundTag.readBody(in);
            default -> NumericTag.readBody(id, in);
        };
    }
}
