// Stand-in for Minecraft's numeric tags (byte 1, int 3, long 4, float 5, double 6).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public record NumericTag(byte getId, Number value) implements Tag {
    @Override
    public String m_7916_() {
        // Prints the bare number in this stub, while Minecraft adds a type suffix such as b, L, f
        // or d and prints ints without one.
        return String.valueOf(value);
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (getId) {
            case 1 -> out.writeByte(value.byteValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    static NumericTag readBody(byte id, DataInput in) throws IOException {
        return new NumericTag(id, switch (id) {
            case 1 -> in.readByte();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            default -> throw new IOException("Unknown tag type " + id);
        });
    }
}
