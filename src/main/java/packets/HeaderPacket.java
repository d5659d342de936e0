/*
 * Serializes a packet header in one of two layouts chosen by the constructor: the no-argument form
 * builds a fresh eight-byte header on each toBytes call, while the three-argument form reuses a
 * preallocated buffer and only writes the sequence into it.
 */
package packets;

import binary.ByteFields;
import protocol.Packet;
import protocol.PacketType;

public class HeaderPacket extends Packet {
    public final int kind;
    public int type;
    public int sequence;
    public int length;
    public byte[] buffer;
    public int window;

    public HeaderPacket() {
        super(PacketType.HEADER);
        this.kind = 0;
    }

    public HeaderPacket(int type, int sequence, int length) {
        super(PacketType.BUFFERED_HEADER);
        this.kind = 1;
        this.type = type;
        this.sequence = sequence;
        this.length = length;
        // Length 3 gives a 28-byte buffer, and toBytes returns this same array on every call.
        this.buffer = new byte[4 * length + 16];
        this.window = 16;
    }

    @Override
    public byte[] toBytes() {
        switch (this.kind) {
            case 0 -> {
                // Window stays 0 here unless it is set from outside.
                buffer = new byte[8];
                ByteFields.writeShortLittleEndian(sequence, buffer, 0);
                ByteFields.writeShortLittleEndian(type, buffer, 2);
                ByteFields.writeShortLittleEndian(length, buffer, 4);
                ByteFields.writeShortLittleEndian(window, buffer, 6);
                return buffer;
            }
        }
        ByteFields.writeIntLittleEndian(sequence, buffer, 8);
        return buffer;
    }

}
