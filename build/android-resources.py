#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt, as an Android build would.

Run by Maven (generate-sources) with the AARs' paths in target/aars.txt; it unpacks them under target/aar. It patches copies of
the libraries' resources that aapt1 can't read, keeps the R.id values of the given R.java as public
ids, makes R for the app and every library, compiles those R classes and the AARs' classes into
target/classes, and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, 'target')
framework = '/usr/share/android-framework-res/framework-res.apk'
os.chdir(root)


def patch(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr (format="[^"]*" )(name="android:[^"]+")', r'<attr \2', text)
    text = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r'<attr \1', text)
    return text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')


res_dirs, packages = [], []
for path in sorted(open(os.path.join(target, 'aars.txt')).read().strip().split(os.pathsep)):
    aar = os.path.join(target, 'aar', os.path.basename(path)[:-4])
    if not os.path.isdir(aar):
        with zipfile.ZipFile(path) as z:
            z.extractall(aar)
    manifest = os.path.join(aar, 'AndroidManifest.xml')
    if os.path.isfile(manifest):
        packages.append(re.search(r'package="([^"]+)"', open(manifest).read()).group(1))
    res = os.path.join(aar, 'res')
    if os.path.isdir(res):
        copy = os.path.join(target, 'aar-res', os.path.basename(aar))
        shutil.rmtree(copy, ignore_errors=True)
        shutil.copytree(res, copy)
        for xml in glob.glob(os.path.join(copy, 'values*', '*.xml')):
            with open(xml, encoding='utf-8') as f:
                text = f.read()
            with open(xml, 'w', encoding='utf-8') as f:
                f.write(patch(text))
        res_dirs.append(copy)
    jar = os.path.join(aar, 'classes.jar')
    if os.path.isfile(jar):
        with zipfile.ZipFile(jar) as z:
            z.extractall(os.path.join(target, 'classes'), [n for n in z.namelist() if n.endswith('.class')])

# The ids of the given R.java keep their values.
given = open('src/main/java/ai/weng/mahjongbroker/R.java', encoding='utf-8').read()
ids = re.search(r'class id \{(.*?)\}', given, re.S).group(1)
public = os.path.join(target, 'generated-res', 'values')
os.makedirs(public, exist_ok=True)
with open(os.path.join(public, 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name, value in re.findall(r'int (\w+) = (\d+);', ids):
        f.write(f'    <item type="id" name="{name}"/>\n    <public type="id" name="{name}" id="0x{int(value):08x}"/>\n')
    f.write('</resources>\n')

gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
extra = ':'.join(sorted(set(packages)) + ['androidx.navigation.ui'])
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-S', 'src/main/res', '-S', os.path.join(target, 'generated-res')]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['-A', 'src/main/assets', '-I', framework, '-J', gen, '-F', os.path.join(target, 'app.ap_'),
        '--extra-packages', extra]
if subprocess.call(cmd) != 0:
    sys.exit('aapt failed')
sources = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
if subprocess.call(['javac', '-nowarn', '-d', os.path.join(target, 'classes')] + sources) != 0:
    sys.exit('javac of R failed')

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_resource_apk={target}/app.ap_\n'
            f'android_merged_manifest={root}/src/main/AndroidManifest.xml\n'
            f'android_merged_assets={root}/src/main/assets\n'
            'android_custom_package=ai.weng.mahjongbroker\n')
