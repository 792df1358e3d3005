#!/usr/bin/env python3
"""Make AAR resources readable by Debian's aapt2 (Android 10) linked against the API 29 framework.

Usage: filter-aar-res.py DIR [FRAMEWORK_APK]
DIR holds one folder per AAR with the AAR's res/ in it (DIR/<name>/res). FRAMEWORK_APK defaults to
/usr/share/android-framework-res/framework-res.apk; its public names are read with `aapt dump resources`.
Fixed in place, and running it again changes nothing more:
  1. <macro> entries (a newer aapt2 feature) are inlined where @macro/NAME is used, then removed.
  2. Resource folders qualified for an API level above the framework's (values-v31, color-v30 ...)
     are deleted; the unqualified resources stay and serve every level.
  3. What names an android: attribute or resource that the framework does not have publicly is
     dropped: <item name="android:x"> in styles, <attr name="android:x"/> in declare-styleables,
     and android:x="..." XML attributes in layouts, colours and drawables.
"""
import os, re, shutil, subprocess, sys

FRAMEWORK_API = 29

def public_framework_names(apk):
    out = subprocess.run(['aapt', 'dump', 'resources', apk], capture_output=True, text=True).stdout
    names = set()
    for m in re.finditer(r'spec resource 0x01[0-9a-f]{6} android:([a-z]+)/([^:]+): flags=0x([0-9a-f]+)', out):
        if int(m.group(3), 16) & 0x40000000:
            names.add((m.group(1), m.group(2)))
    if len(names) < 1000:
        sys.exit('filter-aar-res: could not read the public names of ' + apk)
    return names

MACRO = re.compile(r'[ \t]*<macro name="([^"]+)">([^<]*)</macro>[ \t]*\n?')
API_QUAL = re.compile(r'-v(\d+)(?=-|$)')

def main(top, apk):
    public = public_framework_names(apk)
    attrs = {n for t, n in public if t == 'attr'}
    def known_attr(n):
        return n in attrs
    for name in sorted(os.listdir(top)):
        res = os.path.join(top, name, 'res')
        if not os.path.isdir(res):
            continue
        # 2. folders for API levels the framework does not know
        for d in sorted(os.listdir(res)):
            m = API_QUAL.search(d)
            if m and int(m.group(1)) > FRAMEWORK_API:
                shutil.rmtree(os.path.join(res, d))
        files = []
        for dp, dn, fn in os.walk(res):
            files += [os.path.join(dp, f) for f in fn if f.endswith('.xml')]
        texts = {}
        macros = {}
        for p in files:
            with open(p, encoding='utf-8') as fh:
                texts[p] = fh.read()
            for m in MACRO.finditer(texts[p]):
                macros[m.group(1)] = m.group(2).strip()
        for p, t in texts.items():
            new = t
            # 1. macros
            if macros:
                new = MACRO.sub('', new)
                for _ in range(5):  # a macro may name another macro
                    new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
            # 3. unknown android: attributes and names
            new = re.sub(r'[ \t]*<item\s+name="android:([A-Za-z0-9_]+)"\s*(/>|>.*?</item>)[ \t]*\n?',
                         lambda m: m.group(0) if known_attr(m.group(1)) else '', new, flags=re.S)
            new = re.sub(r'[ \t]*<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>[ \t]*\n?',
                         lambda m: m.group(0) if known_attr(m.group(1)) else '', new)
            new = re.sub(r'\s+android:([A-Za-z0-9_]+)\s*=\s*"[^"]*"',
                         lambda m: m.group(0) if known_attr(m.group(1)) else '', new)
            if new != t:
                with open(p, 'w', encoding='utf-8') as fh:
                    fh.write(new)

if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2] if len(sys.argv) > 2 else '/usr/share/android-framework-res/framework-res.apk')
