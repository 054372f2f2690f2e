// Stand-in for the Minecraft server API (stubs/): the server's plug-ins and the listeners they registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugin(Plugin plugin) {
        plugin.onDisable();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored; listeners stay after disable, unlike Bukkit.
        listeners.add(listener);
    }

    /**
     * Hands the event to every registered EventHandler method whose parameter takes it, in the order of their names;
     * a handler that throws is logged and the rest still run.
     */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            // Ordered by method name; Bukkit orders by priority.
            for (Method method : Arrays.stream(listener.getClass().getMethods()).sorted(Comparator.comparing(Method::getName)).toList()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + method.getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
