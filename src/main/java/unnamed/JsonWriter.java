/*
 * Serializes an object graph to a JSON string by recursive type dispatch into one shared
 * StringBuilder. toJson is the entry point: it allocates the buffer on first use, calls writeValue
 * on the root, takes the text and clears the buffer for the next call, and it is synchronized
 * because every call writes into the same buffer. writeValue handles null, object arrays,
 * character sequences, boxed primitives, enums, maps and iterables. Any other object falls back to
 * reflection over its fields. String values and string map keys share the ESCAPES table.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;

public final class JsonWriter {
    /**
     * Indexed by character code below 128; a null slot means the character is written as it is.
     */
    public static final String[] ESCAPES;
    static {
        ESCAPES = new String[128];
        // Every control character from 0 to 31 first gets a six-character backslash-u escape with
        // four lowercase hex digits, so code 31 gets the digits 001f. The short forms set below
        // then overwrite some of these slots.
        for (int i = 0; i <= 31; ++i) {
            ESCAPES[i] = String.format("\\u%04x", new Object[] {Integer.valueOf(i)});
        }
        ESCAPES[34] = "\\\"";
        ESCAPES[92] = "\\\\";
        ESCAPES[9] = "\\t";
        ESCAPES[8] = "\\b";
        ESCAPES[10] = "\\n";
        ESCAPES[13] = "\\r";
        ESCAPES[12] = "\\f";
    }

    /**
     * Reused across calls and emptied with setLength(0) after each one, so its grown capacity
     * persists between calls.
     */
    public StringBuilder out;

    /**
     * Writes the characters without surrounding quotes. Characters at 128 and above are never
     * escaped and are appended as they are.
     */
    private void appendEscaped(CharSequence text) {
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            String escapeSequence = ch < 0x80 ? ESCAPES[ch] : null;
            if (escapeSequence != null) {
                out.append(escapeSequence);
            } else {
                out.append(ch);
            }
        }
    }

    /**
     * If any Exception escapes writeValue, for example from reflective field access, this prints
     * the stack trace and returns null. The buffer is cleared on both paths, so a failed call
     * leaves no partial text for the next one.
     */
    public final synchronized String toJson(Object src) {
        try {
            if (this.out == null) {
                // The initial capacity of 200000 characters is allocated only on the first call.
                this.out = new StringBuilder(200000);
            }
            writeValue(src);
            String result = out.toString();
            out.setLength(0);
            return result;
        } catch (Exception e) {
            out.setLength(0);
            e.printStackTrace();
            return null;
        }
    }

    public final void writeValue(Object value) throws Exception {
        if (value == null) {
            out.append("null");
        } else if (value.getClass().isArray()) {
            out.append('[');
            Object[] array = (Object[]) value;
            // Elements are written recursively, with a comma before every element after the first,
            // so an empty array gives [].
            if (array.length > 0) {
                writeValue(array[0]);
                for (int i = 1; i < array.length; i++) {
                    out.append(',');
                    writeValue(array[i]);
                }
            }
            out.append(']');
        } else if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            int length = charSequence.length();
            out.append('"');
            for (int i = 0; i < length; i++) {
                char ch = charSequence.charAt(i);
                // Uses the same table lookup as appendEscaped, done inline, so a tab becomes
                // backslash t and a quote becomes backslash quote.
                String escapeSequence = ch < 0x80 ? ESCAPES[ch] : null;
                if (escapeSequence != null) {
                    out.append(escapeSequence);
                } else {
                    out.append(ch);
                }
            }
            out.append('"');
        } else if (value instanceof Float) {
            float number = ((Float) value).floatValue();
            // JSON has no NaN or infinity, so these are written as null.
            if (Float.isNaN(number) || Float.isInfinite(number)) {
                out.append("null");
            } else {
                // StringBuilder.append(float) can produce exponent forms such as 1.0E10, which is
                // still a valid JSON number.
                out.append(number);
            }
        } else if (value instanceof Double) {
            double number = ((Double) value).doubleValue();
            if (Double.isNaN(number) || Double.isInfinite(number)) {
                out.append("null");
            } else {
                out.append(number);
            }
        } else if (value instanceof Integer) {
            out.append(((Integer) value).intValue());
        } else if (value instanceof Long) {
            out.append(((Long) value).longValue());
        } else if (value instanceof Byte) {
            out.append(((Byte) value).byteValue());
        } else if (value instanceof Short) {
            out.append(((Short) value).shortValue());
        } else if (value instanceof Character) {
            // A Character is turned into a one-character String so it goes through the quoted,
            // escaped string branch.
            writeValue(value.toString());
        } else if (value instanceof Boolean) {
            out.append(((Boolean) value).booleanValue());
        } else if (value instanceof Enum) {
            // The enum constant's name is written in quotes without escaping.
            out.append('"').append(((Enum) value).name()).append('"');
        } else if (value instanceof Map) {
            out.append('{');
            Map<?, ?> map = (Map<?, ?>) value;
            boolean isFirst = true;
            Iterator<?> entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    out.append(',');
                }
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
                Object key = entry.getKey();
                // Every key is wrapped in quotes because JSON object keys must be strings, so
                // numeric and boolean keys become their text; Integer 7 becomes "7".
                out.append('\"');
                if (key instanceof Integer) {
                    out.append(((Integer) key).intValue());
                } else if (key instanceof Float) {
                    out.append(((Float) key).floatValue());
                } else if (key instanceof Long) {
                    out.append(((Long) key).longValue());
                } else if (key instanceof CharSequence) {
                    appendEscaped((CharSequence) key);
                } else if (key instanceof Boolean) {
                    out.append(((Boolean) key).booleanValue());
                } else if (key instanceof Double) {
                    out.append(((Double) key).doubleValue());
                } else if (key instanceof Short) {
                    out.append(((Short) key).shortValue());
                } else if (key instanceof Character) {
                    out.append(((Character) key).charValue());
                } else if (key instanceof Byte) {
                    out.append(((Byte) key).byteValue());
                } else if (key instanceof Enum) {
                    appendEscaped(((Enum) key).name());
                } else {
                    writeValue(key);
                }
                out.append('\"');
                out.append(':');
                writeValue(entry.getValue());
            }
            out.append('}');
        } else if (value instanceof Iterable) {
            // Any Iterable that is not a Map, such as a List or Set, becomes a JSON array in
            // iteration order.
            out.append('[');
            Iterable<?> iterable = (Iterable<?>) value;
            boolean first = true;
            Iterator<?> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                if (first) {
                    first = false;
                } else {
                    out.append(',');
                }
                Object object = iterator.next();
                writeValue(object);
            }
            out.append(']');
        } else {
            // plain object: serialize every non-static, non-transient field up the class hierarchy
            out.append('{');
            boolean isFirstField = true;
            // Walks from the runtime class up through every superclass to Object, so subclass
            // fields are written before inherited ones.
            Class<?> clazz = value.getClass();
            do {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    int modifiers = field.getModifiers();
                    // Synthetic fields, such as a hidden reference to an enclosing instance, are
                    // skipped together with static and transient ones.
                    if (!(field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers))) {
                        if (isFirstField) {
                            isFirstField = false;
                        } else {
                            out.append(',');
                        }
                        out.append('"').append(field.getName()).append('"').append(':');
                        // setAccessible lets private fields be read. The field name is used as the
                        // key as it stands.
                        field.setAccessible(true);
                        Object fieldValue = field.get(value);
                        writeValue(fieldValue);
                    }
                }

                clazz = clazz.getSuperclass();
            } while (clazz != null);
            out.append('}');
        }
    }
}
