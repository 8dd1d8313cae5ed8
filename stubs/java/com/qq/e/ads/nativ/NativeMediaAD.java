// Stand-in for the GDT (Tencent ads) SDK's NativeMediaAD: here only its listener, which hears the
// video events of the NativeMediaADData ads it delivered.
package com.qq.e.ads.nativ;

public class NativeMediaAD {

    public interface NativeMediaADListener {
        void onADVideoLoaded(NativeMediaADData ad);
    }
}
