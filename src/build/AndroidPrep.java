import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by Maven (exec-maven-plugin, phase generate-sources) as a single-file
 * Java program: {@code java src/build/AndroidPrep.java ...}. Working directory = ${basedir}.
 *
 * <ol>
 *   <li>Unpacks every AAR listed in target/aars-main.txt (path-separated, Maven resolution order)
 *       to target/aar/NAME/ and its classes.jar + libs/*.jar into target/classes.
 *   <li>Unpacks the classes of every AAR in target/aars-test.txt into target/test-classes.
 *   <li>Rewrites three aapt2-only constructs in AAR values XML so that aapt v1 accepts them.
 *   <li>Runs aapt: app res first, then each AAR's res (first -S wins), generating R.java for the
 *       app, for every AAR package that has an R.txt, and for the extra packages given.
 * </ol>
 *
 * Args: aapt-executable framework-res.apk manifest res-dir extra-packages(colon-separated, may be "")
 */
public class AndroidPrep {
  static final Path TARGET = Paths.get("target");

  public static void main(String[] args) throws Exception {
    String aapt = args[0], frameworkRes = args[1], manifest = args[2], appRes = args[3];
    Set<String> packages = new LinkedHashSet<>();
    if (args.length > 4) for (String p : args[4].split(":")) if (!p.trim().isEmpty()) packages.add(p.trim());

    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest, "-I", frameworkRes, "-S", appRes));
    for (Path aar : list("aars-main.txt")) {
      Path dir = TARGET.resolve("aar").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(aar, dir);
      unpackClasses(dir, TARGET.resolve("classes"));
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        normalise(res);
        cmd.add("-S");
        cmd.add(res.toString());
      }
      Path rTxt = dir.resolve("R.txt");
      if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0) packages.add(manifestPackage(dir));
    }
    for (Path aar : list("aars-test.txt")) {
      Path dir = TARGET.resolve("aar-test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      unzip(aar, dir);
      unpackClasses(dir, TARGET.resolve("test-classes"));
    }
    if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
    Path gen = TARGET.resolve("generated-sources/aapt");
    deleteRecursively(gen); // no stale R packages after a dependency change
    Files.createDirectories(gen);
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    cmd.addAll(List.of("-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString()));

    if (!Files.isRegularFile(Paths.get(frameworkRes))) {
      System.err.println(frameworkRes + " missing: apt-get install -y aapt android-framework-res");
      System.exit(2);
    }
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      System.err.println("cannot run " + aapt + " (apt-get install -y aapt android-framework-res): " + e.getMessage());
      System.exit(2);
      return;
    }
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
      System.exit(rc);
    }
  }

  /** AAR paths written by dependency:build-classpath (empty file if none). */
  static List<Path> list(String name) throws IOException {
    Path f = TARGET.resolve(name);
    if (!Files.exists(f)) return List.of();
    String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
    if (s.isEmpty()) return List.of();
    return Stream.of(s.split(java.io.File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static void unzip(Path zip, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      unzip(in, dest, false);
    }
  }

  static void unzip(ZipInputStream in, Path dest, boolean classesOnly) throws IOException {
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      if (e.isDirectory()) continue;
      if (classesOnly && (e.getName().startsWith("META-INF/") || !e.getName().endsWith(".class"))) continue;
      Path out = dest.resolve(e.getName()).normalize();
      if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
      Files.createDirectories(out.getParent());
      if (classesOnly) Files.write(out, jetify(in.readAllBytes()));
      else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** classes.jar and libs/*.jar of an unpacked AAR -> class files in dest. */
  static void unpackClasses(Path aarDir, Path dest) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
    if (Files.isDirectory(aarDir.resolve("libs"))) {
      try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
        s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add);
      }
    }
    for (Path jar : jars) {
      try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
        unzip(in, dest, true);
      }
    }
  }

  /** Support-library names that pre-AndroidX AARs (SmartRefreshLayout 2.x) still use, and their AndroidX classes. */
  static final String[][] SUPPORT_TO_ANDROIDX = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
    {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
    {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  /**
   * What Jetifier does for Gradle builds: rewrites the support-library class names in a class file's
   * constant pool (UTF8 entries) to their AndroidX names. Other bytes are copied as they are.
   */
  static byte[] jetify(byte[] c) throws IOException {
    if (c.length < 10 || (c[0] & 0xff) != 0xCA || !new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
    java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(c));
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
    out.writeLong(in.readLong()); // magic, minor, major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    boolean changed = false;
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1:
          String s = in.readUTF(), o = s;
          for (String[] m : SUPPORT_TO_ANDROIDX) s = s.replace(m[0], m[1]);
          changed |= !s.equals(o);
          out.writeUTF(s);
          break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("constant pool tag " + tag);
      }
    }
    if (!changed) return c;
    byte[] rest = in.readAllBytes();
    out.write(rest);
    out.flush();
    return bytes.toByteArray();
  }

  static void deleteRecursively(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.sorted(java.util.Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  static String manifestPackage(Path aarDir) throws IOException {
    String m = new String(Files.readAllBytes(aarDir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
    Matcher x = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(m);
    if (!x.find()) throw new IOException("no package in " + aarDir);
    return x.group(1);
  }

  static final Pattern ID_TAG = Pattern.compile("<id(\\s[^>]*?)/>");
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*>");

  /**
   * aapt v1 rejects three things that aapt2-built AARs contain; rewrite them in place:
   * (1) {@code <id name="x"/>} -> {@code <item type="id" name="x"/>} (lifecycle 2.3+, savedstate 1.1+);
   * (2) a format on a framework attr inside declare-styleable, e.g.
   *     {@code <attr format="dimension" name="android:translationX"/>} (constraintlayout 2.x): drop it;
   * (3) {@code <attr name="android:lStar"/>} (API 31, core 1.7+; framework-res here is API 29): turn it
   *     into a private attr "android_lStar", so R.styleable.ColorStateListItem_android_lStar still exists.
   */
  static void normalise(Path res) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
          && f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : files) {
      String t = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), o = t;
      t = ID_TAG.matcher(t).replaceAll("<item type=\"id\"$1/>");
      Matcher m = ANDROID_ATTR.matcher(t);
      StringBuffer sb = new StringBuffer();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\sformat=\"[^\"]*\"", "")));
      t = m.appendTail(sb).toString();
      t = t.replace("name=\"android:lStar\"", "format=\"float\" name=\"android_lStar\"");
      if (!t.equals(o)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
    }
  }
}
