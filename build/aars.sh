#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar onto the class paths, then
# makes the R classes and the resources apk with Debian's aapt, and Robolectric's test_config.
# Usage: build/aars.sh TARGET_DIR GENERATED_SOURCES_DIR FRAMEWORK_RES_APK
set -e
T=$1; GEN=$2; FRAMEWORK=$3; X=$T/aar-x
rm -rf "$X" "$GEN"; mkdir -p "$X" "$T/classes" "$T/test-classes" "$GEN"
PKGS=""
# The app's own resources come first, so they override the libraries'.
RES=(-S src/main/res)
# androidx.versionedparcelable first and support before androidx: unzip -n keeps the first copy,
# so each package comes from its own family.
for a in $(ls "$T"/aar/*/androidx.versionedparcelable*.aar "$T"/aar/*/com.android.support*.aar 2>/dev/null;
           ls "$T"/aar/*/*.aar | grep -v 'androidx.versionedparcelable\|com.android.support'); do
  n=$(basename "$a" .aar); d=$X/$n; scope=$(basename "$(dirname "$a")")
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ "$scope" != test ]; then
    # aapt v1 rejects androidx's second copies of attrs that the support library defines too.
    case $n in androidx*) python3 "$(dirname "$0")/attr_refs.py" "$d/res" "$X";; esac
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" ${PKGS:+--extra-packages "${PKGS#:}"}
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixranex.richwebview\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
