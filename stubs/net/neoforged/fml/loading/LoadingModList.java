// Stand-in for NeoForge's LoadingModList, the mods found before any mod class loads. The mods
// folder is the setting fml.mods: mod ids, comma-separated.
package net.neoforged.fml.loading;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LoadingModList {
    private final List<String> modIds;

    private LoadingModList(List<String> modIds) {
        this.modIds = modIds;
    }

    public static LoadingModList get() {
        return new LoadingModList(Arrays.asList(System.getProperty("fml.mods", "").split("\\s*,\\s*")));
    }

    /** The installed mod's file, here its id; null when it isn't installed. */
    @Nullable
    public String getModFileById(String modId) {
        return modIds.contains(modId) ? modId : null;
    }
}
