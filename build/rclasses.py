# Makes the app's R inner classes open, then writes for every other package an R whose inner classes
# extend the app's (static fields resolve through the superclass), instead of aapt's full copies.
import os, re, sys
gen, app, pkgs = sys.argv[1], sys.argv[2], sys.argv[3:]
hand_kept = {'com.elvilio.bridge', 'com.evlerex.view'}
rpath = os.path.join(gen, *app.split('.'), 'R.java')
s = open(rpath, encoding='utf-8').read()
s = s.replace('public static final class', 'public static class')
if 'ColorStateListItem_lStar' in s and 'ColorStateListItem_android_lStar' not in s:
    s = re.sub(r'(public static final int ColorStateListItem_lStar\s*=\s*\d+;)',
               r'\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;', s)
open(rpath, 'w', encoding='utf-8').write(s)
inner = re.findall(r'public static class (\w+) \{', s)
for p in sorted(set(pkgs)):
    if p == app or p in hand_kept:
        continue
    d = os.path.join(gen, *p.split('.'))
    os.makedirs(d, exist_ok=True)
    body = ''.join(f'    public static class {c} extends {app}.R.{c} {{}}\n' for c in inner)
    open(os.path.join(d, 'R.java'), 'w', encoding='utf-8').write(f'package {p};\n\npublic final class R {{\n{body}}}\n')
