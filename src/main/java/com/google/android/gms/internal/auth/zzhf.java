/*
 * Provides typed field access on top of the raw accessors inherited from zzhh, which is built
 * around a sun.misc.Unsafe. Each method addresses a value by an object plus an offset. Doubles and
 * floats travel as their long and int bit patterns through zzj/zzn and zzi/zzm. Boolean reads and
 * writes go to static helpers on zzhi, and the flag zzhi.zza picks which helper on every call.
 */
package com.google.android.gms.internal.auth;

import sun.misc.Unsafe;

final class zzhf extends zzhh {

    zzhf(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double zza(Object target, long offset) {
        // zzj must return the raw long at the offset, and longBitsToDouble reinterprets those 64
        // bits without any numeric conversion.
        return Double.longBitsToDouble(zzj(target, offset));
    }

    @Override
    public final float zzb(Object target, long offset) {
        return Float.intBitsToFloat(zzi(target, offset));
    }

    @Override
    public final boolean zzf(Object target, long offset) {
        if (zzhi.zza) {
            return zzhi.zzq(target, offset);
        }
        return zzhi.zzr(target, offset);
    }

    @Override
    public final void zzc(Object target, long offset, boolean value) {
        if (zzhi.zza) {
            zzhi.access$2300(target, offset, value);
        } else {
            zzhi.access$2800(target, offset, value);
        }
    }

    @Override
    public final void zzd(Object target, long offset, double value) {
        zzn(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void zze(Object target, long offset, float value) {
        zzm(target, offset, Float.floatToIntBits(value));
    }
}
