#!/bin/sh
# Android build steps Maven has no plugin for: unpacks each AAR (classes onto the class path,
# res for aapt), generates AIDL interfaces and R with Debian's aidl and aapt, and writes the
# test_config.properties through which Robolectric finds the manifest and binary resources.
set -e
base="$1"; target="$2"
gen="$target/generated-sources/android"; res_args=""; pkgs=""
mkdir -p "$gen" "$target/classes" "$target/android-test/com/android/tools"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar-unpacked/$name"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
  case "$name" in androidx.test*) out="$target/android-test" ;; *) out="$target/classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ -d "$dir/res" ] && res_args="$res_args -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
for f in $(grep -rL '^parcelable' "$base/src/main/aidl" --include='*.aidl'); do
  aidl --lang=java -I"$base/src/main/aidl" -o "$gen" "$f"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  $res_args -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F "$target/res.ap_" --extra-packages "${pkgs#:}"
cat > "$target/android-test/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=com.jalmetro.necessaryapp
PROPS
