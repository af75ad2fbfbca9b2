package com.alvevo.xinrong;

/**
 * The flavour's switches.
 */
public class FlavorDefine {
    // The privacy terms are shown on first launch before MainActivity starts.
    public static final boolean needShowPrivace = true;
}
