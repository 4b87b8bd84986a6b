#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin:copy-dependencies has copied every AAR to target/aars/*.aar):
#  1. unzips each AAR to target/aars/<groupId.artifactId-version>/ and extracts its classes.jar and
#     libs/*.jar into target/classes (so they are on the compile and test class paths)
#  2. runs Debian's aapt over src/main/res + stubs/res + every AAR's res/ (app first = app wins):
#     R.java for the app package and for every library package (--extra-packages, same ids),
#     and the binary resource apk (resources.arsc, compiled XML, manifest, assets) Robolectric loads
#  3. writes com/android/tools/test_config.properties (Robolectric's build-system API)
# Usage: android-prepare.sh <basedir> <build-dir> <app-package>
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3
AARS=$OUT/aars
GEN=$OUT/generated-sources/aapt
APK=$OUT/android/resources.ap_
CONF=$OUT/generated-test-resources/android/com/android/tools
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-prepare: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

unzip_to() {  # unzip_to <zip> <dir>; the JDK's jar tool if unzip is missing
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1. AARs -> classes (unzipped afresh each run; the .aar copies are removed at the end so that
#    copy-dependencies copies exactly the current set next time: no stale versions)
mkdir -p "$OUT/classes" "$OUT/android" "$CONF"
find "$AARS" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
res=(-S "$BASE/src/main/res" -S "$BASE/stubs/res")  # stubs/res: the library stand-ins' own resources
pkgs=(com.roughike.bottombar)
for aar in $(ls "$AARS"/*.aar | sort); do
  d=${aar%.aar}
  mkdir -p "$d"; unzip_to "$aar" "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip_to "$jar" "$OUT/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
  fi
done
rm -rf "$OUT/classes/META-INF/MANIFEST.MF"

# 2. aapt
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" -F "$APK"

rm -f "$AARS"/*.aar

# 3. Robolectric: manifest + binary resource apk (absolute paths)
cat > "$CONF/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$APK
android_custom_package=$PKG
PROPS
