// Stand-in for the MSA OAID SDK's supplier interface (ad-ID service, not rebuilt); its
// implementations' methods are native, bound by that SDK's native library, which is not here.
package com.bun.supplier;

public interface InnerIdSupplier {
    void a(SupplierListener listener);

    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
