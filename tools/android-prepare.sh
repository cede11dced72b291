#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, runs Debian's aapt over the
# app's and the libraries' resources (R.java for the app and each library package, and the resource
# package that Robolectric loads), and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
aars=$target/aar-files
out=$target/aar
rdir=$target/generated-sources/r
mkdir -p "$out" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"
framework=/usr/share/android-framework-res/framework-res.apk

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF"

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -0 bin \
  -I "$framework" -J "$rdir" -F "$target/batteryexpert.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/batteryexpert.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dalnofen.batteryexpert
PROPS
