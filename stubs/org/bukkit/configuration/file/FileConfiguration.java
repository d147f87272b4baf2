// Stand-in for Bukkit's FileConfiguration (not shipped in the plug-in jar): a YAML file's values on dotted paths,
// falling back to defaults; SnakeYAML reads and writes the YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, URL defaultsUrl)
	{
		this.file = file;
		try (InputStream in = defaultsUrl.openStream())
		{
			defaults = load(new Yaml().load(in));
			values = file.exists() ? load(readFile()) : new LinkedHashMap<>();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private Object readFile() throws IOException
	{
		try (Reader in = Files.newBufferedReader(file.toPath()))
		{
			return new Yaml().load(in);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> load(Object yaml)
	{
		return yaml instanceof Map ? (Map<String, Object>) yaml : new LinkedHashMap<>();
	}

	// The options are the configuration's own: copyDefaults is all that is set on them
	public FileConfiguration options()
	{
		return this;
	}

	public FileConfiguration copyDefaults(boolean value)
	{
		copyDefaults = value;
		return this;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path)
	{
		Object value = get(path);
		// A value that is set but not a number gives 0 in this stub, while Bukkit falls back to
		// the default's number.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	private Object get(String path)
	{
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object node, String path)
	{
		for (String key : path.split("\\."))
		{
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	// Writes the values, and with copyDefaults the defaults they lack, to the file
	public void save()
	{
		if (copyDefaults)
		{
			addMissing(values, defaults);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath()))
		{
			new Yaml(options).dump(values, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private static void addMissing(Map<String, Object> into, Map<String, Object> from)
	{
		for (Map.Entry<String, Object> entry : from.entrySet())
		{
			Object have = into.get(entry.getKey());
			if (have instanceof Map && entry.getValue() instanceof Map)
			{
				addMissing(load(have), load(entry.getValue()));
			}
			else if (have == null)
			{
				into.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
