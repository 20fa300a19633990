// Stand-in for Minecraft's RegistryFriendlyByteBuf (net.minecraft.network): a growable byte buffer for payloads.
package net.minecraft.network;

import java.util.Arrays;
import net.minecraft.core.BlockPos;

/**
 * A plain byte array that doubles when full, with no registry access and no Netty buffer
 * underneath as in Minecraft; longs go big-endian and varints use Minecraft's layout.
 */
public class RegistryFriendlyByteBuf {
    private byte[] daten;
    private int schreib;
    private int lese;

    public RegistryFriendlyByteBuf() {
        daten = new byte[32];
    }

    /** Ein Puffer zum Lesen der gegebenen Bytes. */
    public RegistryFriendlyByteBuf(byte[] bytes) {
        daten = bytes.clone();
        schreib = daten.length;
    }

    public RegistryFriendlyByteBuf writeByte(int b) {
        if (schreib == daten.length) {
            daten = Arrays.copyOf(daten, daten.length * 2);
        }
        daten[schreib++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (lese >= schreib) {
            throw new IndexOutOfBoundsException("read past end of buffer (" + schreib + " bytes)");
        }
        return daten[lese++];
    }

    public RegistryFriendlyByteBuf writeBoolean(boolean b) {
        return writeByte(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public RegistryFriendlyByteBuf writeLong(long v) {
        for (int i = 56; i >= 0; i -= 8) {
            writeByte((int) (v >>> i));
        }
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (readByte() & 0xFF);
        }
        return v;
    }

    /** 7 Bit je Byte, niedrigste zuerst; das oberste Bit sagt "es folgt mehr". */
    public RegistryFriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = readByte();
            v |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public RegistryFriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public int readableBytes() {
        return schreib - lese;
    }

    /** Die geschriebenen Bytes. */
    public byte[] toByteArray() {
        return Arrays.copyOf(daten, schreib);
    }
}
