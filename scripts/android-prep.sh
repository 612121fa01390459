#!/usr/bin/env bash
# Unpacks the library AARs (classes into target/classes, res for aapt), unpacks the pull-to-refresh apklib's
# sources, and runs aapt to generate R for the app, its own R packages and the libraries.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
out="${R_OUT:-$target/generated-sources/r}"
apk="${APK_OUT:-$target/resources.ap_}"
classes="$target/aar-classes"
mkdir -p "$classes" "$target/classes" "$out" "$target/test-classes/com/android/tools"

res_args=()
pkgs="com.dorletix.android.common:com.dorletix.android.dorletixBase:com.dorletix.android.libshijiebang:com.dorletix.googlemap:com.dorletix.libsocial:com.dorletix.shareplatform"
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
for apklib in "$target"/aar/*.apklib; do
  [ -e "$apklib" ] || continue
  dir="$target/apklib/pulltorefresh"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$apklib" -d "$dir"
  fi
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p "$target/apklib/pulltorefresh/src"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$apk" \
  --extra-packages "$pkgs"
[ -n "${R_OUT:-}" ] && exit 0
cp -r "$classes/." "$target/classes/"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
