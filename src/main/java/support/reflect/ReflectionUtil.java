/*
 * Turns JNI-style member descriptors into reflection objects. resolveMember splits a descriptor
 * with MEMBER_PATTERN, maps each type descriptor to a Class through classForDescriptor, then looks
 * up a public field, constructor or method. getMember puts a cache in front of resolveMember,
 * guarded by a read-write lock. coerceToParameterType adapts numeric values to primitive parameter
 * types.
 */
package support.reflect;

import com.google.common.base.Preconditions;
import java.util.concurrent.locks.ReentrantReadWriteLock;


import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Resolves Java reflection objects from string descriptors.
 */
public abstract class ReflectionUtil {
    /**
     * Group 1 is the class without its trailing ';', group 2 is the member name or <init>, group 3
     * is the parameter list and group 4 is the return type. The whole parenthesized part is
     * optional, so group 3 is null for a field descriptor but an empty string for a no-argument
     * method.
     */
    public static final Pattern MEMBER_PATTERN =
            Pattern.compile("^(L[$_/a-zA-Z0-9]+)\\.([$_a-zA-Z0-9]+|<init>)(?:\\("
                    + "((?:\\[*(?:Z|B|C|S|I|J|F|D|L[$_/a-zA-Z0-9]+;))*)\\)"
                    + "(\\[*(?:Z|B|C|S|I|J|F|D|V|L[$_/a-zA-Z0-9]+;))"
                    + ")?$");

    public static Class classForDescriptor(String fieldDescriptor) throws ClassNotFoundException {
        // Array descriptors go straight to Class.forName once slashes become dots, e.g.
        // "[Ljava/lang/String;" becomes "[Ljava.lang.String;".
        if (fieldDescriptor.startsWith("[")) {
            return Class.forName(fieldDescriptor.replace('/', '.'));
        }

        switch (fieldDescriptor.length()) {
            case 1:
                switch (fieldDescriptor.charAt(0)) {
                    case 'Z':
                        return Boolean.TYPE;
                    case 'F':
                        return Float.TYPE;
                    case 'S':
                        return Short.TYPE;
                    case 'V':
                        return Void.TYPE;
                    case 'I':
                        return Integer.TYPE;
                    case 'J':
                        return Long.TYPE;
                    case 'B':
                        return Byte.TYPE;
                    case 'C':
                        return Character.TYPE;
                    case 'D':
                        return Double.TYPE;
                }
                // A one-character descriptor that is not a primitive code is rejected here.
                throw new IllegalArgumentException();
            default:
                // An empty string also reaches this check and fails it; "Ljava/lang/String;"
                // passes and loads java.lang.String.
                Preconditions.checkArgument(!fieldDescriptor.isEmpty() && fieldDescriptor.charAt(0) == 'L'
                        && fieldDescriptor.charAt(fieldDescriptor.length() - 1) == ';');
                return Class.forName(
                        fieldDescriptor.substring(1, fieldDescriptor.length() - 1).replace('/', '.'));
        }
    }

    /**
     * True only when the STATIC modifier bit is clear.
     */
    public static boolean isInstanceMember(Member m) {
        return (m.getModifiers() & Modifier.STATIC) == 0;
    }

    /**
     * Converts a numeric value to the boxed form of the given primitive type; values for other
     * types are returned unchanged.
     */
    public static Object coerceToParameterType(Class<?> paramType, Object value) {
        // A primitive parameter type needs a Number value, except for boolean and char, which also
        // accept their own box; any other value raises ClassCastException.
        if (paramType.equals(Boolean.TYPE)) {
            // Any non-zero number maps to true, so 2L gives true and 0 gives false.
            return value instanceof Boolean ? value : ((Number) value).longValue() != 0;
        } else if (paramType.equals(Byte.TYPE)) {
            // Narrowing keeps only the low bits, so 300 becomes (byte) 44.
            return (byte) ((Number) value).longValue();
        } else if (paramType.equals(Short.TYPE)) {
            return (short) ((Number) value).longValue();
        } else if (paramType.equals(Character.TYPE)) {
            return value instanceof Character ? value : (char) ((Number) value).longValue();
        } else if (paramType.equals(Integer.TYPE)) {
            return (int) ((Number) value).longValue();
        } else if (paramType.equals(Long.TYPE)) {
            return ((Number) value).longValue();
        } else if (paramType.equals(Float.TYPE)) {
            return (float) ((Number) value).doubleValue();
        } else if (paramType.equals(Double.TYPE)) {
            return ((Number) value).doubleValue();
        } else {
            return value;
        }
    }

