/*
 * Maps double, float and boolean field access onto the raw int and long accessors of zzhh, using a
 * target object plus a byte offset. Floating-point values are stored and loaded as their exact bit
 * patterns. Boolean access is routed to one of two zzhi helper pairs, chosen per call by the
 * static flag zzhi.zza.
 */
package com.google.android.gms.internal.auth;

import sun.misc.Unsafe;

final class zzhg extends zzhh {

    zzhg(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double zza(Object target, long offset) {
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
        // doubleToLongBits keeps the exact bit pattern, so a value written here and read back
        // through zza comes out bit-for-bit unchanged.
        zzn(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void zze(Object target, long offset, float value) {
        zzm(target, offset, Float.floatToIntBits(value));
    }
}
