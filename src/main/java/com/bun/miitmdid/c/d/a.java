/*
 * Implements InnerIdSupplier, but every method apart from the constructor is declared native, so
 * identifier values, support checks, listener handling and shutdown all come from the loaded
 * native library. Java code sets only the Context. The string fields start empty and the flag
 * starts false, and no Java code here changes them.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

// Class, field and native method names are bound by the native library and must stay as they are.
public class a implements InnerIdSupplier {

    private SupplierListener f;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * Stores the Context as given. No Java method in this class reads it back, so any use of it
     * happens in native code.
     */
    public a(Context context) {
        a = context;
    }

    static native Context access$10000(a p0);

    static native String access$10100(a p0, String p1);

    private native void b();

    static native void access$10200(a p0);

    @Override
    public native void a(SupplierListener mSupplierListener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();

}
