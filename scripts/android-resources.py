#!/usr/bin/env python3
"""Puts the AARs that Maven copied to target/aars on the class path and links the resources.

Each AAR is unpacked under target/aar/<name>; its classes.jar and libs/*.jar go into
target/classes. Debian's aapt then links src/main/res with every AAR's res/ against
framework-res.apk, writes R.java for the app and each library to target/generated-sources/r,
and the resource package Robolectric loads to target/app.ap_.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def fix_values(path):
    # Debian's aapt wants <item type="id"> for ids and lacks API 31's android:lStar.
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fixed = re.sub(r"<id name=", '<item type="id" name=', text)
    fixed = "\n".join(l for l in fixed.split("\n") if "android:lStar" not in l)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for v in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            fix_values(v)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, "classes"))
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    rtxt = os.path.join(out, "R.txt")
    has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
    res = os.path.join(out, "res")
    return (res if os.path.isdir(res) else None), (package if has_r else None)


def main():
    resources, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        res, package = unpack(aar)
        if res:
            resources.append(res)
        if package and package not in packages:
            packages.append(package)
    rdir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src", "main", "res")]
    for res in resources:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", rdir, "-F", os.path.join(TARGET, "app.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    sys.exit(subprocess.run(cmd).returncode)


if __name__ == "__main__":
    main()
