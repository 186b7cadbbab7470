/*
 * Reads and writes a boolean as one byte of the aligned 4-byte int that holds it, through an
 * Unsafe fetched by reflection when the class loads. Every access takes its bit shift from zzs,
 * then masks or replaces just that byte.
 */
package com.google.android.gms.internal.auth;

import java.lang.reflect.Field;
import java.nio.ByteOrder;

import sun.misc.Unsafe;

/**
 * Boolean fields read and written as one byte of the aligned int word that holds it; zza tells
 * whether that byte is counted from the word's high end (big-endian) or its low end.
 */
final class zzhi {

    static final boolean zza = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    private static final Unsafe zzb = zzg();

    /**
     * Takes the Unsafe singleton from its private static field. If reflection fails, the
     * IllegalStateException escapes class initialization and zzhi cannot be used at all.
     */
    private static Unsafe zzg() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the byte's shift within its word: offset 13 has index 1, which gives 8 counted from
     * the low end, or (3 - 1) * 8 = 16 counted from the high end.
     */
    private static int zzs(long offset, boolean bigEndian) {
        int index = (int) (offset & 3L);
        return (bigEndian ? 3 - index : index) << 3;
    }

    private static boolean zzt(Object target, long offset, boolean bigEndian) {
        return ((zzb.getInt(target, offset & ~3L) >>> zzs(offset, bigEndian)) & 0xFF) != 0;
    }

    private static void zzu(Object target, long offset, boolean value, boolean bigEndian) {
        long word = offset & ~3L;
        int shift = zzs(offset, bigEndian);
        // Clears only the target byte and stores 1 or 0 there, leaving the word's other three
        // bytes as they were read.
        int bits = zzb.getInt(target, word) & ~(0xFF << shift);
        zzb.putInt(target, word, bits | ((value ? 1 : 0) << shift));
    }

    static boolean zzq(Object target, long offset) {
        return zzt(target, offset, true);
    }

    static boolean zzr(Object target, long offset) {
        return zzt(target, offset, false);
    }

    static void access$2300(Object target, long offset, boolean value) {
        zzu(target, offset, value, true);
    }

    static void access$2800(Object target, long offset, boolean value) {
        zzu(target, offset, value, false);
    }
}
