// Stand-in for Fragmentation's ISupportFragment: a fragment that takes part in the page stack.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** A new instance on top every time. */
    int STANDARD = 0;
    /** When the fragment is already in the stack, everything above it is popped. */
    int SINGLETASK = 2;

    SupportFragmentDelegate getSupportDelegate();

    ExtraTransaction extraTransaction();

    boolean onBackPressedSupport();
}
