"""Unpacks the AARs, links the app's and the libraries' resources with Debian's aapt into R classes,
writes the view bindings that the app's sources use and that are not committed, and the
class-path file through which Robolectric finds the linked resources.

Usage: python3 build_resources.py <target dir>  (run by android-libs/pom.xml)
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

TARGET = os.path.abspath(sys.argv[1])
ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), ".."))
SRC = os.path.join(ROOT, "src", "main")
MANIFEST = os.path.join(SRC, "AndroidManifest.xml")
APP_RES = os.path.join(SRC, "res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "android")
# Bindings may include committed bindings, so the app module compiles them with its sources.
BINDINGS = os.path.join(TARGET, "generated-sources", "bindings")
AAR_RES = os.path.join(TARGET, "aar-res")
ANDROID = "{http://schemas.android.com/apk/res/android}"
APP_PACKAGE = "com.daldavo.mobile"
EXTRA_APP_PACKAGES = ["com.daldavo.core"]
LSTAR_ID = "0x01010647"


def unpack_aars():
    """Classes (and bundled jars) into classes/, resources into aar-res/<name>; returns packages
    that have resources."""
    packages = []
    shutil.rmtree(AAR_RES, ignore_errors=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for inner in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
                jar = os.path.join(TARGET, "tmp.jar")
                with open(jar, "wb") as f:
                    f.write(z.read(inner))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF/"):
                            j.extract(entry, CLASSES)
                        elif not entry.endswith("/") and not entry.startswith("META-INF/MANIFEST"):
                            j.extract(entry, CLASSES)
                os.remove(jar)
            package = ET.fromstring(z.read("AndroidManifest.xml")).get("package")
            if "R.txt" in names and z.read("R.txt").strip():
                packages.append(package)
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            for n in res:
                folder = n.split("/")[1]
                m = re.search(r"-v(\d+)$", folder)
                if m and int(m.group(1)) > 29:
                    continue
                z.extract(n, os.path.join(AAR_RES, name))
    return packages


def patch_library_resources():
    """Rewrites what aapt (API 29 framework) cannot read in current library resources."""
    macros = {}
    for path in glob.glob(os.path.join(AAR_RES, "*", "res", "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for path in glob.glob(os.path.join(AAR_RES, "*", "res", "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                     r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        if "/values" not in path:
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def link(packages):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    r_dir = os.path.join(TARGET, "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    res_dirs = [APP_RES] + sorted(glob.glob(os.path.join(AAR_RES, "*", "res")))
    extra = [p for p in EXTRA_APP_PACKAGES + packages if p != APP_PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "26", "--target-sdk-version", "34",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", r_dir,
           "-F", os.path.join(TARGET, "resources.apk"),
           "--extra-packages", ":".join(sorted(set(extra)))]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    for path in glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True):
        text = restore_lstar(open(path, encoding="utf-8").read())
        out = os.path.join(GEN, os.path.relpath(path, r_dir))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, "w", encoding="utf-8").write(text)


def restore_lstar(text):
    """core's code reads R.styleable.ColorStateListItem_android_lStar, which aapt dropped with the
    attribute: put it back in its sorted place and shift the later indexes."""
    m = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        return text
    ids = [x.strip() for x in m.group(1).split(",") if x.strip()]
    names = {}
    for n in re.finditer(r"public static final int ColorStateListItem_(\w+)\s*=\s*(\d+);", text):
        names[n.group(1)] = int(n.group(2))
    ordered = sorted(ids + [LSTAR_ID], key=lambda x: int(x, 16))
    index = ordered.index(LSTAR_ID)
    text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {\n            "
                        + ", ".join(ordered) + "\n        };")
    for name, i in names.items():
        text = re.sub(r"(public static final int ColorStateListItem_%s\s*=\s*)\d+;" % name,
                      r"\g<1>%d;" % (i + 1 if i >= index else i), text)
    anchor = re.search(r"public static final int ColorStateListItem_\w+\s*=\s*\d+;", text)
    return text[:anchor.start()] + "public static final int ColorStateListItem_android_lStar = %d;\n        " % index + text[anchor.start():]


# --- view bindings -----------------------------------------------------------------------------

def camel(name):
    parts = name.split("_")
    return parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])


def binding_name(layout):
    return "".join(p[:1].upper() + p[1:] for p in layout.split("_")) + "Binding"


def view_type(tag):
    if "." in tag:
        return tag
    if tag in ("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def committed_binding(package, name):
    return os.path.exists(os.path.join(SRC, "java", *package.split("."), "databinding", name + ".java"))


def wanted_bindings():
    """Bindings the sources name: imported in Kotlin, or fields of committed bindings."""
    wanted = {}
    for path in glob.glob(os.path.join(SRC, "java", "**", "*.kt"), recursive=True):
        for m in re.finditer(r"com\.daldavo\.(core|mobile)\.databinding\.(\w+Binding)", open(path, encoding="utf-8").read()):
            wanted[m.group(2)] = "com.daldavo." + m.group(1)
    for path in glob.glob(os.path.join(SRC, "java", "com", "daldavo", "*", "databinding", "*.java")):
        package = "com.daldavo." + path.split(os.sep)[-3]
        for m in re.finditer(r"public final (\w+Binding) \w+;", open(path, encoding="utf-8").read()):
            wanted.setdefault(m.group(1), package)
    return wanted


def layout_of(name):
    snake = re.sub(r"(?<!^)([A-Z])", r"_\1", name[:-len("Binding")]).lower()
    return snake, os.path.join(APP_RES, "layout", snake + ".xml")


def write_binding(package, name, done):
    if name in done or committed_binding(package, name):
        return
    done.add(name)
    layout, path = layout_of(name)
    if not os.path.exists(path):
        print("no layout for", name, file=sys.stderr)
        return
    root = ET.parse(path).getroot()
    fields = []  # (field, type, id, include binding or None)

    def walk(e, is_root):
        vid = e.get(ANDROID + "id")
        if vid and e.tag not in ("fragment", "requestFocus", "tag"):
            rid = vid.split("/")[1]
            if e.tag == "include":
                inc = binding_name(e.get("layout").split("/")[1])
                write_binding(package, inc, done)
                fields.append((camel(rid), inc, rid, inc, is_root))
            else:
                fields.append((camel(rid), view_type(e.tag), rid, None, is_root))
        for c in e:
            walk(c, False)

    walk(root, True)
    root_type = view_type(root.tag)
    pkg = package + ".databinding"
    out = ["package %s;" % pkg, "",
           "import android.view.LayoutInflater;", "import android.view.View;",
           "import android.view.ViewGroup;", "import androidx.annotation.NonNull;",
           "import androidx.annotation.Nullable;", "import androidx.viewbinding.ViewBinding;",
           "import androidx.viewbinding.ViewBindings;", "import %s.R;" % package, "",
           "public final class %s implements ViewBinding {" % name,
           "  @NonNull", "  private final %s rootView;" % root_type, ""]
    for f, t, _, _, _ in fields:
        out += ["  @NonNull", "  public final %s %s;" % (t, f), ""]
    params = ", ".join(["@NonNull %s rootView" % root_type] + ["@NonNull %s %s" % (t, f) for f, t, _, _, _ in fields])
    out += ["  private %s(%s) {" % (name, params), "    this.rootView = rootView;"]
    out += ["    this.%s = %s;" % (f, f) for f, _, _, _, _ in fields]
    out += ["  }", "", "  @Override", "  @NonNull", "  public %s getRoot() {" % root_type,
            "    return rootView;", "  }", "",
            "  @NonNull", "  public static %s inflate(@NonNull LayoutInflater inflater) {" % name,
            "    return inflate(inflater, null, false);", "  }", "",
            "  @NonNull",
            "  public static %s inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {" % name,
            "    View root = inflater.inflate(R.layout.%s, parent, false);" % layout,
            "    if (attachToParent) {", "      parent.addView(root);", "    }",
            "    return bind(root);", "  }", "",
            "  @NonNull", "  public static %s bind(@NonNull View rootView) {" % name,
            ]
    if not any(not r for _, _, _, _, r in fields):
        out += ["    return new %s(%s);" % (name, ", ".join(["(%s) rootView" % root_type] + ["(%s) rootView" % t for _, t, _, _, _ in fields])), "  }", "}", ""]
        fields = []
    else:
        out += ["    int id;", "    missingId: {"]
    for f, t, rid, inc, is_root in fields:
        if is_root:
            out += ["      %s %s = (%s) rootView;" % (t, f, t)]
            continue
        out += ["      id = R.id.%s;" % rid]
        if inc:
            out += ["      View %s_ = ViewBindings.findChildViewById(rootView, id);" % f,
                    "      if (%s_ == null) {" % f, "        break missingId;", "      }",
                    "      %s %s = %s.bind(%s_);" % (t, f, t, f)]
        else:
            out += ["      %s %s = ViewBindings.findChildViewById(rootView, id);" % (t, f),
                    "      if (%s == null) {" % f, "        break missingId;", "      }"]
    if fields:
        out += ["      return new %s(%s);" % (name, ", ".join(["(%s) rootView" % root_type] + [f for f, _, _, _, _ in fields])),
            "    }",
            "    String missingId = rootView.getResources().getResourceName(id);",
            "    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));",
            "  }", "}", ""]
    target = os.path.join(BINDINGS, *pkg.split("."), name + ".java")
    os.makedirs(os.path.dirname(target), exist_ok=True)
    open(target, "w", encoding="utf-8").write("\n".join(out))


def main():
    packages = unpack_aars()
    patch_library_resources()
    link(packages)
    done = set()
    shutil.rmtree(BINDINGS, ignore_errors=True)
    for name, package in sorted(wanted_bindings().items()):
        write_binding(package, name, done)
    config = os.path.join(CLASSES, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.apk"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


main()
