// Stand-in for the mod loader's class loading (NeoForge's FML and its launcher): the JVM's system
// class loader, child-first, passing every game and mod class through Mixin before defining it.
// The loader itself, Mixin, MixinExtras, ASM, slf4j, JUnit and the JDK come from the parent.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class ModClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "net.neoforged.fml.loading.",
            "org.spongepowered.", "com.llamalad7.", "org.objectweb.", "org.slf4j.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven."};

    static ModClassLoader instance;
    static IMixinTransformer transformer; // handed over by Mixin while it boots
    private boolean booted;

    public ModClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        URL url = Arrays.stream(PARENT_FIRST).anyMatch(name::startsWith) ? null : getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                boot();
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    // Before the first game or mod class: Mixin with the mods' configs, in its default phase, and
    // MixinExtras.
    private void boot() {
        if (booted) return;
        booted = true;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration(mixinConfig());
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not reach its default phase", e);
        }
        MixinExtrasBootstrap.init();
    }

    // The [[mixins]] config that the mod's neoforge.mods.toml names
    private String mixinConfig() {
        try (InputStream in = getParent().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!config.find()) throw new IllegalStateException("neoforge.mods.toml names no mixin config");
            return config.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
