# Declares every id that a layout names (@+id/x or @id/x) in one values file, so forward references resolve.
import os, re, sys
out, args = sys.argv[1], sys.argv[2:]
dirs = [a for a in args if a != '-S']
ids = set()
for r in dirs:
    for d, _, fs in os.walk(r):
        if os.path.basename(d).startswith('values'):
            continue
        for f in fs:
            if f.endswith('.xml'):
                ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_]+)"', open(os.path.join(d, f), encoding='utf-8', errors='replace').read()))
with open(out, 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids):
        o.write(f'  <item type="id" name="{i}"/>\n')
    o.write('</resources>\n')
