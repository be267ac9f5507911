package com.veltetia.figura;

import org.figuramc.figura.model.ParentType;
import org.jetbrains.annotations.Nullable;

// Bend data for each of Figura's vanilla-limb parent types
public enum Limb {
    /**
     * No bend name, so the head always gets a passive frame that keeps outer frames off its
     * children.
     */
    HEAD(ParentType.Head, null, true, false, 0, 0, 0),
    BODY(ParentType.Body, "torso", false, false, 0, 0, 12),
    /**
     * Arms span y -2..10, so the joint sits at y = 4; x sits one unit toward each arm's side.
     */
    RIGHT_ARM(ParentType.RightArm, "rightArm", true, true, -1, -2, 10),
    LEFT_ARM(ParentType.LeftArm, "leftArm", true, true, 1, -2, 10),
    RIGHT_LEG(ParentType.RightLeg, "rightLeg", false, true, 0, 0, 12),
    LEFT_LEG(ParentType.LeftLeg, "leftLeg", false, true, 0, 0, 12);

    public final ParentType parentType;
    @Nullable public final String bendName; // playerAnimator bend-group name, null = no such limb (head)
    /**
     * The body itself isn't upper: its bend reaches it through the torso bend instead.
     */
    public final boolean upper; // upper-body part, follows the body bend
    public final boolean bendsUp; // which end of the limb rotates
    public final float fixX; // x of the bend pivot
    public final float minY; // lower y bound of the limb
    public final float maxY; // upper y bound of the limb

    Limb(ParentType parentType, @Nullable String bendName, boolean upper, boolean bendsUp, float fixX, float minY, float maxY) {
        this.parentType = parentType;
        this.bendName = bendName;
        this.upper = upper;
        this.bendsUp = bendsUp;
        this.fixX = fixX;
        this.minY = minY;
        this.maxY = maxY;
    }

    /**
     * Null for parent types that aren't one of these limbs.
     */
    @Nullable
    public static Limb of(ParentType type) {
        for (Limb limb : values()) {
            if (limb.parentType == type) return limb;
        }
        return null;
    }
}
