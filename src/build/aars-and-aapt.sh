#!/usr/bin/env bash
# Puts the Android libraries' classes on the class path and makes R with Debian's aapt (v1):
# unzips every AAR that maven-dependency-plugin copied, rewrites their res/ for aapt v1 (AarResFix.java),
# unzips each classes.jar (and libs/*.jar) into target/classes, runs aapt over the app's res/ and theirs,
# and writes the test_config.properties that Robolectric reads for the binary resources.
# Usage: aars-and-aapt.sh <target> <framework apk or jar for aapt -I> <app package> <java>
set -euo pipefail
target=$1 framework=$2 package=$3 java=$4
base=$(cd "$(dirname "$0")/../.." && pwd)

rm -rf "$target/build-src" "$target/aars" "$target/generated-sources/r" "$target/assets"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/assets" \
  "$target/test-classes/com/android/tools"

resdirs=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/assets/"; fi
done
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$target/assets/"; fi

"$java" "$base/src/build/AarResFix.java" "$target/aars"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$package" | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" -A "$target/assets" \
  -I "$framework" -J "$target/generated-sources/r" --custom-package "$package" \
  --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=$package
PROPS
# copy-dependencies never removes the AAR of an older version.
rm -rf "$target/aar-files"
