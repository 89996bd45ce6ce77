#!/usr/bin/env bash
# Build step run by Maven (generate-sources):
#  1. copies the sources that are in the build (build/in.txt: one path prefix a line, relative to
#     src/main/java or stubs/) to BUILD/src, so javac and kotlinc see the same set;
#  2. unpacks every AAR Maven resolved (BUILD/aars.txt) into BUILD/aar, its jars into BUILD/classes;
#  3. runs aapt once over src/main/res and the AARs' res: R.java for the app package, the resource apk;
#  4. writes an R for each extra/library package whose inner classes extend the app's;
#  5. writes Robolectric's test_config.properties.
set -euo pipefail
B=$1; APP=$2; EXTRA=$3
LIST=${SOURCES_LIST:-}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
[ -n "$LIST" ] || LIST=$ROOT/build/in.txt
mkdir -p "$B/classes" "$B/aar" "$B/generated-sources/r" "$B/aapt" "$B/test-classes/com/android/tools"

# 1. sources
rm -rf "$B/src"; mkdir -p "$B/src"
python3 "$ROOT/build/select.py" "$LIST" "$B/src" "$ROOT/src/main/java" "$ROOT/stubs"

# 2. AARs
RES_ARGS=()
PKGS=()
if [ -s "$B/aars.txt" ]; then
  IFS=":" read -r -a AARS < "$B/aars.txt" || true
  for a in "${AARS[@]}"; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar)
    d="$B/aar/$n"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$a" -d "$d" || true
      [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$B/classes" -x "META-INF/*" 2>/dev/null || true; }
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$B/classes" -x "META-INF/*" 2>/dev/null || true; }; done
      [ -d "$d/res" ] && python3 "$ROOT/build/fixres.py" "$d/res"
      touch "$d/.done"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  done
fi

# 3. aapt (ids used before they are declared are declared first in a generated values file)
IDS="$B/aapt/ids/values"; mkdir -p "$IDS"
python3 "$ROOT/build/ids.py" "$IDS/ids.xml" "$ROOT/src/main/res" "${RES_ARGS[@]}"
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -S "$B/aapt/ids" \
  --custom-package "$APP" -J "$B/generated-sources/r" -F "$B/aapt/resources.ap_" | grep -v 'Invalid ID 0x00000000' || true
[ -f "$B/aapt/resources.ap_" ] || { echo "aapt failed"; exit 1; }

# 4. R classes for the other packages
python3 "$ROOT/build/rclasses.py" "$B/generated-sources/r" "$APP" $EXTRA "${PKGS[@]}"

# 5. Robolectric
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/aapt/resources.ap_
android_custom_package=$APP
P
