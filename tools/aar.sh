#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and builds R with Debian's aapt. Called by the pom in generate-sources.
# $1: the build folder (relative to the project folder). copy-dependencies has put the AARs in $1/aar and $1/aar-test.
set -e
b=$1
mkdir -p "$b/aar-x" "$b/classes" "$b/test-classes/com/android/tools" "$b/generated-sources/r" "$b/tmp"
explode() { # aar, classes folder
  local d="$b/aar-x/$(basename "$1" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$1" -d "$d"; }
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
  done
  true
}
res=(); pkgs=()
for a in "$b"/aar/*.aar; do
  explode "$a" "$b/classes"
  d="$b/aar-x/$(basename "$a" .aar)"
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # The pre-AndroidX support library (for the Facebook SDK) brings classes only: its res repeat AndroidX's.
  case "$p" in android.support.*|android.arch.*) continue ;; esac
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -n "$p" ] && pkgs+=("$p")
done
for a in "$b"/aar-test/*.aar; do [ -f "$a" ] && explode "$a" "$b/test-classes"; done
aapt package -f -m --auto-add-overlay -J "$b/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$b/resources.ap_"
cat > "$b/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$b/resources.ap_
android_merged_assets=src/main/assets
android_custom_package=com.lanrizo.app
P
