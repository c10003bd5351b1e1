#!/usr/bin/env bash
# Build step run by the pom before compiling: the filtered copy of the sources, the AARs' classes on
# the class path, the resources linked by aapt (R classes and the resource apk), and Robolectric's
# test_config.properties.   Usage: prepare.sh TARGET_DIR "EXCLUDED SOURCES"
set -euo pipefail
here=$(cd "$(dirname "$0")/.." && pwd)
target=$1
excluded=${2:-}

mkdir -p "$here/src/main/assets" "$here/stubs/java"

# 1. Sources: src/main/java less the files not in the build yet.
rm -rf "$target/src-filtered"
mkdir -p "$target/src-filtered"
cp -r "$here/src/main/java/." "$target/src-filtered/"
for f in $excluded; do rm -rf "$target/src-filtered/$f"; done

# 2. Each AAR's classes.jar and libs/*.jar go into target/classes, once.
mkdir -p "$target/classes" "$target/aars"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
for aar in "$target"/aars/*/; do
  stamp="$aar/.unpacked"
  [ -f "$stamp" ] && continue
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  # The three rewrites old aapt needs on the unpacked copies.
  if [ -d "$aar/res" ]; then
    # The framework aapt links against is API 29: resources for API 30 and later are dropped.
    find "$aar/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    find "$aar/res" -name 'values*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:([A-Za-z_]+)"\/>/<attr name="android:\1"\/>/g' \
      -e 's/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr name="android:lStar"\/>/<attr format="float" name="android_lStar"\/>/g' {} +
  fi
  touch "$stamp"
done

# 3. Resources: the app's first (it wins), then every AAR's.
res_args=(-S "$here/src/main/res")
pkgs=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # com.google.android.play.corecommon.R is in the tree with its fixed id.
  [ "$pkg" = com.google.android.play.corecommon ] && continue
  pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$here/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$here/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk" \
  ${extra:+--extra-packages "$extra"}

# This aapt knows no res/navigation: the graphs lie in res/xml, and R.navigation gives the code
# the same ids.
rjava="$target/generated-sources/r/com/melrario/authenticator/R.java"
nav=$(for f in $(grep -l '^<navigation' "$here"/src/main/res/xml/*.xml 2>/dev/null); do
  n=$(basename "$f" .xml)
  awk -v n="$n" '/public static final class xml /{x=1} x && index($0, " int " n "=") {print; exit}' "$rjava"
done)
if [ -n "$nav" ]; then
  sed -i '$d' "$rjava"
  printf '    public static final class navigation {\n%s\n    }\n}\n' "$nav" >> "$rjava"
fi

# 4. Robolectric reads the linked apk through test_config.properties.
mkdir -p "$target/generated-test-resources/com/android/tools"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.melrario.authenticator
PROPS
