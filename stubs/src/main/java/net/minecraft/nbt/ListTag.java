// Stand-in for Minecraft's ListTag: an ordered list of NBT values.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public Tag set(int i, Tag tag) {
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        // Tags of any type can be added in this stub, while Minecraft throws
        // UnsupportedOperationException when a tag's type differs from the list's element type.
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        return list.remove(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.value() : "";
    }

    /** The type of the elements: that of the first, 0 when empty. */
    public byte elementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public String m_7916_() {
        List<String> parts = new ArrayList<>();
        for (Tag t : list) parts.add(t.m_7916_());
        return "[" + String.join(",", parts) + "]";
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    static ListTag readBody(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag tag = new ListTag();
        for (int i = 0; i < n; i++) tag.add(Tag.read(type, in));
        return tag;
    }
}
