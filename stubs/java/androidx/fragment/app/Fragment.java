// Stand-in for androidx.fragment's Fragment (not served as a jar): empty, so javac can resolve
// Glide's with(Fragment) overload.
package androidx.fragment.app;

public class Fragment {
}
