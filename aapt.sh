#!/usr/bin/env bash
# Builds the Android side for Maven: unpacks each .aar copied to target/aar (target/test-aar),
# puts its classes into target/classes (target/test-classes), and runs Debian's aapt over the app's and the libraries' res/ to write
# R.java (target/r), the resource apk and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
pkgs=()
mkdir -p "$t/classes" "$t/r" "$t/test-classes/com/android/tools"
for a in "$t"/test-aar/*.aar; do
  unzip -p "$a" classes.jar > "${a%.aar}.jar" && unzip -qo "${a%.aar}.jar" -d "$t/test-classes" -x 'META-INF/*'
done
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$d/res" ] || continue
  # Debian's aapt rejects <id name="x"/>.
  grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"[^>]*>|<item type="id" name="\1"/>|g' || true
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/r" -F "$t/resources.apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$t/resources.apk" \
  "$PWD/src/main/AndroidManifest.xml" com.myproject.tiktokvideodownloader > "$t/test-classes/com/android/tools/test_config.properties"
