#!/usr/bin/env python3
"""The Android resource step of the build: unpacks the AARs, pins the first commit's ids, runs aapt.

Each AAR that Maven copied to target/aar-files (and target/aar-test-files) is unpacked to target/aar/NAME
(target/aar-test/NAME); the pom puts their classes.jar on the class path and hands their res/ to aapt.

src/main/res/values/public.xml holds the ids that the first commit's R classes hold, pinned for aapt.

The R classes of com.baidu.newbridge, cn.talreno.network, com.baidu.cloud.mediastream and
com.baidu.lbs.waimai.antispam are sources with fixed ids. aapt must give the same ids to those names, so each
name that a resource defines (in src/main/res or an AAR's res) gets a <public> line. aapt only pins ids that
values files declare, so ids that layouts declare with @+id get an <item type="id"> here too.

Usage (the build runs it first): android-res.py PROJECT_DIR BUILD_DIR
"""
import glob, os, re, sys, zipfile
import xml.etree.ElementTree as ET

project = sys.argv[1]
target = sys.argv[2]
aar_dir = os.path.join(target, "aar")
for files, dest in (("aar-files", aar_dir), ("aar-test-files", os.path.join(target, "aar-test"))):
    for aar in sorted(glob.glob(os.path.join(target, files, "*.aar"))):
        out = os.path.join(dest, os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            zipfile.ZipFile(aar).extractall(out)
R_FILES = ["com/baidu/newbridge/R.java", "cn/talreno/network/R.java", "com/baidu/cloud/mediastream/R.java",
           "com/baidu/lbs/waimai/antispam/R.java"]
OUT = os.path.join(project, "src/main/res/values/public.xml")

pinned = {}  # (type, name) -> id
for rel in R_FILES:
    kind = None
    for line in open(os.path.join(project, "src/main/java", rel), encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
        if m and kind != "styleable":
            pinned[(kind, m.group(1))] = int(m.group(2), 0)

VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
               "bool": "bool", "integer": "integer", "array": "array", "string-array": "array",
               "integer-array": "array", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}
defined, layout_ids = set(), set()
res_dirs = [os.path.join(project, "src/main/res")] + sorted(glob.glob(os.path.join(aar_dir, "*/res")))
for res in res_dirs:
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        kind = folder.split("-")[0]
        for path in sorted(glob.glob(os.path.join(res, folder, "*"))):
            base = os.path.basename(path)
            if kind == "values":
                if base == "public.xml" or not base.endswith(".xml"):
                    continue
                for el in ET.parse(path).getroot():
                    name = el.get("name")
                    if el.tag == "item":
                        defined.add((el.get("type"), name))
                    elif el.tag == "declare-styleable":
                        defined.update(("attr", a.get("name")) for a in el if a.tag == "attr")
                    elif el.tag in VALUE_TYPES:
                        defined.add((VALUE_TYPES[el.tag], name))
                continue
            defined.add((kind, base.split(".")[0]))
            if base.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                layout_ids.update(re.findall(r"@\+id/(\w+)", text))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Written by .ci/android-res.py from the first commit's R classes; do not edit. -->", "<resources>"]
for name in sorted(n for (t, n) in pinned if t == "id" and n in layout_ids and ("id", n) not in defined):
    lines.append(f'    <item type="id" name="{name}"/>')
    defined.add(("id", name))
for (kind, name), rid in sorted(pinned.items(), key=lambda e: e[1]):
    if (kind, name) in defined:
        lines.append(f'    <public type="{kind}" name="{name}" id="0x{rid:08x}"/>')
lines.append("</resources>")
text = "\n".join(lines) + "\n"
os.makedirs(os.path.dirname(OUT), exist_ok=True)
if not os.path.exists(OUT) or open(OUT, encoding="utf-8").read() != text:
    with open(OUT + "." + str(os.getpid()), "w", encoding="utf-8") as f:
        f.write(text)
    os.replace(OUT + "." + str(os.getpid()), OUT)
