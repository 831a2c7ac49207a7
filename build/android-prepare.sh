#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar/{main,test}, puts their
# classes on the class path (target/classes, or target/test-classes for test AARs), runs aapt over
# the app's and the libraries' resources (R for com.todaycity and each library package, and the
# resources apk) and writes Robolectric's test_config.properties.
set -euo pipefail
base="$1"
target="$base/target"
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt" "$target/android"

unpack() { # $1 = folder of AARs, $2 = where their classes go; prints res folders and packages
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
      for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
      done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      echo "res $dir/res"
      echo "pkg $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
  done
}

unpack "$target/aar/test" "$target/test-classes" > /dev/null
libs=$(unpack "$target/aar/main" "$target/classes")
res_args=(-S "$base/src/main/res")
while read -r kind value; do
  [ "$kind" = res ] && res_args+=(-S "$value")
done <<< "$libs"
pkgs=$(echo "$libs" | awk '$1=="pkg"{print $2}' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fwres" -A "$base/src/main/assets" \
  "${res_args[@]}" \
  -J "$target/generated-sources/aapt" --extra-packages "$pkgs" \
  -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.todaycity
PROPS
