#!/usr/bin/env python3
"""Recomputes left-out.txt: the source files that don't compile yet.

Starts from every file (or, with --grow, from the current list), compiles, leaves out each file that has an
error, and repeats until the rest compiles. Run from the project's root: python3 build/left-out.py [--grow]
"""
import re, subprocess, sys

HEADER = """# Source files (relative to src/main/java) that don't compile yet; build/prepare.sh leaves them out.
# mvn -Dall=true compiles every file, to show what still fails; python3 build/left-out.py recomputes this list.
"""
ERR = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?\S*/src-in/(\S+?\.(?:kt|java))[:\[ ]')


def compile_without(left_out, build_dir):
    with open('left-out.txt', 'w') as f:
        f.write(HEADER + ''.join(p + '\n' for p in sorted(left_out)))
    out = subprocess.run(['mvn', '-B', '-o', '-Dbuild.dir=' + build_dir, 'compile'],
                         capture_output=True, text=True).stdout
    return {m.group(1) for m in map(ERR.match, out.splitlines()) if m}, 'BUILD SUCCESS' in out, out


def main():
    build_dir = '/tmp/left-out-build'
    left_out = set()
    if '--grow' in sys.argv:
        left_out = {l.strip() for l in open('left-out.txt') if l.strip() and not l.startswith('#')}
    while True:
        failing, ok, out = compile_without(left_out, build_dir)
        print(f'{len(left_out)} left out, {len(failing)} more failing', flush=True)
        if ok:
            break
        if not failing:
            sys.exit('the build fails outside the source files:\n' + out[-3000:])
        left_out |= failing


if __name__ == '__main__':
    main()
