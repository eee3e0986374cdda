#!/usr/bin/env python3
"""Prepares what Maven compiles and Robolectric runs against.

- unpacks the AARs that tools/libs.xml copied to target/aars: their classes go into one jar;
- adapts their resources to Debian's aapt (v1), then packages them with src/main/res into
  target/android/resources.ap_ and writes R for the app and each library package;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.environ.get('BUILD_DIR', os.path.join(ROOT, 'target'))
OUT = os.path.join(T, 'android')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.renvemex.authy'


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def fix_values(text, macros):
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', '', text)
    text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]*)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]*)">(-?[0-9.]+)</dimen>',
                  r'<item type="dimen" name="\1" format="float">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def styleable(m):
        seen, lines = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*?\bname="([^"]+)"', line)
            if a:
                name = a.group(1)
                if name == 'android:lStar' or name in seen:
                    continue
                seen.add(name)
                if name.startswith('android:') and line.rstrip().endswith('/>'):
                    line = re.sub(r'\s*format="[^"]*"', '', line)
            lines.append(line)
        return '\n'.join(lines)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def prepare_aars():
    aar_dir = os.path.join(OUT, 'aar')
    shutil.rmtree(aar_dir, ignore_errors=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        d = os.path.join(aar_dir, os.path.basename(aar)[:-4])
        zipfile.ZipFile(aar).extractall(d)
        libs.append(d)
    macros = {}
    for d in libs:
        for f in glob.glob(os.path.join(d, 'res', 'values*', '*.xml')):
            macros.update(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', open(f).read()))
    for d in libs:
        for folder in glob.glob(os.path.join(d, 'res', '*')):
            if re.search(r'-v3\d', os.path.basename(folder)):
                shutil.rmtree(folder)
        for f in glob.glob(os.path.join(d, 'res', '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            new = fix_values(text, macros) if '/values' in f else text
            if '/layout' in f:
                new = new.replace('"@id/', '"@+id/')
            new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
            if new != text:
                open(f, 'w', encoding='utf-8').write(new)
    return libs


def package_resources(libs):
    gen = os.path.join(OUT, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_dirs = [os.path.join(ROOT, 'src/main/res')] + [
        os.path.join(d, 'res') for d in libs if os.path.isdir(os.path.join(d, 'res'))]
    packages = []
    for d in libs:
        if os.path.exists(os.path.join(d, 'R.txt')):
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
            if m.group(1) not in packages:
                packages.append(m.group(1))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-J', gen, '-F', os.path.join(OUT, 'resources.ap_'),
           '--extra-packages', ':'.join(packages)]
    for r in res_dirs:
        cmd += ['-S', r]
    run(cmd)
    for f in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = re.sub(r'/\*\*.*?\*/\s*', '', open(f).read(), flags=re.S)
        m = re.search(r'public static final int ColorStateListItem_lStar = (\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) +
                                '\n        public static final int ColorStateListItem_android_lStar = %s;' % m.group(1))
        open(f, 'w').write(text)
    classes = os.path.join(OUT, 'r-classes')
    shutil.rmtree(classes, ignore_errors=True)
    sources = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', classes] + sources)
    jar(os.path.join(OUT, 'r.jar'), [classes])


def jar(path, inputs):
    seen = set()
    with zipfile.ZipFile(path + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        for i in inputs:
            if os.path.isdir(i):
                for f in sorted(glob.glob(os.path.join(i, '**', '*'), recursive=True)):
                    name = os.path.relpath(f, i)
                    if os.path.isfile(f) and name not in seen:
                        seen.add(name)
                        out.write(f, name)
            else:
                with zipfile.ZipFile(i) as z:
                    for name in z.namelist():
                        if name.endswith('/') or name in seen or name == 'META-INF/MANIFEST.MF':
                            continue
                        seen.add(name)
                        out.writestr(name, z.read(name))
    os.replace(path + '.tmp', path)


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for f in sorted(glob.glob(os.path.join(p, '**', '*'), recursive=True)) if os.path.isdir(p) else [p]:
            if os.path.isfile(f):
                h.update(f.encode())
                h.update(open(f, 'rb').read())
    h.update(open(__file__, 'rb').read())
    return h.hexdigest()


def main():
    os.makedirs(OUT, exist_ok=True)
    stamp = os.path.join(OUT, 'stamp')
    key = digest([os.path.join(T, 'aars'), os.path.join(ROOT, 'src/main/res'),
                  os.path.join(ROOT, 'src/main/AndroidManifest.xml')])
    if not os.path.exists(stamp) or open(stamp).read() != key:
        libs = prepare_aars()
        package_resources(libs)
        jars = [os.path.join(d, 'classes.jar') for d in libs if os.path.exists(os.path.join(d, 'classes.jar'))]
        jars += glob.glob(os.path.join(OUT, 'aar', '*', 'libs', '*.jar'))
        jar(os.path.join(OUT, 'libs.jar'), jars)
        config = os.path.join(OUT, 'test-config', 'com', 'android', 'tools')
        os.makedirs(config, exist_ok=True)
        with open(os.path.join(config, 'test_config.properties'), 'w') as f:
            f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
            f.write('android_resource_apk=%s\n' % os.path.join(OUT, 'resources.ap_'))
            f.write('android_custom_package=%s\n' % APP_PACKAGE)
        open(stamp, 'w').write(key)


if __name__ == '__main__':
    main()
