package com.veltetia;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies the mixins of com.veltetia.mixin.<subpackage> only when that subpackage's mod is
 * installed, and playerAnimator with it: the handlers use its classes, and without it nothing bends.
 */
public final class BtbMixinPlugin implements IMixinConfigPlugin {
    private static final String MIXIN_PACKAGE = "com.veltetia.mixin.";

    /**
     * Read from the loader's early mod list, which is there before any mod class loads.
     */
    public static boolean isLoaded(Integration integration) {
        return LoadingModList.get().getModFileById(integration.modId) != null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        for (Integration integration : Integration.values()) {
            if (integration.mixinSubpackage != null && mixinClassName.startsWith(MIXIN_PACKAGE + integration.mixinSubpackage + ".")) {
                return integration.isLoaded() && Integration.PLAYER_ANIMATOR.isLoaded();
            }
        }
        return true;
    }

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    @Nullable
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    @Nullable
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
