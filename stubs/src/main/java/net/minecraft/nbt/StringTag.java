// Stand-in for Minecraft's StringTag: a text NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public String m_7916_() {
        return value;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }
}
