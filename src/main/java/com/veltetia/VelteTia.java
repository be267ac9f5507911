package com.veltetia;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

// `dist = CLIENT` keeps the dedicated server from loading us.
@Mod(value = VelteTia.MOD_ID, dist = Dist.CLIENT)
public final class VelteTia {
    public static final String MOD_ID = "veltetia";

    private static final Logger LOGGER = LogUtils.getLogger();

    public VelteTia() {
        // playerAnimator is the core dependency — without it there is nothing to bend
        if (!Integration.PLAYER_ANIMATOR.isLoaded()) {
            LOGGER.info("playerAnimator (Emotecraft) not found, nothing to bend");
            // Without playerAnimator the constructor returns here, so the integration list below
            // is never logged.
            return;
        }

        // report the loaded model-mod integrations
        List<String> integrations = new ArrayList<>();
        for (Integration integration : Integration.values()) {
            // PLAYER_ANIMATOR is the prerequisite checked above, so only the model-mod
            // integrations are listed.
            if (integration != Integration.PLAYER_ANIMATOR && integration.isLoaded()) integrations.add(integration.modId);
        }

        LOGGER.info("Bending enabled for: {}", integrations.isEmpty() ? "nothing (no supported mods)" : String.join(", ", integrations));
    }
}
