// Stand-in for the Bukkit API's plug-in manager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    /** One class loader for all plug-ins, so each sees the others' classes. */
    public void loadPlugins(List<URL> roots) throws Exception {
        ClassLoader loader = new URLClassLoader(roots.toArray(new URL[0]), getClass().getClassLoader());
        for (URL root : roots) {
            JavaPlugin plugin = JavaPlugin.load(root, loader);
            plugins.put(plugin.getName(), plugin);
        }
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.getLogger().info("Enabling " + plugin.getName());
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
        }
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
        plugin.getLogger().info("Registered " + listener.getClass().getSimpleName());
    }

    public void callEvent(Object event) throws Exception {
        boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event) && !(cancelled && method.getAnnotation(EventHandler.class).ignoreCancelled())) {
                method.invoke(handler[0], event);
            }
        }
    }
}