    /**
     * Resolves a public field, constructor, or method from a JNI-style descriptor such as
     * {@code Lpkg/Cls.name(Ljava/lang/String;)I}. Without a parameter list, a field is looked up.
     */
    public static Member resolveMember(String descriptor)
            throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException {
        // A string that does not match the pattern fails here with IllegalArgumentException before
        // any class loading happens.
        Matcher matcher = MEMBER_PATTERN.matcher(descriptor);
        Preconditions.checkArgument(matcher.matches());
        // Re-adding ';' gives a class descriptor such as "Lpkg/Cls;".
        Class clz = classForDescriptor(Objects.requireNonNull(matcher.group(1)) + ";");
        String methodName = Objects.requireNonNull(matcher.group(2));
        String paramTypesDesc = matcher.group(3);
        String returnTypeDesc = matcher.group(4);
        // Lookups use getField, getConstructor and getMethod, so only public members are found.
        if (paramTypesDesc == null) {
            // FIELD
            return clz.getField(methodName);
        } else {
            // METHOD
            ArrayList<Class> paramTypes = new ArrayList<>();
            // Consumes one type descriptor per pass. For "[ILjava/lang/String;" the first pass
            // takes "[I" and the second takes the rest, up to its ';'.
            while (!paramTypesDesc.isEmpty()) {
                int typeLength = 0;
                // Counts leading '[' so that array dimensions stay part of the same type.
                while (paramTypesDesc.charAt(typeLength) == '[') {
                    typeLength++;
                }
                // For class types the end is the first ';', which also covers arrays of objects,
                // because any leading brackets come before it.
                if (paramTypesDesc.charAt(typeLength) == 'L') {
                    typeLength = paramTypesDesc.indexOf(';');
                }
                String paramTypeDesc = paramTypesDesc.substring(0, typeLength + 1);
                paramTypes.add(classForDescriptor(paramTypeDesc));
                paramTypesDesc = paramTypesDesc.substring(typeLength + 1);
            }
            Class[] paramTypeArray = paramTypes.toArray(new Class[0]);
            // For constructors the return type in the descriptor is ignored.
            if (methodName.equals("<init>")) {
                return clz.getConstructor(paramTypeArray);
            } else {
                Method method = clz.getMethod(methodName, paramTypeArray);
                // A method whose name and parameters match but whose return type differs is
                // rejected with IllegalArgumentException.
                Preconditions.checkArgument(
                        method.getReturnType().equals(classForDescriptor(Objects.requireNonNull(returnTypeDesc))));
                return method;
            }
        }
    }

    /**
     * Gets a {@link Member} for a string descriptor.
     *
     * <p>Results are cached per descriptor.
     *
     * @throws RuntimeException If the descriptor cannot be resolved.
     */
    public static Member getMember(String descriptor) {
        // Reads under the shared lock, resolves with no lock held, then stores under the exclusive
        // lock. Concurrent misses for the same descriptor may each resolve and store.
        Member value;
        Lock readLock = cacheLock.readLock();

        readLock.lock();
        try {
            value = (Member) memberCache.get(descriptor);
        } finally {
            readLock.unlock();
        }

        if (value != null) {
            return value;
        }
        try {
            value = resolveMember(descriptor);
            Lock writeLock = cacheLock.writeLock();

            writeLock.lock();
            try {
                memberCache.put(descriptor, value);
            } finally {
                writeLock.unlock();
            }
            return value;
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * WeakHashMap keyed by descriptor string, so an entry may drop out once its key string is no
     * longer strongly reachable; the next call then resolves again.
     */
    public static final WeakHashMap memberCache = new WeakHashMap();
}
