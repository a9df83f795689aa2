// Rewrites class references (types and string constants) in a jar by a map of internal names.
// Used to jetify AARs that name android.support classes and to unshade the android-extensions plugin.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Takes the input jar, the output jar and the map file as its three arguments, in that order, and
 * copies every entry, remapping only those whose name ends in .class.
 */
public class Remap {
    public static void main(String[] args) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        // Every other line must hold an '='; the key is the text before the first '=' and the
        // value is all of the text after it, both trimmed. A repeated key keeps its last value,
        // and LinkedHashMap keeps file order for mapName's prefix search.
        for (String line : Files.readAllLines(Paths.get(args[2]))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] kv = line.split("=", 2);
            map.put(kv[0].trim(), kv[1].trim());
        }
        Remapper remapper = new Remapper() {
            @Override public String map(String name) { return mapName(map, name, '/'); }
            // String constants may name classes with dots. For example, a.b.C is looked up as
            // a/b/C, and when the original string held no slash the result is turned back into
            // dots; otherwise the string is looked up as it stands.
            @Override public Object mapValue(Object value) {
                if (value instanceof String) {
                    String s = (String) value;
                    String slash = mapName(map, s.replace('.', '/'), '/');
                    if (slash != null && s.indexOf('/') < 0) return slash.replace('/', '.');
                    String direct = mapName(map, s, '/');
                    if (direct != null) return direct;
                }
                return super.mapValue(value);
            }
        };
        Set<String> left = new TreeSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flags 0 carry the frames and max sizes that were read over, remapped, rather
                    // than recomputing them, so no class has to be loaded.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    // ISO-8859-1 turns each byte into exactly one char, so the search runs over
                    // the class file's raw bytes and finds slash-form names that remain after
                    // remapping.
                    String text = new String(data, "ISO-8859-1");
                    int i = text.indexOf("android/support/");
                    while (i >= 0) {
                        int j = i;
                        while (j < text.length() && (Character.isJavaIdentifierPart(text.charAt(j)) || text.charAt(j) == '/' || text.charAt(j) == '$')) j++;
                        left.add(text.substring(i, j));
                        i = text.indexOf("android/support/", j);
                    }
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        for (String s : left) System.out.println("still names " + s + " in " + args[0]);
    }

    /**
     * An exact key is matched against the part before the first '$' (a '$' at index 0 does not
     * count), and the rest is kept: with a/B=x/Y, the name a/B$C gives x/Y$C. Otherwise the first
     * key ending in '/' that starts the whole name, in file order, has that prefix swapped for its
     * value. When nothing matches, the result is null.
     */
    static String mapName(Map<String, String> map, String name, char sep) {
        if (name == null) return null;
        String outer = name, suffix = "";
        int dollar = name.indexOf('$');
        if (dollar > 0) { outer = name.substring(0, dollar); suffix = name.substring(dollar); }
        if (map.containsKey(outer)) return map.get(outer) + suffix;
        for (Map.Entry<String, String> m : map.entrySet())
            if (m.getKey().endsWith("/") && name.startsWith(m.getKey()))
                return m.getValue() + name.substring(m.getKey().length());
        return null;
    }
}
