// Stand-in for the GDT (Tencent ads) SDK's NativeExpressAD: here only its listener, which hears the
// events of the NativeExpressADView ads it delivered.
package com.qq.e.ads.nativ;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);
    }
}
