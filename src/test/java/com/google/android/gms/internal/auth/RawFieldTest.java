/*
 * Checks the zzhh subclasses zzhf and zzhg against a real object. Doubles and floats must land as
 * their exact bit patterns and read back equal, and a boolean written through zzc must be seen
 * both by plain field reads and by zzf.
 */
package com.google.android.gms.internal.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import sun.misc.Unsafe;

public class RawFieldTest {

    /**
     * flag is declared between two booleans that start true, and the last assertion checks they
     * are still true after flag is set and cleared, so a write that spilled into the neighbouring
     * bytes would show.
     */
    static class Fields {
        boolean before = true;
        boolean flag;
        boolean after = true;
        double number;
        float fraction;
    }

    @Test
    public void fieldsAreReadAndWrittenAsTheirRawBits() throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        long number = unsafe.objectFieldOffset(Fields.class.getDeclaredField("number"));
        long fraction = unsafe.objectFieldOffset(Fields.class.getDeclaredField("fraction"));
        long flag = unsafe.objectFieldOffset(Fields.class.getDeclaredField("flag"));
        for (zzhh access : new zzhh[] {new zzhf(unsafe), new zzhg(unsafe)}) {
            Fields target = new Fields();
            access.zzd(target, number, -2.75);
            access.zze(target, fraction, 1.5f);
            // Comparing raw bits rather than values catches a write of the wrong width or
            // conversion, such as the float's bits stored into the double.
            assertEquals(Double.doubleToRawLongBits(-2.75), Double.doubleToRawLongBits(target.number));
            assertEquals(Float.floatToRawIntBits(1.5f), Float.floatToRawIntBits(target.fraction));
            assertEquals(-2.75, access.zza(target, number), 0);
            assertEquals(1.5f, access.zzb(target, fraction), 0);

            access.zzc(target, flag, true);
            assertTrue(target.flag);
            assertTrue(access.zzf(target, flag));
            access.zzc(target, flag, false);
            assertFalse(target.flag);
            assertFalse(access.zzf(target, flag));
            assertTrue(target.before && target.after);
        }
    }
}
