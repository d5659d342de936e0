/*
 * Builds packets that carry a string, with a wire format chosen by kind. Kinds 0 and 1 write a
 * length-prefixed character block. Kind 2 computes a two-byte checksum of the text in the
 * constructor and sends only that, so later changes to text do not alter its output. Kind 3 and
 * any other kind use a fixed-offset layout that ends in a four-byte trailer.
 */
package packets;

import binary.ByteFields;
import protocol.Packet;
import protocol.PacketType;
import protocol.TextCodec;
import support.ClassInstances;

public class StringPacket extends Packet {
    public final int kind;
    public String text;
    public Object payload;

    public StringPacket(String text, int kind) {
        super(typeFor(kind));
        this.kind = kind;
        switch (kind) {
            case 0 ->
                this.text = text;
            case 1 ->
                this.text = text;
            case 2 -> {
                this.text = text;
                if (text == null) {
                    payload = new byte[2];
                    ByteFields.writeShortLittleEndian(0, (byte[]) payload, 0);
                    return;
                }
                // getBytes uses the platform default charset, so the checksum of non-ASCII text
                // can differ between platforms.
                byte[] bytes = text.getBytes();
                // 15-bit rotating checksum over the text bytes
                int checksum = 0;
                for (int v = 0; v < bytes.length; v++) {
                    byte tag = bytes[v];
                    // Each byte is rotated by its one-based position, so the first byte turns once
                    // and the third turns three times.
                    checksum ^= rotate15(tag, v + 1);
                }
                checksum = (checksum ^ 0xCE4B ^ bytes.length);
                payload = new byte[2];
                ByteFields.writeShortLittleEndian(checksum, (byte[]) payload, 0);
            }
            case 3 -> {
                payload = ClassInstances.forClass(StringPacket.class);
                this.text = text;
            }
            default ->
                this.text = text;
        }
    }

    private static PacketType typeFor(int kind) {
        return switch (kind) {
            case 0 -> PacketType.GAME_DATA;
            case 1 -> PacketType.GET;
            case 2 -> PacketType.CONNECT;
            case 3 -> PacketType.AUTH;
            default -> PacketType.GAME_DATA;
        };
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes;
        switch (this.kind) {
            case 0 -> {
                if (text == null || text.length() == 0) {
                    payload = new byte[0];
                } else {
                    // Each character takes two bytes after a two-byte length and a marker byte;
                    // "hi" gives 7 bytes, with the characters starting at offset 3.
                    payload = new byte[text.length() * 2 + 3];
                    ByteFields.writeShortLittleEndian(text.length(), (byte[]) payload, 0);
                    ((byte[]) payload)[2] = (byte) 1;
                    TextCodec.writeChars(text, (byte[]) payload, 3);
                }
                return (byte[]) payload;
            }
            case 1 -> {
                if (text == null || text.length() == 0) {
                    payload = new byte[0];
                } else {
                    payload = new byte[text.length() * 2 + 3];
                    ByteFields.writeShortLittleEndian(text.length(), (byte[]) payload, 0);
                    ((byte[]) payload)[2] = (byte) 1;
                    TextCodec.writeChars(text, (byte[]) payload, 3);
                }
                return (byte[]) payload;
            }
            case 2 -> {
                return (byte[]) payload;
            }
            default -> {
                // Requires non-null text; "ab" gives 16 bytes, with the length byte at offset 6,
                // the characters at 8 to 11 and the trailer at 12 to 15.
                bytes = new byte[text.length() * 2 + 12];
                bytes[6] = (byte) text.length();
                bytes[7] = 1;
                TextCodec.writeChars(text, bytes, 8);
                int v = (text.length() * 2 + 8);
                bytes[v] = (byte) 2;
                bytes[v + 1] = (byte) 0;
                bytes[v + 2] = (byte) 28;
                bytes[v + 3] = (byte) 23;
                return bytes;
            }
        }
    }

    /**
     * Rotates the low 15 bits left inside a 15-bit field, feeding bit 14 back into bit 0:
     * rotate15(1, 3) is 8, and rotate15(0x4000, 1) is 1.
     */
    public int rotate15(int number, int rotations) {
        // Negative bytes arrive sign-extended, so this mask keeps the low 15 bits of the extended
        // value.
        number = number & ((1 << 15) - 1);
        for (; rotations > 0; rotations--) {
            if ((number & (1 << 14)) != 0) {
                number = ((number << 1) & ((1 << 15) - 1)) + 1;
            } else {
                number = (number << 1) & ((1 << 15) - 1);
            }
        }
        return number;
    }
}
