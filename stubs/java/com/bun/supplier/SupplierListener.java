// Stand-in for the MSA OAID SDK's listener type (ad-ID service, not rebuilt); no member is called.
package com.bun.supplier;

public interface SupplierListener {
}
