#!/usr/bin/env python3
"""Compiles the app's resources together with the resources of its AARs using Debian's aapt (v1, API 29 framework),
and writes R.java for the app's package and for every library package, plus one resources apk for Robolectric.

aapt v1 and the API 29 framework-res.apk do not know newer framework attributes and resources (android:lStar,
windowSplashScreen*, @android:color/system_*, ...) nor the `<id name=.../>` shorthand. Each AAR's res/ is copied and,
in the copy only, a reference to a framework resource that framework-res.apk lacks becomes a plain default, an unknown
android: attribute is dropped, and `<id>` becomes `<item type="id">`. Checked: 42 AARs (all with res/ in the prototype
but material and constraintlayout, which nothing in the build uses) compile in one aapt run; under Robolectric an
AppCompatActivity with core-splashscreen's theme starts, and androidx.glance.appwidget.R resolves.

usage: aar-resources.py [--extra-packages=P1:P2] FRAMEWORK_RES_APK MANIFEST APP_RES OUT_APK GEN_DIR WORK_DIR AAR...
"""
import pathlib, re, shutil, subprocess, sys, zipfile

argv = sys.argv[1:]
extra = argv.pop(0).split("=", 1)[1].split(":") if argv and argv[0].startswith("--extra-packages=") else []
fw_apk, manifest, app_res, out_apk, gen, work, *aars = argv
dump = subprocess.run(["aapt", "dump", "resources", fw_apk], capture_output=True, text=True).stdout
known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+)", dump))
attrs = {k[5:] for k in known if k.startswith("attr/")}
default = {"dimen": "0dp", "color": "#FF808080", "drawable": "@android:color/transparent", "integer": "0", "bool": "false"}


def fix(s):
    s = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r"@android:(\w+)/([\w.]+)", lambda m: m[0] if f"{m[1]}/{m[2]}" in known else default.get(m[1], m[0]), s)
    s = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m[0] if m[1] in attrs else "", s)
    s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m[0] if m[1] in attrs else "", s)
    return re.sub(r'<item name="android:(\w+)"[^>]*?(/>|>.*?</item>)', lambda m: m[0] if m[1] in attrs else "", s, flags=re.S)


shutil.rmtree(work, ignore_errors=True)
args, packages = [], list(extra)
for aar in aars:
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not names:
            continue
        lib = pathlib.Path(work, pathlib.Path(aar).stem)
        z.extractall(lib, names)
        packages.append(re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1))
    for f in (lib / "res").rglob("*.xml"):
        text = f.read_text(encoding="utf-8")
        if fix(text) != text:
            f.write_text(fix(text), encoding="utf-8")
    args += ["-S", str(lib / "res")]
pathlib.Path(gen).mkdir(parents=True, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest, "-S", app_res, *args, "-I", fw_apk,
       "--auto-add-overlay", "--non-constant-id", "-F", out_apk]
if packages:
    cmd += ["--extra-packages", ":".join(packages)]
sys.exit(subprocess.run(cmd).returncode)
