#!/usr/bin/env python3
# Regenerates res/values/public.xml and ids.xml from the resources present, with ids from R.java.
import os, re, sys, glob
root = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/bravanor/sxk/R.java')).read()
ids = {}
cur = None
for line in rjava.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: cur = m.group(1); continue
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-f]+);', line)
    if m and cur != 'styleable': ids[(cur, m.group(1))] = m.group(2)
# aapt1 puts attr first, so only the types that Java code reads are pinned
PINNED = {'color', 'drawable', 'id', 'layout', 'string', 'style', 'xml'}
found = set(); layout_ids = set()
for rd in (res, os.path.join(root, 'target/pulltorefresh/res')):
  for d in os.listdir(rd):
    t = d.split('-')[0]
    for f in glob.glob(os.path.join(rd, d, '*')):
        name = os.path.basename(f).split('.')[0]
        if t != 'values':
            found.add((t, name))
            if f.endswith('.xml'):
                for i in re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                    layout_ids.add(i)
        else:
            if os.path.basename(f) in ('public.xml', 'ids.xml'): continue
            txt = open(f, encoding='utf-8').read()
            for tag, n in re.findall(r'<(string|color|dimen|style|bool|integer|string-array|integer-array|array|attr|declare-styleable)\s+name="([\w.]+)"', txt):
                if tag == 'declare-styleable': continue
                tt = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                if tag == 'attr' and n.startswith('android:'): continue
                found.add((tt, n))
            for tt, n in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', txt):
                found.add((tt, n))
for i in layout_ids: found.add(('id', i))
pub = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
missing = []
for t, n in sorted(found):
    if t not in PINNED: continue
    if (t, n) in ids:
        pub.append(f'    <public type="{t}" name="{n}" id="{ids[(t, n)]}"/>')
    else:
        missing.append((t, n))
pub.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(pub) + '\n')
idx = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>'] + [f'    <item type="id" name="{i}"/>' for i in sorted(layout_ids)] + ['</resources>']
open(os.path.join(res, 'values/ids.xml'), 'w').write('\n'.join(idx) + '\n')
if missing: print('not in R.java:', missing)
