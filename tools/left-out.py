# usage: python3 tools/left-out.py $PWD [rounds] : compile, add each file with errors to left-out.txt, repeat until the build passes
# (to shrink the list: keep only its two header lines, then run this; stale app classes are removed each round)
import re, subprocess, sys, os
W=sys.argv[1]; os.chdir(W)
def load():
    d={}
    for l in open('left-out.txt'):
        if l.strip() and not l.startswith('#'):
            p,_,r=l.partition('#'); d[p.strip()]=r.strip()
    return d
def save(d):
    head=[l for l in open('left-out.txt') if l.startswith('#')]
    with open('left-out.txt','w') as f:
        f.writelines(head)
        for p in sorted(d): f.write(f"{p}  # {d[p]}\n")
for it in range(int(sys.argv[2]) if len(sys.argv)>2 else 30):
    for top in os.listdir('src/main/java'):  # no stale app classes from an earlier round
        subprocess.run(['rm','-rf','target/classes/'+top])
    r=subprocess.run(['mvn','-B','-o','compile'],capture_output=True,text=True)
    out=r.stdout
    if 'BUILD SUCCESS' in out: print('SUCCESS after',it); break
    d=load(); new={}
    for m in re.finditer(r'^\[ERROR\] (?:e: )?(?:file://)?'+re.escape(W)+r'/target/src-in/(\S+?\.(?:kt|java))(?::\[\d+,\d+\]|: \(\d+, \d+\)) (.*)$',out,re.M):
        p,msg=m.group(1),m.group(2)
        if p not in d and p not in new: new[p]=msg[:110].replace('#','')
    if not new:
        print(out[-3000:]); break
    d.update(new); save(d); print('round',it,'+',len(new),'total',len(d),flush=True)
