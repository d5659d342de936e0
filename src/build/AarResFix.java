// Rewrites the res/ folders of unzipped AARs, written for aapt2, into the forms that Debian's aapt (v1) reads.
// Run by the JDK as a single-file program: java AarResFix.java <folder holding one folder per AAR>
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class AarResFix {
    /**
     * Group 1 is the name and group 2 the text, which can hold no child element; leading
     * whitespace is matched so that removing a definition also drops its indentation.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>");
    /**
     * Only a number followed by % or %p matches, such as 50%p; values like 16dp stay dimens.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([0-9.]+%p?)\\s*</dimen>");
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    /**
     * Group 1 is the attr name; a body, if present, ends at the first </attr>.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("(?s)\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)");

    public static void main(String[] args) throws IOException {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> s = Files.walk(Path.of(args[0]))) {
            // Keeps XML files directly inside a folder of res, such as res/values/strings.xml.
            s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getParent() != null
                    && p.getParent().getParent().getFileName().toString().equals("res")).forEach(files::add);
        }
        // All files are read before any is rewritten, so a macro from one AAR resolves in every
        // file; a name defined twice keeps the last value read.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String text = read(f), out = text;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            out = MACRO.matcher(out).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) {
                // Only a reference ending at a quote or a tag is replaced, so macro a never
                // rewrites @macro/ab.
                out = out.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            }
            if (values) {
                out = ID.matcher(out).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // quoteReplacement keeps any $ or backslash in the tag literal.
                out = ANDROID_ATTR.matcher(out).replaceAll(m -> Matcher.quoteReplacement(
                        m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                out = FRACTION_DIMEN.matcher(out).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                out = dropDuplicateStyleableAttrs(out);
            } else {
                // Outside values folders, an id reference that starts an attribute value becomes
                // @+id, which declares the id where it is missing.
                out = out.replace("\"@id/", "\"@+id/");
            }
            // Files with no change are left untouched.
            if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
        }
    }

    static String dropDuplicateStyleableAttrs(String text) {
        Matcher m = STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // Reset per block, so a name repeated in two blocks stays in both; within one block
            // the first attr of each name is kept and later ones go with their leading whitespace.
            Set<String> seen = new HashSet<>();
            Matcher a = STYLEABLE_ATTR.matcher(m.group());
            StringBuilder inner = new StringBuilder();
            while (a.find()) a.appendReplacement(inner, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(inner);
            m.appendReplacement(sb, Matcher.quoteReplacement(inner.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String read(Path f) throws IOException {
        return Files.readString(f, StandardCharsets.UTF_8);
    }
}
