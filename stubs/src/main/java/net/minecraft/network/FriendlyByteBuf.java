// Stand-in for Minecraft's FriendlyByteBuf (1.21.1): a byte buffer that reads back what was written.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    private void writeByte(int value) {
        out.write(value);
        data = out.toByteArray();
    }

    private int readByte() { return data[readIndex++]; }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /**
     * No size check here; Minecraft throws when a VarInt runs past five bytes.
     */
    public int readVarInt() {
        int value = 0;
        int shift = 0;
        int b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        for (int i = 7; i >= 0; i--) writeByte((int) (bits >>> (i * 8)) & 0xFF);
        return this;
    }

    public double readDouble() {
        long bits = 0;
        for (int i = 0; i < 8; i++) bits = (bits << 8) | (readByte() & 0xFF);
        return Double.longBitsToDouble(bits);
    }
}
