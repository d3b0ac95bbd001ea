"""Turns an androidx AAR's definitions of attrs that a com.android.support AAR also defines into
plain references (<attr name="x"/>) inside styleables and drops their top-level copies, so aapt v1 does not see them defined twice.
Usage: attr_refs.py AAR_RES_DIR UNPACKED_AARS_DIR"""
import glob
import re
import sys

res, unpacked = sys.argv[1], sys.argv[2]
ATTR = re.compile(r'<attr(?=[^>]*\bname="([^"]+)")[^>]*?(?:/>|>.*?</attr>)', re.S)
support = set()
for f in glob.glob(unpacked + "/com.android.support*/res/values/values.xml"):
    support.update(m.group(1) for m in ATTR.finditer(open(f, encoding="utf-8").read())
                   if "format=" in m.group(0) or "<enum" in m.group(0) or "<flag" in m.group(0))
STYLEABLE = re.compile(r'<declare-styleable.*?</declare-styleable>', re.S)


def refs(text, inside):
    # Inside a styleable the attr becomes a reference; a top-level second definition goes.
    return ATTR.sub(lambda m: m.group(0) if m.group(1) not in support
                    else '<attr name="%s"/>' % m.group(1) if inside else '', text)


for f in glob.glob(res + "/values/values.xml"):
    text = open(f, encoding="utf-8").read()
    out, last = [], 0
    for m in STYLEABLE.finditer(text):
        out += [refs(text[last:m.start()], False), refs(m.group(0), True)]
        last = m.end()
    out.append(refs(text[last:], False))
    open(f, "w", encoding="utf-8").write("".join(out))
