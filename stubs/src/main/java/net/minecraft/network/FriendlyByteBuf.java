// Stand-in for Minecraft's FriendlyByteBuf: bytes written by an encoder, then read back by a decoder.
package net.minecraft.network;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private interface Io<T> {
        T run() throws IOException;
    }

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private static <T> T io(Io<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reading starts at the first byte written; what is written after the first read is not seen. */
    private DataInputStream in() {
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    public int readableBytes() {
        return io(() -> in().available());
    }

    public FriendlyByteBuf writeByte(int value) {
        return io(() -> {
            out.writeByte(value);
            return this;
        });
    }

    public byte readByte() {
        return io(() -> in().readByte());
    }

    public FriendlyByteBuf writeInt(int value) {
        return io(() -> {
            out.writeInt(value);
            return this;
        });
    }

    public int readInt() {
        return io(() -> in().readInt());
    }

    public FriendlyByteBuf writeFloat(float value) {
        return io(() -> {
            out.writeFloat(value);
            return this;
        });
    }

    public float readFloat() {
        return io(() -> in().readFloat());
    }

    public FriendlyByteBuf m_130070_(String value) {
        return io(() -> {
            // Uses Java's modified UTF-8 with a two-byte length in this stub, while Minecraft
            // writes a VarInt length and plain UTF-8, capped at 32767 characters.
            out.writeUTF(value);
            return this;
        });
    }

    public String m_130277_() {
        return io(() -> in().readUTF());
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // Written as three ints (12 bytes) in this stub, while Minecraft packs a block position
        // into one long.
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return io(() -> {
            out.writeByte(tag == null ? 0 : 10);
            if (tag != null) tag.write(out);
            return this;
        });
    }

    public CompoundTag m_130260_() {
        return io(() -> {
            byte type = in().readByte();
            return type == 0 ? null : (CompoundTag) Tag.read(type, in());
        });
    }
}
