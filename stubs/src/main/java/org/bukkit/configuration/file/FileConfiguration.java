// Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values under dotted paths, held as nested maps. */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions(this);

    public String getString(String path, String def) {
        Object value = find(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        Object value = find(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = find(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /**
     * Every element is turned into text, nulls and maps included, where Bukkit keeps only strings
     * and primitive wrappers; a missing path gives an empty list without looking at the defaults.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object found = find(path);
        if (found instanceof List) {
            for (Object value : (List<?>) found) list.add(String.valueOf(value));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }
    public FileConfigurationOptions options() { return options; }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public abstract String saveToString();

    /** Copies each default value that is not set here. */
    void copyDefaults() {
        // Copies only once, when the option is switched on, so defaults set later are never
        // copied; Bukkit keeps a flag and merges defaults when values are listed or saved.
        if (defaults != null) copyMissing(defaults.root, "");
    }

    @SuppressWarnings("unchecked")
    private void copyMissing(Map<String, Object> from, String prefix) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            String path = prefix + entry.getKey();
            if (entry.getValue() instanceof Map) copyMissing((Map<String, Object>) entry.getValue(), path + ".");
            else if (find(path) == null) set(path, entry.getValue());
        }
    }

    private Object find(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
