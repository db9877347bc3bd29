/*
 * Holds device signals as a mutable message that can parse and write itself. withConfig copies the
 * current values, reads tagged fields until the payload runs out and returns the copy, so the
 * receiver never changes. writeTo emits the fields in number order. toBuilder and build both
 * return copies that have their own flag array and point.
 */
package device;

import android.graphics.Point;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.codec.reader.TaggedHolder;
import support.reflect.MessageBuilder;
import support.reflect.ProtoWriter;

/**
 * Device signals, filled by the AppUtils collectors. flags marks what was filled: bit 1 the
 * timestamp, bit 2 the device type, bit 4 density and screen size. Field numbers: 1 timestamp
 * (fixed64 seconds), 2 device type, 3 device name, 4 locale, 5 one input method each, 6 one
 * uint32 per settings flag that is on, 7 density, 8 and 9 screen width and height, 10 flags.
 */
public final class DeviceInfo implements MessageBuilder {
    public long timestamp;
    public int flags;
    public int deviceType;
    public String deviceName = "";
    public String localeTag = "";
    public List<?> inputMethods = Collections.emptyList();
    public SparseBooleanArray settingsFlags = new SparseBooleanArray();
    public float density;
    public Point screenSize = new Point();

    /**
     * settingsFlags holds only the keys that are on. Turning a flag off deletes its key, so
     * writeTo emits only flags that are on.
     */
    public void setFlag(int flag, boolean on) {
        if (on) {
            settingsFlags.put(flag, true);
        } else {
            settingsFlags.delete(flag);
        }
    }

    public DeviceInfo toBuilder() {
        DeviceInfo copy = new DeviceInfo();
        copy.timestamp = timestamp;
        copy.flags = flags;
        copy.deviceType = deviceType;
        copy.deviceName = deviceName;
        copy.localeTag = localeTag;
        // The input-method list is shared with the original rather than copied. withConfig
        // replaces it with a new list and never adds to the shared one.
        copy.inputMethods = inputMethods;
        copy.settingsFlags = settingsFlags.clone();
        copy.density = density;
        copy.screenSize = new Point(screenSize);
        return copy;
    }

    public DeviceInfo build() {
        return toBuilder();
    }

    @Override
    public MessageBuilder withConfig(TaggedHolder reader) {
        DeviceInfo result = toBuilder();
        // Existing input methods carry over as strings, so parsed field 5 entries are added after
        // them rather than replacing them.
        List<String> methods = new ArrayList<>();
        for (Object method : inputMethods) {
            methods.add(String.valueOf(method));
        }
        while (reader.payload.hasRemaining()) {
            switch (reader.readTag()) {
                case 1: result.timestamp = reader.readLong(); break;
                case 2: result.deviceType = reader.readInt32(); break;
                case 3: result.deviceName = reader.readString(); break;
                case 4: result.localeTag = reader.readString(); break;
                case 5: methods.add(reader.readString()); break;
                // Each field 6 value turns that flag on. Parsing never turns a flag off, so flags
                // already set stay set.
                case 6: result.setFlag(reader.readInt32(), true); break;
                case 7: result.density = reader.readFloat(); break;
                case 8: result.screenSize.x = reader.readInt32(); break;
                case 9: result.screenSize.y = reader.readInt32(); break;
                case 10: result.flags = reader.readInt32(); break;
                // Unknown field numbers are skipped, so input that carries other fields still
                // parses.
                default: reader.skipField(); break;
            }
        }
        result.inputMethods = methods;
        return result;
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        // A write call is made for every scalar field whatever its value, including zero or empty.
        writer.writeFixed64(1, timestamp);
        writer.writeUInt32(2, deviceType);
        writer.writeString(3, deviceName);
        writer.writeString(4, localeTag);
        for (Object method : inputMethods) {
            writer.writeString(5, String.valueOf(method));
        }
        for (int i = 0; i < settingsFlags.size(); i++) {
            writer.writeUInt32(6, settingsFlags.keyAt(i));
        }
        // writeFloat takes the value first and field number 7 second.
        writer.writeFloat(density, 7);
        writer.writeUInt32(8, screenSize.x);
        writer.writeUInt32(9, screenSize.y);
        writer.writeUInt32(10, flags);
    }
}
