#!/usr/bin/env python3
"""Rewrites the libraries' res folders so that Debian's aapt (API 29 framework) can read them.

usage: fixres.py KNOWN_ANDROID_ATTRS_FILE RES_DIR...
"""
import os, re, shutil, sys

known_file, res_dirs = sys.argv[1], sys.argv[2:]
known = set(open(known_file).read().split())
ANY = 'reference|color|boolean|dimension|float|integer|string|fraction'

def api_level(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0

# folders for API 30 and newer need attributes that framework-res.apk lacks
for res in res_dirs:
    for d in os.listdir(res):
        if api_level(d) >= 30:
            shutil.rmtree(os.path.join(res, d))

files = [os.path.join(r, f) for res in res_dirs for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros, defined = {}, set()
for path in files:
    text = open(path, encoding='utf-8').read()
    for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
        macros[name] = value.strip()
    for tag in re.findall(r'<attr\b[^>]*>', text):
        name = re.search(r'name="([^"]+)"', tag)
        if name and ('format=' in tag or not tag.endswith('/>')):
            defined.add(name.group(1))

attr_use = re.compile(r'android:([A-Za-z_]+)')

def unknown(name):
    return name not in known

for path in files:
    text = open(path, encoding='utf-8').read()
    orig = text
    in_values = os.path.basename(os.path.dirname(path)).startswith('values')
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    if in_values:
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

        def fix_styleable(m):
            body, seen, out = m.group(2), set(), []
            for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
                tag = a.group(0)
                nm = re.search(r'name="([^"]+)"', tag).group(1)
                if nm.startswith('android:'):
                    short = nm[len('android:'):]
                    if unknown(short):
                        nm = 'android_' + short
                    tag = '<attr name="%s" format="%s"/>' % (nm, ANY) if unknown(short) else '<attr name="%s"/>' % nm
                elif nm not in defined:
                    defined.add(nm)
                    tag = '<attr name="%s" format="%s"/>' % (nm, ANY)
                if nm in seen:
                    continue
                seen.add(nm)
                out.append(tag)
            return m.group(1) + '\n'.join(out) + m.group(3)
        text = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', fix_styleable, text, flags=re.S)
        # items of styles that set an unknown android attribute
        text = re.sub(r'\s*<item\s+name="android:([A-Za-z_]+)"[^>]*>[^<]*</item>',
                      lambda m: '' if unknown(m.group(1)) else m.group(0), text)
        text = re.sub(r'\s*<item\s+name="android:([A-Za-z_]+)"[^>]*/>',
                      lambda m: '' if unknown(m.group(1)) else m.group(0), text)
        text = re.sub(r'\s*<item\s+name="[^"]+"[^>]*>\?android:attr/([A-Za-z_]+)</item>',
                      lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    else:
        text = text.replace('"@id/', '"@+id/')
        text = re.sub(r'\s+android:([A-Za-z_]+)="[^"]*"',
                      lambda m: '' if unknown(m.group(1)) else m.group(0), text)
        text = re.sub(r'\s+[A-Za-z_:]+="\?android:attr/([A-Za-z_]+)"',
                      lambda m: '' if unknown(m.group(1)) else m.group(0), text)
    # colours and values of the framework that API 29 lacks
    text = re.sub(r'\s*<item\b[^>]*>@android:color/system_[a-z0-9_]+</item>', '', text)
    if text != orig:
        open(path, 'w', encoding='utf-8').write(text)
