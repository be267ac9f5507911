/*
 * Checks, by swapping the installed-mod list held in a system property, that constructing VelteTia
 * reports which model mods get bending, and that BtbMixinPlugin applies each integration's mixins
 * only when its mod and playerAnimator are both present.
 */
package com.veltetia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VelteTiaTest {
    private static final String WEAVERS_MIXIN = "com.veltetia.mixin.weavers.UpperWearModelMixin";
    private static final String FIGURA_MIXIN = "com.veltetia.mixin.figura.ImmediateAvatarRendererMixin";

    // Runs with only these mods installed
    private static <T> T withMods(String mods, Supplier<T> action) {
        String installed = System.getProperty("fml.mods");
        System.setProperty("fml.mods", mods);
        try {
            return action.get();
        } finally {
            // Putting the earlier list back in finally keeps a failing action from leaking its
            // mods into later tests.
            System.setProperty("fml.mods", installed);
        }
    }

    // What the mod logs when the loader constructs it
    private static String startReport(String mods) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped before withMods and restored only after the text is read, so
        // everything written while VelteTia is constructed lands in the buffer.
        System.setErr(new PrintStream(log, true));
        try {
            return withMods(mods, () -> {
                new VelteTia();
                return log.toString();
            });
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void startReportNamesTheLoadedModelMods() {
        assertTrue(startReport("playeranimator,figura,weaversparadise").contains("Bending enabled for: figura, weaversparadise"));
        assertTrue(startReport("playeranimator").contains("Bending enabled for: nothing (no supported mods)"));
        String withoutAnimator = startReport("figura,weaversparadise");
        assertTrue(withoutAnimator.contains("playerAnimator (Emotecraft) not found, nothing to bend"));
        assertFalse(withoutAnimator.contains("Bending enabled"));
    }

    @Test
    void mixinsApplyOnlyWithTheirModAndPlayerAnimator() {
        BtbMixinPlugin plugin = new BtbMixinPlugin();
        // Both calls run inside each withMods, so one string gives both answers for one mod list;
        // shouldApplyMixin never reads the target name.
        Supplier<String> applied = () -> plugin.shouldApplyMixin("", WEAVERS_MIXIN) + " " + plugin.shouldApplyMixin("", FIGURA_MIXIN);
        assertEquals("true true", withMods("playeranimator,figura,weaversparadise", applied));
        assertEquals("false true", withMods("playeranimator,figura", applied));
        assertEquals("true false", withMods("weaversparadise,playeranimator", applied));
        // Both mods are present but playerAnimator is not, so the plugin's final condition makes
        // it return false for both.
        assertEquals("false false", withMods("figura,weaversparadise", applied));
    }
}
