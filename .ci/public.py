#!/usr/bin/env python3
# Writes src/main/res/values/public.xml and values/ids.xml from R.java: every resource that res/
# defines is pinned to its R.java value, and every id R.java holds is declared.
# Run after adding a resource: python3 .ci/public.py
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
R = os.path.join(root, 'src/main/java/net/jalvivo/huixinyatai_andoid_brain/R.java')
res = os.path.join(root, 'src/main/res')
vals, arrays, cur = {}, {}, None
for line in open(R, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cur = m.group(1); continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(\w+);', line)
    if m:
        vals.setdefault(cur, {})[m.group(1)] = int(m.group(2), 0)
    m = re.match(r'\s*public static final int\[\] (\w+)\s*=\s*\{([^}]*)\}', line)
    if m:
        arrays[m.group(1)] = [int(v, 0) for v in m.group(2).split(',')]
# attrs: the styleable arrays name them (Styleable_attr = index)
attrs = {}
for name, index in vals.get('styleable', {}).items():
    for s, ids in arrays.items():
        if name.startswith(s + '_') and ids[index] >> 24 == 0x7f:
            attrs[name[len(s) + 1:]] = ids[index]
defined = {}
enums = set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        if kind != 'values':
            defined.setdefault(kind, set()).add(f.split('.')[0]); continue
        if f in ('public.xml', 'ids.xml'):
            continue
        text = open(os.path.join(res, d, f), encoding='utf-8').read()
        for t, n in re.findall(r'<(string|color|dimen|style|drawable|string-array|integer)\s+name="([^"]+)"', text):
            defined.setdefault({'string-array': 'array'}.get(t, t), set()).add(n)
        for t, n in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
            defined.setdefault(t, set()).add(n)
        enums.update(re.findall(r'<enum\s+name="([^"]+)"', text))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by .ci/public.py from R.java. -->', '<resources>']
missing = []
for kind in sorted(defined):
    for n in sorted(defined[kind]):
        key = n.replace('.', '_')
        if key in vals.get(kind, {}):
            out.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, n, vals[kind][key]))
        else:
            missing.append('%s/%s' % (kind, n))
for n, v in sorted(attrs.items(), key=lambda a: a[1]):
    out.append('    <public type="attr" name="%s" id="0x%08x"/>' % (n, v))
ids = [n for n, v in sorted(vals.get('id', {}).items()) if v >> 24 == 0x7f]
for n in ids:
    out.append('    <public type="id" name="%s" id="0x%08x"/>' % (n, vals['id'][n]))
out.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
idx = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
idx += ['    <item type="id" name="%s"/>' % n for n in ids if n not in enums]
open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8').write('\n'.join(idx + ['</resources>']) + '\n')
if missing:
    sys.exit('not in R.java: ' + ', '.join(missing))
