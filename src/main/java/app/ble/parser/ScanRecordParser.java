package app.ble.parser;

import java.nio.charset.StandardCharsets;

/**
 * Reads a BLE advertising record (length, type, data structures) for the setup scan: the
 * manufacturer-specific data is the payload whose text tells a TV waiting for setup ("MFTE").
 */
public class ScanRecordParser {

    private static final int TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * What one advertising record holds.
     */
    public static class ParsedRecord {
        private String name;
        private byte[] payload;

        public byte[] getPayload() {
            return payload;
        }

        public String summary() {
            return "name=" + name + ", payload=" + extractInfo(payload);
        }
    }

    public static ParsedRecord parseFromBytes(byte[] bytes) {
        ParsedRecord record = new ParsedRecord();
        int index = 0;
        while (bytes != null && index < bytes.length) {
            int length = bytes[index] & 0xFF;
            if (length == 0 || index + 1 + length > bytes.length) {
                break;
            }
            int type = bytes[index + 1] & 0xFF;
            byte[] data = new byte[length - 1];
            System.arraycopy(bytes, index + 2, data, 0, length - 1);
            if (type == TYPE_MANUFACTURER_SPECIFIC_DATA) {
                record.payload = data;
            } else if (type == TYPE_LOCAL_NAME_COMPLETE) {
                record.name = new String(data, StandardCharsets.UTF_8);
            }
            index += length + 1;
        }
        return record;
    }

    /**
     * The payload as text, or null when there is none.
     */
    public static String extractInfo(byte[] payload) {
        if (payload == null) {
            return null;
        }
        return new String(payload, StandardCharsets.US_ASCII);
    }
}
