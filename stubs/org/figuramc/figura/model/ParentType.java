// Stand-in for Figura's ParentType: the vanilla limb a group follows, or a pivot it marks.
package org.figuramc.figura.model;

public enum ParentType {
    None(false),
    Head(false),
    Body(false),
    RightArm(false),
    LeftArm(false),
    RightLeg(false),
    LeftLeg(false),
    RightItemPivot(true);

    public final boolean isPivot;

    ParentType(boolean isPivot) {
        this.isPivot = isPivot;
    }
}
