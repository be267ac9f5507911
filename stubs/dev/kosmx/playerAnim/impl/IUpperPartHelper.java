// Stand-in for playerAnimator's IUpperPartHelper: whether a render layer is bent whole with the body.
package dev.kosmx.playerAnim.impl;

public interface IUpperPartHelper {
    boolean isUpperPart();

    void setUpperPart(boolean upperPart);
}
