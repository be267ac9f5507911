// Stand-in for playerAnimator's Helper: whether bends are drawn (its bendy-lib setting).
package dev.kosmx.playerAnim.impl;

public final class Helper {
    public static boolean bendEnabled = true;

    private Helper() {
    }

    public static boolean isBendEnabled() {
        return bendEnabled;
    }
}
