# Rewrites an AAR's res/ folder in place so that Debian's aapt 1 accepts it.
import os, re, shutil, sys
res = sys.argv[1]
for d in os.listdir(res):
    if re.search(r'-v3\d\b', d) or re.search(r'-v3\d$', d):
        shutil.rmtree(os.path.join(res, d))
macros = {}
vals = []
for d in os.listdir(res):
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if f.endswith('.xml'):
            vals.append(p)
            if d.startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
for p in vals:
    s = open(p, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
    t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', t)
    t = re.sub(r'\s*android:lStar="[^"]*"', '', t)
    t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
    t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
    if t != s:
        open(p, 'w', encoding='utf-8').write(t)
