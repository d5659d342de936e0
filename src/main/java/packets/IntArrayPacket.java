/*
 * Serializes an int array as a two-byte count followed by one six-byte record per value; kind only
 * selects the packet type, because both toBytes branches write the same layout.
 */
package packets;

import binary.ByteFields;
import protocol.Packet;
import protocol.PacketType;

public class IntArrayPacket extends Packet {
    public final int kind;
    public int[] values;

    public IntArrayPacket(int[] values, int kind) {
        super(typeFor(kind));
        this.kind = kind;
        this.values = values;
    }

    private static PacketType typeFor(int kind) {
        return switch (kind) {
            case 1 -> PacketType.INT_ARRAY_ALT;
            default -> PacketType.INT_ARRAY;
        };
    }

    @Override
    public byte[] toBytes() {
        switch (this.kind) {
            case 0 -> {
                // Values {5, 9} give 14 bytes: the count at offset 0 and records at 2 and 8, each
                // holding the value as a short at its start and 0xFF as a short four bytes later.
                byte[] bytes = new byte[values.length * 6 + 2];
                ByteFields.writeShortLittleEndian(values.length, bytes, 0);
                for (int i = 0, v = 2; i < values.length; i++) {
                    ByteFields.writeShortLittleEndian(values[i], bytes, v);
                    // Record bytes two and three are not written by this loop.
                    ByteFields.writeShortLittleEndian(0xFF, bytes, v + 4);
                    v += 6;
                }
                return bytes;
            }
            default -> {
                byte[] bytes = new byte[values.length * 6 + 2];
                ByteFields.writeShortLittleEndian(values.length, bytes, 0);
                for (int i = 0, v = 2; i < values.length; i++) {
                    ByteFields.writeShortLittleEndian(values[i], bytes, v);
                    ByteFields.writeShortLittleEndian(0xFF, bytes, v + 4);
                    v += 6;
                }
                return bytes;
            }
        }
    }
}
