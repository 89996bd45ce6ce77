# Copies the source files named by the list (path prefixes, '#' comments) from the roots into the out folder.
import os, shutil, sys
lst, out, roots = sys.argv[1], sys.argv[2], sys.argv[3:]
prefixes = [l.strip() for l in open(lst, encoding='utf-8') if l.strip() and not l.startswith('#')]
neg = [p[1:] for p in prefixes if p.startswith('!')]
pos = [p for p in prefixes if not p.startswith('!')]
for root in roots:
    for d, dirs, fs in os.walk(root):
        if os.path.basename(root) == 'stubs' and d == root and 'server' in dirs:
            dirs.remove('server')  # the stand-in servers are compiled with the tests
        for f in fs:
            if not f.endswith(('.java', '.kt')):
                continue
            rel = os.path.relpath(os.path.join(d, f), root).replace(os.sep, '/')
            if any(p == '*' or rel.startswith(p) for p in pos) and not any(rel.startswith(p) for p in neg):
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copyfile(os.path.join(d, f), dst)
