#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin).
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#  2. puts their classes.jar (+ libs/*.jar) contents into target/classes (test AARs: target/test-classes)
#  3. runs Debian's aapt: R.java for the app + every AAR package + extra in-tree packages,
#     and a resources .ap_ for Robolectric
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASEDIR=$1            # ${project.basedir}
TARGET=$2             # ${project.build.directory}
EXTRA_OWN=${3:-}      # colon-separated in-tree packages that need an R class (may be empty)

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

AAR_DIR=$TARGET/aar
mkdir -p "$AAR_DIR" "$TARGET/classes" "$TARGET/test-classes"

unpack() {  # $1 = aar file, $2 = class output dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit code 11 = "nothing matched" (no manifest to exclude) is fine
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; }
    done
    touch "$dir/.unpacked"
  fi
}

shopt -s nullglob
for aar in "$TARGET"/aar-files/main/*.aar; do unpack "$aar" "$TARGET/classes"; done
for aar in "$TARGET"/aar-files/test/*.aar; do unpack "$aar" "$TARGET/test-classes"; done

# resource dirs: the app's first (highest priority), then every main AAR's res/ as overlays
RES_ARGS=(-S "$RES")
PKGS=()
for aar in "$TARGET"/aar-files/main/*.aar; do
  dir=$AAR_DIR/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
[ -n "$EXTRA_OWN" ] && PKGS+=("$EXTRA_OWN")
EXTRA_PKGS=$(IFS=:; echo "${PKGS[*]}")

GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
STAMP=$OUT/.aapt-stamp
mkdir -p "$GEN" "$OUT"
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")

# re-run aapt only when the manifest, res/, assets/ or the AAR set changed
if [ ! -f "$STAMP" ] || [ -n "$(find "$MANIFEST" "$RES" "${ASSETS}" "$TARGET/aar-files" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${RES_ARGS[@]}" \
    "${ASSET_ARGS[@]}" \
    -J "$GEN" \
    --extra-packages "$EXTRA_PKGS" \
    -F "$OUT/resources.ap_"
  # Manifest.java of the app package stands in the first commit; keep that one
  rm -f "$GEN/com/valsatro/monkeyking/Manifest.java"
  touch "$STAMP"
fi

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$OUT/resources.ap_"
  [ -d "$ASSETS" ] && echo "android_merged_assets=$ASSETS"
  echo "android_custom_package=$APP_PKG"
} > "$CFG/test_config.properties"
