/*
 * Lists the mods this one integrates with, each with its mod id and the mixin subpackage tied to
 * it; isLoaded hands the presence check to BtbMixinPlugin.
 */
package com.veltetia;

import org.jetbrains.annotations.Nullable;

public enum Integration {
    PLAYER_ANIMATOR("playeranimator", null),
    FIGURA("figura", "figura"),
    WEAVERS_PARADISE("weaversparadise", "weavers");

    public final String modId;
    @Nullable final String mixinSubpackage; // which subpackage of com.veltetia.mixin belongs to this mod

    Integration(String modId, @Nullable String mixinSubpackage) {
        this.modId = modId;
        this.mixinSubpackage = mixinSubpackage;
    }

    public boolean isLoaded() {
        return BtbMixinPlugin.isLoaded(this);
    }
}
