#!/usr/bin/env python3
"""Build step: writes the view accessors that Kotlin's dropped android-extensions plugin made.

For each layout in src/main/res/layout*/ that a source file imports,
`import kotlinx.android.synthetic.main.<layout>.*` gives Activity and Fragment properties named
after the layout's view ids, and `...main.<layout>.view.*` the same on a View, each finding its
view by R.id.
usage: synthetic.py <res dir> <output dir> <source dir>...
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
VIEW_PACKAGE = {"View": "android.view", "ViewGroup": "android.view", "ViewStub": "android.view",
                "SurfaceView": "android.view", "TextureView": "android.view", "WebView": "android.webkit"}
SKIP = {"include", "merge", "fragment", "requestFocus", "tag"}


def view_ids(path):
    found = {}
    for element in ET.parse(path).iter():
        ref = element.get(ANDROID + "id", "")
        if element.tag in SKIP or "/" not in ref:
            continue
        name = ref.split("/", 1)[1]
        tag = element.tag
        cls = tag if "." in tag else VIEW_PACKAGE.get(tag, "android.widget") + "." + tag
        found.setdefault(name, cls)
    return found


def write(path, package, receivers, ids):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    lines = ["package " + package, "", "import com.jalviria.R", ""]
    for name, cls in sorted(ids.items()):
        for receiver, finder in receivers:
            lines.append("val %s.%s: %s get() = %s<%s>(R.id.%s)" % (receiver, name, cls, finder, cls, name))
    with open(path, "w") as out:
        out.write("\n".join(lines) + "\n")


def imported_layouts(sources):
    found = set()
    for source in sources:
        for folder, _, files in os.walk(source):
            for file in files:
                if file.endswith(".kt"):
                    with open(os.path.join(folder, file), errors="replace") as text:
                        found.update(re.findall(r"import kotlinx\.android\.synthetic\.main\.(\w+)", text.read()))
    return found


def main(res, out, sources):
    os.makedirs(out, exist_ok=True)
    wanted = imported_layouts(sources)
    layouts = {}
    for folder in sorted(os.listdir(res)):
        if folder == "layout" or folder.startswith("layout-"):
            for file in sorted(os.listdir(os.path.join(res, folder))):
                if file.endswith(".xml") and file[:-4] in wanted:
                    ids = layouts.setdefault(file[:-4], {})
                    for name, cls in view_ids(os.path.join(res, folder, file)).items():
                        ids.setdefault(name, cls)
    for layout, ids in layouts.items():
        base = os.path.join(out, "kotlinx", "android", "synthetic", "main", layout)
        package = "kotlinx.android.synthetic.main." + layout
        write(os.path.join(base, "Views.kt"), package,
              [("android.app.Activity", "findViewById"),
               ("androidx.fragment.app.Fragment", "view!!.findViewById")], ids)
        write(os.path.join(base, "view", "Views.kt"), package + ".view",
              [("android.view.View", "findViewById")], ids)


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2], sys.argv[3:])
