// Stand-in for AdMob's internal FutureCallback: i = onSuccess, D = onFailure.
package com.google.android.gms.internal.ads;

public interface qv {
    void i(Object result);

    void D(Throwable error);
}
