#!/usr/bin/env python3
"""Copies src/main/res to target/res and adds values/public.xml and values/ids.xml there, so that
aapt gives every resource that res/ defines the number R.java gives it (R.java is the first
commit's own and is not regenerated). Run by the build before aapt."""
import os
import re
import shutil
import sys

root = sys.argv[1] if len(sys.argv) > 1 else '.'
src = os.path.join(root, 'src/main/res')
out = os.path.join(root, 'target/res')
rjava = os.path.join(root, 'src/main/java/com/evnetor/R.java')

numbers = {}
kind = None
for line in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
    if m and kind != 'styleable':
        numbers.setdefault(kind, {})[m.group(1)] = int(m.group(2))

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)

defined = set()
ids = set()
value_tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'attr': 'attr'}
for folder in sorted(os.listdir(out)):
    base = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(out, folder))):
        path = os.path.join(out, folder, name)
        text = open(path, encoding='utf-8', errors='ignore').read() if name.endswith('.xml') else ''
        ids.update(re.findall(r'@\+id/(\w+)', text))
        if base == 'values':
            for tag, name_ in re.findall(r'<([\w-]+)\s[^>]*?name="([\w.]+)"', text):
                if tag == 'item':
                    continue
                if tag in value_tags:
                    defined.add((value_tags[tag], name_))
            for type_, name_ in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="(\w+)"', text):
                defined.add((type_, name_))
            for name_, type_ in re.findall(r'<item\s[^>]*?name="(\w+)"[^>]*?type="(\w+)"', text):
                defined.add((type_, name_))
        else:
            defined.add((base, name.split('.')[0]))

for dirpath, _, files in os.walk(os.path.join(root, 'src/main/java')):
    for name in files:
        if name.endswith('.java') and name != 'R.java':
            ids.update(re.findall(r'R\.id\.(\w+)', open(os.path.join(dirpath, name), encoding='utf-8').read()))
ids = {i for i in ids if i in numbers.get('id', {})}
defined |= {('id', i) for i in ids}

def number(type_, name):
    return numbers.get(type_, {}).get(name.replace('.', '_'))


missing = sorted(d for d in defined if number(*d) is None)
if missing:
    sys.exit('res/ defines what R.java does not name: %s' % missing)

values = os.path.join(out, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids):
        f.write('    <item type="id" name="%s"/>\n' % i)
    f.write('</resources>\n')
with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for type_, name in sorted(defined):
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (type_, name, number(type_, name)))
    f.write('</resources>\n')
